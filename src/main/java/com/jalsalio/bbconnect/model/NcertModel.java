/*
 * Maps a product listing reply: status text plus a Productlist entry for each element of the
 * productlist JSON array. Each Productlist carries identity, image, price, tax, discount, ISBN,
 * publisher, class and subject values, all as strings. Gson matches fields by their
 * @SerializedName keys, which mostly use snake_case with a product_ prefix, while the Java fields
 * are camelCase.
 */
package com.jalsalio.bbconnect.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NcertModel {


        @SerializedName("response")
        @Expose
        private String response;
        @SerializedName("message")
        @Expose
        private String message;
        /**
         * Null rather than empty when productlist is absent, and a list of size zero when the
         * array is empty, so callers should handle both.
         */
        @SerializedName("productlist")
        @Expose
        private List<Productlist> productlist = null;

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

    public List<Productlist> getProductlist() {
        return productlist;
    }

    public void setProductlist(List<Productlist> productlist) {
        this.productlist = productlist;
    }


    /**
     * Non-static inner class holding one product. The getters and setters follow a different order
     * from the fields, but each pair reads and writes the field of its own name.
     */
    public class Productlist {

        /**
         * The key product_publisherid maps to productPublisherid. The underscore and the
         * lower-case letters both matter, since Gson compares the annotation text exactly.
         */
        @SerializedName("product_publisherid")
        @Expose
        private String productPublisherid;
        /**
         * SubjectName and Classname start with capitals, unlike the product_ keys, and must be
         * matched with that capitalization.
         */
        @SerializedName("SubjectName")
        @Expose
        private String subjectName;
        @SerializedName("productid")
        @Expose
        private String productid;
        @SerializedName("productname")
        @Expose
        private String productname;
        @SerializedName("productimage")
        @Expose
        private String productimage;
        /**
         * The three price strings product_oldprice, product_price and product_offerprice are
         * stored separately, with no relation enforced here. For example, an offer price of "90"
         * next to a price of "100" is kept as given, and any comparison needs both parsed first.
         */
        @SerializedName("product_oldprice")
        @Expose
        private String productOldprice;
        @SerializedName("product_price")
        @Expose
        private String productPrice;
        @SerializedName("product_offerprice")
        @Expose
        private String productOfferprice;
        /**
         * The sgst, cgst and igst values arrive as separate strings and are never combined in this
         * class; a total would need each parsed and added by the caller.
         */
        @SerializedName("product_sgst")
        @Expose
        private String productSgst;
        @SerializedName("product_cgst")
        @Expose
        private String productCgst;
        @SerializedName("product_igst")
        @Expose
        private String productIgst;
        /**
         * Stored as text like the prices, so "10" and "10.00" stay distinct strings even though
         * they parse to the same number.
         */
        @SerializedName("product_discount")
        @Expose
        private String productDiscount;
        /**
         * Kept as a String, which preserves leading zeros and any hyphens that a numeric type
         * would drop.
         */
        @SerializedName("product_isbn")
        @Expose
        private String productIsbn;
        /**
         * The publisher name, email, mobile and image are stored per product. Each product holds
         * its own copy rather than sharing one publisher object.
         */
        @SerializedName("product_publisher")
        @Expose
        private String productPublisher;
        @SerializedName("product_publisheremail")
        @Expose
        private String productPublisheremail;
        @SerializedName("product_publishermobile")
        @Expose
        private String productPublishermobile;
        @SerializedName("product_publisherimage")
        @Expose
        private String productPublisherimage;
        @SerializedName("Classname")
        @Expose
        private String classname;

        public String getProductid() {
            return productid;
        }

        public void setProductid(String productid) {
            this.productid = productid;
        }

        public String getProductname() {
            return productname;
        }

        public void setProductname(String productname) {
            this.productname = productname;
        }

        public String getProductimage() {
            return productimage;
        }

        public void setProductimage(String productimage) {
            this.productimage = productimage;
        }

        public String getProductSgst() {
            return productSgst;
        }

        public void setProductSgst(String productSgst) {
            this.productSgst = productSgst;
        }

        public String getProductCgst() {
            return productCgst;
        }

        public void setProductCgst(String productCgst) {
            this.productCgst = productCgst;
        }

        public String getProductIgst() {
            return productIgst;
        }

        public void setProductIgst(String productIgst) {
            this.productIgst = productIgst;
        }

        public String getProductIsbn() {
            return productIsbn;
        }

        public void setProductIsbn(String productIsbn) {
            this.productIsbn = productIsbn;
        }

        public String getProductDiscount() {
            return productDiscount;
        }

        public void setProductDiscount(String productDiscount) {
            this.productDiscount = productDiscount;
        }

        public String getProductPrice() {
            return productPrice;
        }

        public void setProductPrice(String productPrice) {
            this.productPrice = productPrice;
        }

        public String getProductOfferprice() {
            return productOfferprice;
        }

        public void setProductOfferprice(String productOfferprice) {
            this.productOfferprice = productOfferprice;
        }

        public String getProductOldprice() {
            return productOldprice;
        }

        public void setProductOldprice(String productOldprice) {
            this.productOldprice = productOldprice;
        }

        public String getProductPublisherid() {
            return productPublisherid;
        }

        public void setProductPublisherid(String productPublisherid) {
            this.productPublisherid = productPublisherid;
        }

        public String getProductPublisher() {
            return productPublisher;
        }

        public void setProductPublisher(String productPublisher) {
            this.productPublisher = productPublisher;
        }

        public String getProductPublisheremail() {
            return productPublisheremail;
        }

        public void setProductPublisheremail(String productPublisheremail) {
            this.productPublisheremail = productPublisheremail;
        }

        public String getProductPublishermobile() {
            return productPublishermobile;
        }

        public void setProductPublishermobile(String productPublishermobile) {
            this.productPublishermobile = productPublishermobile;
        }

        public String getProductPublisherimage() {
            return productPublisherimage;
        }

        public void setProductPublisherimage(String productPublisherimage) {
            this.productPublisherimage = productPublisherimage;
        }

        public String getClassname() {
            return classname;
        }

        public void setClassname(String classname) {
            this.classname = classname;
        }

        public String getSubjectName() {
            return subjectName;
        }

        public void setSubjectName(String subjectName) {
            this.subjectName = subjectName;
        }
    }

}
