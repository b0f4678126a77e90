/*
 * Carries the parsed menu list reply: Gson fills response, message and a list of Menulist entries
 * from the keys named in each @SerializedName, and the accessors only read or replace those
 * fields. Every value, including id and isnativ, stays text, so any check on it is a string
 * comparison made by the caller.
 */
package com.jalsalio.bbconnect.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson mapping of the menu list reply (getmenulist).
 */
public class MenuModel {

    @SerializedName("response")
    @Expose
    private String response;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * Left null when the reply has no menulist key; an empty array yields an empty list instead.
     */
    @SerializedName("menulist")
    @Expose
    private List<Menulist> menulist = null;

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

    public List<Menulist> getMenulist() {
        return menulist;
    }

    public void setMenulist(List<Menulist> menulist) {
        this.menulist = menulist;
    }

    /**
     * One menu entry, an element of menulist.
     */
    public class Menulist {

        /**
         * The id is text, so "07" and "7" are distinct values.
         */
        @SerializedName("id")
        @Expose
        private String id;
        @SerializedName("name")
        @Expose
        private String name;
        /**
         * Spelled "isnativ" as in the dashboard menu. The value is a String, not a boolean.
         */
        @SerializedName("isnativ")
        @Expose
        private String isnativ;
        /**
         * Kept as the raw string from the reply; nothing here checks that it is well formed.
         */
        @SerializedName("link")
        @Expose
        private String link;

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

        public String getIsnativ() {
            return isnativ;
        }

        public void setIsnativ(String isnativ) {
            this.isnativ = isnativ;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }
    }
}
