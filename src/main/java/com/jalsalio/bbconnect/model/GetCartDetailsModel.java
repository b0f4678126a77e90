/*
 * Represents the cart details reply: overall money figures for the cart plus one
 * Booksellercartlist entry per item in the booksellercartlist array. Gson matches each field by
 * its @SerializedName key, so field order in the class has no effect on parsing; this includes
 * totalsellingprice, which is declared among the methods. Every value, sums and quantities alike,
 * is a String. Totals shown to the user therefore come straight from the server, and any
 * arithmetic needs explicit parsing by the caller.
 */
package com.jalsalio.bbconnect.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetCartDetailsModel {




        @SerializedName("response")
        @Expose
        private String response;
        @SerializedName("grandtotal")
        @Expose
        private String grandtotal;
        @SerializedName("totalpayable")
        @Expose
        private String totalpayable;
        @SerializedName("shippingcharge")
        @Expose
        private String shippingcharge;
    @SerializedName("message")
    @Expose
    private String message;
        /**
         * Stays null when the key is absent, so a reply without the array must be checked before
         * looping. An empty JSON array gives an empty list instead.
         */
        @SerializedName("booksellercartlist")
        @Expose
        private List<Booksellercartlist> booksellercartlist = null;
        @SerializedName("totalsave")
        @Expose
        private String totalsave;

    public String getShippingcharge() {
        return shippingcharge;
    }

    public void setShippingcharge(String shippingcharge) {
        this.shippingcharge = shippingcharge;
    }

    public String getTotalsave() {
        return totalsave;
    }

    public void setTotalsave(String totalsave) {
        this.totalsave = totalsave;
    }

    public String getResponse() {
        return response;
    }

    public String getGrandtotal() {
        return grandtotal;
    }

    public void setGrandtotal(String grandtotal) {
        this.grandtotal = grandtotal;
    }

    public String getTotalpayable() {
        return totalpayable;
    }

    public void setTotalpayable(String totalpayable) {
        this.totalpayable = totalpayable;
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

    public List<Booksellercartlist> getBooksellercartlist() {
        return booksellercartlist;
    }

    public void setBooksellercartlist(List<Booksellercartlist> booksellercartlist) {
        this.booksellercartlist = booksellercartlist;
    }

    /**
     * Inner, non-static class with one instance per cart line. Keys are case-sensitive, so
     * ProductImage with its capital letters must match the JSON exactly, while the other keys here
     * are lower case.
     */
    public class Booksellercartlist {

        @SerializedName("productname")
        @Expose
        private String productname;
        @SerializedName("productid")
        @Expose
        private String productid;
        @SerializedName("ProductImage")
        @Expose
        private String productImage;
        /**
         * qty, price, discount and tamount are kept as received. For example, a qty of "2" must go
         * through Integer.parseInt before it can be multiplied, and a non-numeric value would
         * throw NumberFormatException in that call.
         */
        @SerializedName("qty")
        @Expose
        private String qty;
        @SerializedName("price")
        @Expose
        private String price;
        @SerializedName("discount")
        @Expose
        private String discount;
        @SerializedName("tamount")
        @Expose
        private String tamount;
        @SerializedName("publisher")
        @Expose
        private String publisher;

        public String getProductid() {
            return productid;
        }

        public void setProductid(String productid) {
            this.productid = productid;
        }

        public String getProductImage() {
            return productImage;
        }

        public void setProductImage(String productImage) {
            this.productImage = productImage;
        }

        /**
         * Declared after some methods but parsed the same as the other fields, since Gson finds
         * fields by reflection rather than by position.
         */
        @SerializedName("totalsellingprice")
        @Expose
        private String totalsellingprice;

        public String getTotalsellingprice() {
            return totalsellingprice;
        }

        public void setTotalsellingprice(String totalsellingprice) {
            this.totalsellingprice = totalsellingprice;
        }

        public String getProductname() {
            return productname;
        }

        public void setProductname(String productname) {
            this.productname = productname;
        }

        public String getQty() {
            return qty;
        }

        public void setQty(String qty) {
            this.qty = qty;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getDiscount() {
            return discount;
        }

        public void setDiscount(String discount) {
            this.discount = discount;
        }

        public String getTamount() {
            return tamount;
        }

        public void setTamount(String tamount) {
            this.tamount = tamount;
        }

        public String getPublisher() {
            return publisher;
        }

        public void setPublisher(String publisher) {
            this.publisher = publisher;
        }

    }

}
