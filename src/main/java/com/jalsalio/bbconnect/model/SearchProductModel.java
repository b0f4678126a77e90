/*
 * Decodes search results as a two-level list: searchList holds groups, and each group's
 * searchItemList holds products whose id, name, publisher, MRP and discount are text. Gson fills
 * fields by their @SerializedName keys, and a missing key leaves a list or string null. The
 * accessors neither flatten nor sort the results.
 */
package com.jalsalio.bbconnect.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson mapping of the product search reply. Results come in groups; the caller flattens the
 * items of every group into one list.
 */
public class SearchProductModel {

    @SerializedName("response")
    @Expose
    private String response;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * Null when absent. When flattening, skip any group whose searchItemList is null. For example,
     * groups with 2, 0 and 1 items flatten to 3 products, in group order.
     */
    @SerializedName("searchList")
    @Expose
    private List<SearchList> searchList = null;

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

    public List<SearchList> getSearchList() {
        return searchList;
    }

    public void setSearchList(List<SearchList> searchList) {
        this.searchList = searchList;
    }

    /**
     * One group of results.
     */
    public class SearchList {

        @SerializedName("searchItemList")
        @Expose
        private List<SearchItemList> searchItemList = null;

        public List<SearchItemList> getSearchItemList() {
            return searchItemList;
        }

        public void setSearchItemList(List<SearchItemList> searchItemList) {
            this.searchItemList = searchItemList;
        }
    }

    /**
     * One product, reached through SearchList.searchItemList. The adapter reads name,
     * publisher, MRP and discount without a null check.
     */
    public class SearchItemList {

        @SerializedName("searchId")
        @Expose
        private String searchId;
        @SerializedName("searchName")
        @Expose
        private String searchName;
        @SerializedName("publisherName")
        @Expose
        private String publisherName;
        /**
         * The JSON key is upper-case "MRP" while the field is mrp. Gson goes by the annotation, so
         * renaming the field changes nothing, but changing the key string stops the mapping.
         */
        @SerializedName("MRP")
        @Expose
        private String mrp;
        /**
         * Discount as text. Nothing here relates it to MRP, so any price computed from the two
         * needs both parsed first.
         */
        @SerializedName("discount")
        @Expose
        private String discount;

        public String getSearchId() {
            return searchId;
        }

        public void setSearchId(String searchId) {
            this.searchId = searchId;
        }

        public String getSearchName() {
            return searchName;
        }

        public void setSearchName(String searchName) {
            this.searchName = searchName;
        }

        public String getPublisherName() {
            return publisherName;
        }

        public void setPublisherName(String publisherName) {
            this.publisherName = publisherName;
        }

        /**
         * The accessors are named getMRP and setMRP rather than after the field.
         */
        public String getMRP() {
            return mrp;
        }

        public void setMRP(String mrp) {
            this.mrp = mrp;
        }

        public String getDiscount() {
            return discount;
        }

        public void setDiscount(String discount) {
            this.discount = discount;
        }
    }
}
