package com.jalsalio.bbconnect.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson mapping of the customer care reply. The device check (checkbooksellerdevice) answers in
 * this shape too, where only response is read: "3" asks for a forced update and "4" for an
 * optional one.
 */
public class CustomerCareModel {

    @SerializedName("response")
    @Expose
    private String response;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * Null when the key is missing or null.
     */
    @SerializedName("listfull")
    @Expose
    private List<Listfull> listfull = null;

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

    public List<Listfull> getListfull() {
        return listfull;
    }

    public void setListfull(List<Listfull> listfull) {
        this.listfull = listfull;
    }

    /**
     * One contact section: a heading and its key/value lines.
     */
    public class Listfull {

        @SerializedName("detail")
        @Expose
        private String detail;
        @SerializedName("listqurestatus")
        @Expose
        private List<Listqurestatus> listqurestatus = null;

        public String getDetail() {
            return detail;
        }

        public void setDetail(String detail) {
            this.detail = detail;
        }

        public List<Listqurestatus> getListqurestatus() {
            return listqurestatus;
        }

        public void setListqurestatus(List<Listqurestatus> listqurestatus) {
            this.listqurestatus = listqurestatus;
        }
    }

    /**
     * One key/value line of a section, reached through Listfull.listqurestatus.
     */
    public class Listqurestatus {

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
