/*
 * Describes one display row with title, text, tag, icon and a count, plus flags for a divider, a
 * new-version mark, freight collect and a hint image; everything except tag has a setter, so rows
 * can be built in code.
 */
package com.priretia.base.bean;

import java.util.List;

/**
 * The simple name Set matches java.util.Set, so a file using both must fully qualify one of them;
 * inside this package, plain Set means this class.
 */
public class Set extends BaseBean {

    private String title;
    private String text;
    private String tag;
    /**
     * tag and tagInt are independent: tag can't be set through this class, tagInt can, and neither
     * is derived from the other.
     */
    private int tagInt;
    private String icon;
    private int num;
    /**
     * Holds untyped Objects, so each reader must cast elements to whatever type was stored.
     */
    private List<Object> list;
    private boolean highDividerLine;
    private boolean newVersion;
    private boolean freightCollect;
    private boolean showHintImg;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getTag() {
        return tag;
    }

    public int getTagInt() {
        return tagInt;
    }

    public void setTagInt(int tagInt) {
        this.tagInt = tagInt;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public List<Object> getList() {
        return list;
    }

    public void setList(List<Object> list) {
        this.list = list;
    }

    public boolean isHighDividerLine() {
        return highDividerLine;
    }

    public void setHighDividerLine(boolean highDividerLine) {
        this.highDividerLine = highDividerLine;
    }

    public boolean isNewVersion() {
        return newVersion;
    }

    public void setNewVersion(boolean newVersion) {
        this.newVersion = newVersion;
    }

    public boolean isFreightCollect() {
        return freightCollect;
    }

    public void setFreightCollect(boolean freightCollect) {
        this.freightCollect = freightCollect;
    }

    public boolean isShowHintImg() {
        return showHintImg;
    }

    public void setShowHintImg(boolean showHintImg) {
        this.showHintImg = showHintImg;
    }
}
