/*
 * Decodes the seller profile reply into response, message and a list of profile records, each a
 * flat set of text fields for contact and bank details. Gson fills every field from its
 * @SerializedName key and leaves absent keys null. Nothing here validates or formats a value. The
 * accessors only read and store, so callers pick the record to show and must check the list for
 * null or emptiness first.
 */
package com.jalsalio.bbconnect.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson mapping of the book seller profile reply.
 */
public class ProfileModel {

    @SerializedName("response")
    @Expose
    private String response;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * The key and the accessors are plural; the element class is not.
     */
    @SerializedName("booksellerprofilelists")
    @Expose
    private List<Booksellerprofilelist> booksellerprofilelists = null;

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

    /**
     * Returns the stored list as is: null when the key is missing or null, and empty for an empty
     * JSON array.
     */
    public List<Booksellerprofilelist> getBooksellerprofilelists() {
        return booksellerprofilelists;
    }

    /**
     * Stores the caller's list itself, not a copy.
     */
    public void setBooksellerprofilelists(List<Booksellerprofilelist> booksellerprofilelists) {
        this.booksellerprofilelists = booksellerprofilelists;
    }

    /**
     * One profile record.
     */
    public class Booksellerprofilelist {

        @SerializedName("sellername")
        @Expose
        private String sellername;
        @SerializedName("address")
        @Expose
        private String address;
        /**
         * Mobile kept as text, so a leading zero or plus sign survives. As a number, "0123" would
         * come back as 123.
         */
        @SerializedName("mobile")
        @Expose
        private String mobile;
        @SerializedName("email")
        @Expose
        private String email;
        @SerializedName("bankname")
        @Expose
        private String bankname;
        @SerializedName("branchname")
        @Expose
        private String branchname;
        /**
         * Account number as text, so a value such as "00123" keeps its leading zeros, which a
         * numeric field would drop.
         */
        @SerializedName("account")
        @Expose
        private String account;
        @SerializedName("ifsc")
        @Expose
        private String ifsc;
        @SerializedName("contactperson")
        @Expose
        private String contactperson;

        public String getSellername() {
            return sellername;
        }

        public void setSellername(String sellername) {
            this.sellername = sellername;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public String getBankname() {
            return bankname;
        }

        public void setBankname(String bankname) {
            this.bankname = bankname;
        }

        public String getBranchname() {
            return branchname;
        }

        public void setBranchname(String branchname) {
            this.branchname = branchname;
        }

        public String getAccount() {
            return account;
        }

        public void setAccount(String account) {
            this.account = account;
        }

        public String getIfsc() {
            return ifsc;
        }

        public void setIfsc(String ifsc) {
            this.ifsc = ifsc;
        }

        public String getContactperson() {
            return contactperson;
        }

        public void setContactperson(String contactperson) {
            this.contactperson = contactperson;
        }
    }
}
