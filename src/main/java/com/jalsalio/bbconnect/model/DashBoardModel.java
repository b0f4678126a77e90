/*
 * Maps the dashboard reply: status text, a special message and a list of menu tiles, each tile
 * parsed into an Iconmenulist. Gson fills the outer fields and builds one Iconmenulist per element
 * of the iconmenulist JSON array, keeping array order. If the key is missing the list stays null
 * rather than empty, so code iterating getIconmenulist() must guard against null.
 */
package com.jalsalio.bbconnect.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DashBoardModel {

        @SerializedName("response")
        @Expose
        private String response;
        @SerializedName("message")
        @Expose
        private String message;
        @SerializedName("Specialmessage")
        @Expose
        private String specialmessage;
        @SerializedName("iconmenulist")
        @Expose
        private List<Iconmenulist> iconmenulist = null;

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

    public String getSpecialmessage() {
        return specialmessage;
    }

    public void setSpecialmessage(String specialmessage) {
        this.specialmessage = specialmessage;
    }

    public List<Iconmenulist> getIconmenulist() {
        return iconmenulist;
    }

    public void setIconmenulist(List<Iconmenulist> iconmenulist) {
        this.iconmenulist = iconmenulist;
    }

    /**
     * This is a non-static inner class, so Java code creating one by hand needs an outer instance,
     * as in dashBoard.new Iconmenulist(). All its fields are strings, including backgroundcolor
     * and isnativ, so any parsing into colors or booleans happens in the caller.
     */
    public class Iconmenulist {

        @SerializedName("id")
        @Expose
        private String id;
        @SerializedName("stringName")
        @Expose
        private String stringName;
        @SerializedName("backgroundcolor")
        @Expose
        private String backgroundcolor;
        @SerializedName("imagepath")
        @Expose
        private String imagepath;
        @SerializedName("menuimagepath")
        @Expose
        private String menuimagepath;
        /**
         * The JSON key isnativ lands in isNative. The field and accessor names may change freely,
         * but the annotation text must keep matching the server's key or the value silently stays
         * null.
         */
        @SerializedName("isnativ")
        @Expose
        private String isNative;
        /**
         * Likewise the link key feeds redirectURL, so searching the JSON for redirectURL finds
         * nothing.
         */
        @SerializedName("link")
        @Expose
        private String redirectURL;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getStringName() {
            return stringName;
        }

        public void setStringName(String stringName) {
            this.stringName = stringName;
        }

        public String getBackgroundcolor() {
            return backgroundcolor;
        }

        public void setBackgroundcolor(String backgroundcolor) {
            this.backgroundcolor = backgroundcolor;
        }

        public String getImagepath() {
            return imagepath;
        }

        public void setImagepath(String imagepath) {
            this.imagepath = imagepath;
        }

        public String getMenuimagepath() {
            return menuimagepath;
        }

        public void setMenuimagepath(String menuimagepath) {
            this.menuimagepath = menuimagepath;
        }

        public String getIsNative() {
            return isNative;
        }

        public void setIsNative(String isNative) {
            this.isNative = isNative;
        }

        public String getRedirectURL() {
            return redirectURL;
        }

        public void setRedirectURL(String redirectURL) {
            this.redirectURL = redirectURL;
        }
    }






}
