package com.jalsalio.bbconnect.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson mapping shared by the state list, the city list, the registration and the return request
 * replies. Success is result "1"; response is a text the caller may show as a toast (the
 * registration shows it either way), and message is what the return request shows.
 */
public class StateModel {

    @SerializedName("result")
    @Expose
    private String result;
    @SerializedName("response")
    @Expose
    private String response;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * States or cities, depending on the request. Null when the key is missing or null.
     */
    @SerializedName("getstatelist")
    @Expose
    private List<Getstatelist> getstatelist = null;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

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

    public List<Getstatelist> getGetstatelist() {
        return getstatelist;
    }

    public void setGetstatelist(List<Getstatelist> getstatelist) {
        this.getstatelist = getstatelist;
    }

    /**
     * One state or city: its id and name.
     */
    public class Getstatelist {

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
