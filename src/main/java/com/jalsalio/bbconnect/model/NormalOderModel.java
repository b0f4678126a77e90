/*
 * Holds one decoded reply as text: response and message, then a list of orders, each with its own
 * list of product lines, so data runs from the reply to Orderlist to Orderdetaillist. Gson fills
 * each field from the key in its @SerializedName and ignores the Java field names. @Expose only
 * matters when the Gson instance is built to exclude unannotated fields. Nothing here parses or
 * checks a value, so each field keeps the JSON text, and a key that is absent leaves its field
 * null. The accessors only read and store fields.
 */
package com.jalsalio.bbconnect.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson mapping of the requested (normal) orders reply. The screen for one order sends its
 * orderid and reads the first element only.
 */
public class NormalOderModel {

    @SerializedName("response")
    @Expose
    private String response;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * Left null by Gson when the key is missing or null, while an empty JSON array gives an empty
     * list, so a caller reading the first order must check for both before get(0), which throws
     * IndexOutOfBoundsException on an empty list.
     */
    @SerializedName("orderlist")
    @Expose
    private List<Orderlist> orderlist = null;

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

    public List<Orderlist> getOrderlist() {
        return orderlist;
    }

    /**
     * Keeps the caller's list object itself, not a copy, so later changes to that list show
     * through getOrderlist.
     */
    public void setOrderlist(List<Orderlist> orderlist) {
        this.orderlist = orderlist;
    }

    /**
     * One order, an element of orderlist. Amounts and counts are text.
     */
    public class Orderlist {

        @SerializedName("orderid")
        @Expose
        private String orderid;
        @SerializedName("orderdate")
        @Expose
        private String orderdate;
        @SerializedName("status")
        @Expose
        private String status;
        /**
         * Quantity total as text, e.g. "3". Convert it with Integer.parseInt before arithmetic,
         * which throws NumberFormatException on a null or empty value.
         */
        @SerializedName("ordertotalqty")
        @Expose
        private String ordertotalqty;
        /**
         * Money values in this class stay strings as sent, so "450.00" reads back as "450.00". Any
         * sum or comparison needs parsing to a number first.
         */
        @SerializedName("ordertotal")
        @Expose
        private String ordertotal;
        @SerializedName("totalpayableamount")
        @Expose
        private String totalpayableamount;
        @SerializedName("totalsave")
        @Expose
        private String totalsave;
        /**
         * Spelled "shipingcharge" in the key and the accessors.
         */
        @SerializedName("shipingcharge")
        @Expose
        private String shipingcharge;
        /**
         * Product lines of this order. Like orderlist, this is null when the key is absent and
         * empty for an empty array.
         */
        @SerializedName("orderdetaillist")
        @Expose
        private List<Orderdetaillist> orderdetaillist = null;

        public String getOrderid() {
            return orderid;
        }

        public void setOrderid(String orderid) {
            this.orderid = orderid;
        }

        /**
         * Date kept as the service's text. Nothing parses it, so sorting orders by it compares
         * strings.
         */
        public String getOrderdate() {
            return orderdate;
        }

        public void setOrderdate(String orderdate) {
            this.orderdate = orderdate;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getOrdertotalqty() {
            return ordertotalqty;
        }

        public void setOrdertotalqty(String ordertotalqty) {
            this.ordertotalqty = ordertotalqty;
        }

        public String getOrdertotal() {
            return ordertotal;
        }

        public void setOrdertotal(String ordertotal) {
            this.ordertotal = ordertotal;
        }

        public String getTotalpayableamount() {
            return totalpayableamount;
        }

        public void setTotalpayableamount(String totalpayableamount) {
            this.totalpayableamount = totalpayableamount;
        }

        public String getTotalsave() {
            return totalsave;
        }

        public void setTotalsave(String totalsave) {
            this.totalsave = totalsave;
        }

        public String getShipingcharge() {
            return shipingcharge;
        }

        public void setShipingcharge(String shipingcharge) {
            this.shipingcharge = shipingcharge;
        }

        public List<Orderdetaillist> getOrderdetaillist() {
            return orderdetaillist;
        }

        public void setOrderdetaillist(List<Orderdetaillist> orderdetaillist) {
            this.orderdetaillist = orderdetaillist;
        }
    }

    /**
     * One product line of an order, reached through Orderlist.orderdetaillist.
     */
    public class Orderdetaillist {

        @SerializedName("productname")
        @Expose
        private String productname;
        @SerializedName("mrp")
        @Expose
        private String mrp;
        @SerializedName("qty")
        @Expose
        private String qty;
        @SerializedName("sellingprice")
        @Expose
        private String sellingprice;
        @SerializedName("offer")
        @Expose
        private String offer;
        /**
         * Line total as sent. The class never recomputes it from qty and sellingprice, so the
         * values are only as consistent as the reply makes them.
         */
        @SerializedName("totalamount")
        @Expose
        private String totalamount;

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

        public String getSellingprice() {
            return sellingprice;
        }

        public void setSellingprice(String sellingprice) {
            this.sellingprice = sellingprice;
        }

        public String getOffer() {
            return offer;
        }

        public void setOffer(String offer) {
            this.offer = offer;
        }

        public String getTotalamount() {
            return totalamount;
        }

        public void setTotalamount(String totalamount) {
            this.totalamount = totalamount;
        }
    }
}
