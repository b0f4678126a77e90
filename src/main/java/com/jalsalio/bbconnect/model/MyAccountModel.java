/*
 * Holds the account statement reply: status text, a list of rows in accountdetaillist and a list
 * of summary entries in totalamountlist. Gson fills both lists independently from their JSON
 * arrays. The two lists need not have the same length, and either may be null when its key is
 * absent. Screens read rows and summaries through the getters, and nothing in the class links a
 * summary entry to particular rows.
 */
package com.jalsalio.bbconnect.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MyAccountModel {


        @SerializedName("response")
        @Expose
        private String response;
        @SerializedName("message")
        @Expose
        private String message;
        @SerializedName("accountdetaillist")
        @Expose
        private List<Accountdetaillist> accountdetaillist = null;


        @SerializedName("totalamountlist")
        @Expose
        private List<Totalamountlist> totalamountlist = null;

    public String getResponse() {
        return response;
    }

    public void setResponse(String response) {
        this.response = response;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<Accountdetaillist> getAccountdetaillist() {
        return accountdetaillist;
    }

    public void setAccountdetaillist(List<Accountdetaillist> accountdetaillist) {
        this.accountdetaillist = accountdetaillist;
    }

    public List<Totalamountlist> getTotalamountlist() {
        return totalamountlist;
    }

    public void setTotalamountlist(List<Totalamountlist> totalamountlist) {
        this.totalamountlist = totalamountlist;
    }

    /**
     * One statement row of six strings. Sorting by trndate or summing the dabit and credit columns
     * needs parsing by the caller.
     */
    public class Accountdetaillist {

        @SerializedName("trndate")
        @Expose
        private String trndate;
        @SerializedName("type")
        @Expose
        private String type;
        @SerializedName("reference")
        @Expose
        private String reference;
        @SerializedName("referenceNO")
        @Expose
        private String referenceNO;
        /**
         * The key is dabit, matched exactly; changing the annotation text to any other spelling
         * would leave this field null for every row.
         */
        @SerializedName("dabit")
        @Expose
        private String dabit;
        @SerializedName("credit")
        @Expose
        private String credit;

        public String getTrndate() {
            return trndate;
        }

        public void setTrndate(String trndate) {
            this.trndate = trndate;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getReference() {
            return reference;
        }

        public void setReference(String reference) {
            this.reference = reference;
        }

        public String getReferenceNO() {
            return referenceNO;
        }

        public void setReferenceNO(String referenceNO) {
            this.referenceNO = referenceNO;
        }

        public String getDabit() {
            return dabit;
        }

        public void setDabit(String dabit) {
            this.dabit = dabit;
        }

        public String getCredit() {
            return credit;
        }

        public void setCredit(String credit) {
            this.credit = credit;
        }

    }


    /**
     * A summary entry of three strings keyed key, value and backcolor. Gson stores them as text,
     * so turning backcolor into a usable color is left to the caller.
     */
    public class Totalamountlist {

        @SerializedName("backcolor")
        @Expose
        private String backcolor;

        /**
         * Declared before key but matched by name, so the order of fields here does not matter to
         * parsing.
         */
        @SerializedName("value")
        @Expose
        private String value;
        @SerializedName("key")
        @Expose
        private String key;

        public String getBackcolor() {
            return backcolor;
        }

        public void setBackcolor(String backcolor) {
            this.backcolor = backcolor;
        }

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

    }


}
