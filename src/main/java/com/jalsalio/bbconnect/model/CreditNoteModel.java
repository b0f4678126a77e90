/*
 * Holds a parsed credit note reply as plain fields: Gson fills each field from the JSON key named
 * in its @SerializedName, building a list of Creditnotelist objects, each with its own list of
 * Creditlist lines. Nothing here checks or converts values, so every amount, date and number stays
 * the text the server sent. Getters return the stored references as they are, so a caller that
 * changes a returned list changes the model.
 */
package com.jalsalio.bbconnect.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson mapping of the credit note reply. Each credit note holds its own product lines, reached
 * through Creditnotelist.creditlist.
 */
public class CreditNoteModel {

    @SerializedName("response")
    @Expose
    private String response;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * Null when the key is missing or null; check before use.
     */
    @SerializedName("creditnotelist")
    @Expose
    private List<Creditnotelist> creditnotelist = null;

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

    public List<Creditnotelist> getCreditnotelist() {
        return creditnotelist;
    }

    public void setCreditnotelist(List<Creditnotelist> creditnotelist) {
        this.creditnotelist = creditnotelist;
    }

    /**
     * One credit note, an element of creditnotelist.
     */
    public class Creditnotelist {

        @SerializedName("id")
        @Expose
        private String id;
        @SerializedName("invoice")
        @Expose
        private String invoice;
        /**
         * cdNo is the only camel-case key here, and Gson matches keys case-sensitively, so a reply
         * sending "cdno" would leave this field null.
         */
        @SerializedName("cdNo")
        @Expose
        private String cdNo;
        @SerializedName("cdDate")
        @Expose
        private String cdDate;
        /**
         * The total is text, not a number: a value such as "1250.00" must be parsed by the caller
         * before any sum or comparison.
         */
        @SerializedName("totalamount")
        @Expose
        private String totalamount;
        /**
         * Null when the note has no creditlist key, while an empty JSON array gives an empty list,
         * so callers must handle both before iterating.
         */
        @SerializedName("creditlist")
        @Expose
        private List<Creditlist> creditlist = null;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getInvoice() {
            return invoice;
        }

        public void setInvoice(String invoice) {
            this.invoice = invoice;
        }

        public String getCdNo() {
            return cdNo;
        }

        public void setCdNo(String cdNo) {
            this.cdNo = cdNo;
        }

        public String getCdDate() {
            return cdDate;
        }

        public void setCdDate(String cdDate) {
            this.cdDate = cdDate;
        }

        public String getTotalamount() {
            return totalamount;
        }

        public void setTotalamount(String totalamount) {
            this.totalamount = totalamount;
        }

        public List<Creditlist> getCreditlist() {
            return creditlist;
        }

        public void setCreditlist(List<Creditlist> creditlist) {
            this.creditlist = creditlist;
        }
    }

    /**
     * One product line of a credit note. Declared beside Creditnotelist, yet only reached
     * through Creditnotelist.creditlist. Amounts are text.
     */
    public class Creditlist {

        @SerializedName("productname")
        @Expose
        private String productname;
        @SerializedName("mrp")
        @Expose
        private String mrp;
        /**
         * The quantity is text as well, so "2" and "2.0" are different strings and only compare
         * equal after parsing.
         */
        @SerializedName("qty")
        @Expose
        private String qty;
        @SerializedName("discount")
        @Expose
        private String discount;
        @SerializedName("total")
        @Expose
        private String total;

        public String getProductname() {
            return productname;
        }

        public void setProductname(String productname) {
            this.productname = productname;
        }

        public String getMrp() {
            return mrp;
        }

        public void setMrp(String mrp) {
            this.mrp = mrp;
        }

        public String getQty() {
            return qty;
        }

        public void setQty(String qty) {
            this.qty = qty;
        }

        public String getDiscount() {
            return discount;
        }

        public void setDiscount(String discount) {
            this.discount = discount;
        }

        public String getTotal() {
            return total;
        }

        public void setTotal(String total) {
            this.total = total;
        }
    }
}
