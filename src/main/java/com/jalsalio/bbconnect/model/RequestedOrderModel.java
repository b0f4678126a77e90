/*
 * Decodes two replies into one shape: the uploaded order documents in imglist, or an order
 * placement answer with orderid filled. Which fields arrive depends on the request, so any field
 * that a reply doesn't carry stays null rather than empty. Gson reads each value as text by its
 * @SerializedName key, and the accessors only read and store.
 */
package com.jalsalio.bbconnect.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson mapping of the uploaded order documents (GetBooksellerRequestedUploadDocumentsOrder).
 * Placing the cart's order (booksellerorderRequest) answers in this shape too, with response,
 * message and the new orderid.
 */
public class RequestedOrderModel {

    @SerializedName("response")
    @Expose
    private String response;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * Filled only when a reply carries the key. For the document list it stays null unless the
     * service sends one.
     */
    @SerializedName("orderid")
    @Expose
    private String orderid;
    /**
     * Null for the order placement reply, which sends no imglist, so check for null before
     * iterating.
     */
    @SerializedName("imglist")
    @Expose
    private List<Imglist> imglist = null;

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

    public String getOrderid() {
        return orderid;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public List<Imglist> getImglist() {
        return imglist;
    }

    public void setImglist(List<Imglist> imglist) {
        this.imglist = imglist;
    }

    /**
     * One uploaded order document.
     */
    public class Imglist {

        @SerializedName("id")
        @Expose
        private String id;
        @SerializedName("orderdate")
        @Expose
        private String orderdate;
        @SerializedName("status")
        @Expose
        private String status;
        /**
         * Null hides the comment; an empty string still shows its label.
         */
        @SerializedName("comment")
        @Expose
        private String comment;
        /**
         * Location of the document as sent. Nothing here resolves or checks it.
         */
        @SerializedName("filepath")
        @Expose
        private String filepath;
        @SerializedName("flag")
        @Expose
        private String flag;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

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

        public String getComment() {
            return comment;
        }

        public void setComment(String comment) {
            this.comment = comment;
        }

        public String getFilepath() {
            return filepath;
        }

        public void setFilepath(String filepath) {
            this.filepath = filepath;
        }

        public String getFlag() {
            return flag;
        }

        public void setFlag(String flag) {
            this.flag = flag;
        }
    }
}
