/*
 * Holds a list of BankNo entries in context; each entry has account fields plus a select flag that
 * lives only on the object. BankNo is an inner, non-static class, so creating one in code needs an
 * enclosing BankNoList instance.
 */
package com.priretia.base.bean;

import java.util.List;

public class BankNoList extends BaseBean {

    private List<BankNo> context;

    public List<BankNo> getContext() {
        return context;
    }

    public void setContext(List<BankNo> context) {
        this.context = context;
    }

    public class BankNo extends BaseBean {

        private String accountId;
        private String companyInfoId;
        private String accountName;
        private String bankName;
        /**
         * Kept as a String, so leading zeros and long digit runs survive unchanged.
         */
        private String bankNo;
        /**
         * Reads 0 when never set; the class gives no meaning to its values.
         */
        private int bankStatus;

        //是否选择
        private boolean select;

        public String getAccountId() {
            return accountId;
        }

        public void setAccountId(String accountId) {
            this.accountId = accountId;
        }

        public String getCompanyInfoId() {
            return companyInfoId;
        }

        public void setCompanyInfoId(String companyInfoId) {
            this.companyInfoId = companyInfoId;
        }

        public String getAccountName() {
            return accountName;
        }

        public void setAccountName(String accountName) {
            this.accountName = accountName;
        }

        public String getBankName() {
            return bankName;
        }

        public void setBankName(String bankName) {
            this.bankName = bankName;
        }

        public String getBankNo() {
            return bankNo;
        }

        public void setBankNo(String bankNo) {
            this.bankNo = bankNo;
        }

        public int getBankStatus() {
            return bankStatus;
        }

        public void setBankStatus(int bankStatus) {
            this.bankStatus = bankStatus;
        }

        /**
         * Selecting one entry never clears the others here, so any single-choice rule is up to the
         * caller.
         */
        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }
    }
}
