/*
 * Decodes the query-status reply: response and message as text, and a list of queries, each
 * holding its type, complaint text, status and date as strings. Gson fills each field from its
 * @SerializedName key and leaves absent keys null. The class adds no parsing or checks.
 */
package com.jalsalio.bbconnect.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson mapping of the seller's queries and their status (QueryStatus).
 */
public class QueryStatusModel {

    @SerializedName("response")
    @Expose
    private String response;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * Null when the key is missing or null, so callers need a null check before iterating.
     */
    @SerializedName("listqurestatus")
    @Expose
    private List<Listqurestatus> listqurestatus = null;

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

    public List<Listqurestatus> getListqurestatus() {
        return listqurestatus;
    }

    public void setListqurestatus(List<Listqurestatus> listqurestatus) {
        this.listqurestatus = listqurestatus;
    }

    /**
     * One query. The search filter reads all four values without a null check.
     */
    public class Listqurestatus {

        @SerializedName("querytype")
        @Expose
        private String querytype;
        @SerializedName("complaint")
        @Expose
        private String complaint;
        @SerializedName("status")
        @Expose
        private String status;
        /**
         * This key is camel case, unlike the others here. Gson matches keys case-sensitively, so a
         * reply sending "querydate" would leave this field null.
         */
        @SerializedName("queryDate")
        @Expose
        private String queryDate;

        public String getQuerytype() {
            return querytype;
        }

        public void setQuerytype(String querytype) {
            this.querytype = querytype;
        }

        public String getComplaint() {
            return complaint;
        }

        public void setComplaint(String complaint) {
            this.complaint = complaint;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        /**
         * Date as the service formats it. Nothing parses it here, so sorting on it compares text.
         */
        public String getQueryDate() {
            return queryDate;
        }

        public void setQueryDate(String queryDate) {
            this.queryDate = queryDate;
        }
    }
}
