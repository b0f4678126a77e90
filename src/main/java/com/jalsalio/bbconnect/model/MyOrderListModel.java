/*
 * Holds the parsed order history reply on three levels: the reply with response, url and
 * orderList, each OrderList order with its totals and status, and each Orderdetaillist product
 * line under that order. Gson fills every field from the key in its @SerializedName, and the
 * accessors only read or replace the stored values, with no checks or copies. Amounts, counts, ids
 * and dates all stay as the text sent, so any arithmetic or comparison needs parsing first.
 */
package com.jalsalio.bbconnect.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson mapping of the order history reply. When url is set, the caller shows that document
 * instead of the list.
 */
public class MyOrderListModel {

    @SerializedName("response")
    @Expose
    private String response;
    /**
     * Null when the reply has no url key; orderList is parsed alongside it, so one reply can set
     * both.
     */
    @SerializedName("url")
    @Expose
    private String url;
    /**
     * Null when the key is missing or null.
     */
    @SerializedName("orderList")
    @Expose
    private List<OrderList> orderList = null;

    public String getResponse() {
        return response;
    }

    public void setResponse(String response) {
        this.response = response;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public List<OrderList> getOrderList() {
        return orderList;
    }

    public void setOrderList(List<OrderList> orderList) {
        this.orderList = orderList;
    }

    /**
     * One order, an element of orderList. Amounts and counts are text.
     */
    public class OrderList {

        @SerializedName("orderid")
        @Expose
        private String orderid;
        @SerializedName("suborderid")
        @Expose
        private String suborderid;
        /**
         * status is free text from the server; this class defines no set of values, so any branch
         * on it compares strings.
         */
        @SerializedName("status")
        @Expose
        private String status;
        @SerializedName("orderdate")
        @Expose
        private String orderdate;
        /**
         * A count held as text; add counts only after parsing, since "3" + "4" on strings gives
         * "34".
         */
        @SerializedName("ordertotalqty")
        @Expose
        private String ordertotalqty;
        /**
         * ordertotal is read as sent and not recomputed from the line totals or shipingcharge, and
         * the model never checks that they agree.
         */
        @SerializedName("ordertotal")
        @Expose
        private String ordertotal;
        /**
         * Spelled "shipingcharge" in the key and the accessors.
         */
        @SerializedName("shipingcharge")
        @Expose
        private String shipingcharge;
        /**
         * Null when the order has no orderdetaillist key, while an empty array gives an empty
         * list, so iterate only after a null check.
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

        public String getSuborderid() {
            return suborderid;
        }

        public void setSuborderid(String suborderid) {
            this.suborderid = suborderid;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getOrderdate() {
            return orderdate;
        }

        public void setOrderdate(String orderdate) {
            this.orderdate = orderdate;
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
     * One product line of an order, reached through OrderList.orderdetaillist.
     */
    public class Orderdetaillist {

        /**
         * Orderdetaillist is a non-static inner class, so code outside the model creates one
         * through an outer instance, as in model.new Orderdetaillist().
         */
        @SerializedName("productname")
        @Expose
        private String productname;
        @SerializedName("mrp")
        @Expose
        private String mrp;
        @SerializedName("qty")
        @Expose
        private String qty;
        /**
         * sellingprice, mrp and offer are separate texts, and nothing here derives one from
         * another, so any discount is worked out by the caller after parsing.
         */
        @SerializedName("sellingprice")
        @Expose
        private String sellingprice;
        @SerializedName("offer")
        @Expose
        private String offer;
        /**
         * totalamount is the server's line total and is not checked against qty times
         * sellingprice: with qty "2" and sellingprice "50", a totalamount other than "100" is kept
         * as is.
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
