/*
 * Decodes the sales person reply into response, message and a list of key/value pairs in reply
 * order. Each pair's texts are taken as sent. Gson fills fields by their @SerializedName keys and
 * leaves missing ones null.
 */
package com.jalsalio.bbconnect.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson mapping of the seller's sales person reply: key/value lines.
 */
public class SalesPersonModel {

    @SerializedName("response")
    @Expose
    private String response;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * Uses the same JSON key and nested class name as QueryStatusModel, but each element holds key
     * and value. The two nested types are unrelated and can't be swapped.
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
     * One key/value line.
     */
    public class Listqurestatus {

        /**
         * Duplicate keys stay as separate entries, since the list is not a map.
         */
        @SerializedName("key")
        @Expose
        private String key;
        @SerializedName("value")
        @Expose
        private String value;

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
