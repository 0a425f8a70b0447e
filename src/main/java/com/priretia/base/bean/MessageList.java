/*
 * Holds a page of Message items with a separate total, and the same class can nest under context
 * as the wrapper around the payload. Message is read-only except readFlag, which can be changed
 * locally without affecting any other field.
 */
package com.priretia.base.bean;

import java.util.List;

public class MessageList extends BaseBean {

    private MessageList context;
    private List<Message> content;
    /**
     * Stored on its own, so it need not equal content.size(); don't derive one from the other.
     */
    private int total;

    public MessageList getContext() {
        return context;
    }

    public List<Message> getContent() {
        return content;
    }

    public int getTotal() {
        return total;
    }

    public static class Message extends BaseBean {

        private String messageId;
        private String messageType;
        /**
         * An int with no named values here; it reads 0 when the data leaves it out.
         */
        private int readFlag;
        private String title;
        private String summary;
        private String pushTime;
        private String picUrl;
        /**
         * jumpFlag is a String, unlike readFlag, so compare it with equals rather than ==; jumpUrl
         * and jumpParams beside it are kept unparsed.
         */
        private String jumpFlag;
        private String jumpUrl;
        private String jumpParams;
        private String returnId;
        private String orderId;

        public String getMessageId() {
            return messageId;
        }

        public String getMessageType() {
            return messageType;
        }

        public int getReadFlag() {
            return readFlag;
        }

        public void setReadFlag(int readFlag) {
            this.readFlag = readFlag;
        }

        public String getTitle() {
            return title;
        }

        public String getSummary() {
            return summary;
        }

        public String getPushTime() {
            return pushTime;
        }

        public String getPicUrl() {
            return picUrl;
        }

        public String getJumpFlag() {
            return jumpFlag;
        }

        public String getJumpUrl() {
            return jumpUrl;
        }

        public String getJumpParams() {
            return jumpParams;
        }

        public String getReturnId() {
            return returnId;
        }

        public String getOrderId() {
            return orderId;
        }
    }
}
