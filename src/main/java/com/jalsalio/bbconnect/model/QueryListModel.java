package com.jalsalio.bbconnect.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson mapping of the query type list (BooksellerQueryType). Sending a query
 * (insertbooksellerquery) answers in this shape too, with response and message only.
 */
public class QueryListModel {

    @SerializedName("response")
    @Expose
    private String response;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * Null when the key is missing or null.
     */
    @SerializedName("listqer")
    @Expose
    private List<Listqer> listqer = null;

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

    public List<Listqer> getListqer() {
        return listqer;
    }

    public void setListqer(List<Listqer> listqer) {
        this.listqer = listqer;
    }

    /**
     * One query type: its id and the name shown in the spinner.
     */
    public class Listqer {

        @SerializedName("id")
        @Expose
        private String id;
        @SerializedName("name")
        @Expose
        private String name;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
