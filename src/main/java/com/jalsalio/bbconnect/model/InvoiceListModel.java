/*
 * Carries the invoice list reply: a status string, a message and an Invoicelist entry for each
 * element of the invoicelist JSON array. Gson creates the entries in array order and leaves the
 * list null when the key is missing. Invoicelist fields are all strings keyed by mixed-case JSON
 * names, so the capitalization in each @SerializedName must match the server exactly.
 */
package com.jalsalio.bbconnect.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class InvoiceListModel {

    @SerializedName("response")
    @Expose
    private String response;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("invoicelist")
    @Expose
    private List<Invoicelist> invoicelist = null;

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

    public List<Invoicelist> getInvoicelist() {
        return invoicelist;
    }

    public void setInvoicelist(List<Invoicelist> invoicelist) {
        this.invoicelist = invoicelist;
    }

    /**
     * Inner class describing one invoice row. Code outside Gson must create it through an
     * InvoiceListModel instance because the class is not static.
     */
    public class Invoicelist {

        @SerializedName("Invoicenumber")
        @Expose
        private String invoicenumber;
        @SerializedName("Orderid")
        @Expose
        private String orderid;
        @SerializedName("SubOrderid")
        @Expose
        private String subOrderid;
        /**
         * The key LRNo is kept in a field named lRNo, whose accessors are getLRNo and setLRNo. A
         * JSON key spelled lrno or LrNo would not match and would leave the field null.
         */
        @SerializedName("LRNo")
        @Expose
        private String lRNo;
        @SerializedName("HandOver")
        @Expose
        private String handOver;
        @SerializedName("TransportName")
        @Expose
        private String transportName;
        @SerializedName("TotalQty")
        @Expose
        private String totalQty;
        /**
         * totalamount and downloadinvoice are the only lower-case keys in this class, sitting next
         * to capitalized ones such as TotalQty.
         */
        @SerializedName("totalamount")
        @Expose
        private String totalamount;
        /**
         * Whatever text the server sends is stored unchanged; nothing here checks that it is
         * usable before a caller acts on it.
         */
        @SerializedName("downloadinvoice")
        @Expose
        private String downloadinvoice;

        public String getInvoicenumber() {
            return invoicenumber;
        }

        public void setInvoicenumber(String invoicenumber) {
            this.invoicenumber = invoicenumber;
        }

        public String getOrderid() {
            return orderid;
        }

        public void setOrderid(String orderid) {
            this.orderid = orderid;
        }

        public String getSubOrderid() {
            return subOrderid;
        }

        public void setSubOrderid(String subOrderid) {
            this.subOrderid = subOrderid;
        }

        public String getLRNo() {
            return lRNo;
        }

        public void setLRNo(String lRNo) {
            this.lRNo = lRNo;
        }

        public String getHandOver() {
            return handOver;
        }

        public void setHandOver(String handOver) {
            this.handOver = handOver;
        }

        public String getTransportName() {
            return transportName;
        }

        public void setTransportName(String transportName) {
            this.transportName = transportName;
        }

        public String getTotalQty() {
            return totalQty;
        }

        public void setTotalQty(String totalQty) {
            this.totalQty = totalQty;
        }

        public String getTotalamount() {
            return totalamount;
        }

        public void setTotalamount(String totalamount) {
            this.totalamount = totalamount;
        }

        public String getDownloadinvoice() {
            return downloadinvoice;
        }

        public void setDownloadinvoice(String downloadinvoice) {
            this.downloadinvoice = downloadinvoice;
        }

    }

}
