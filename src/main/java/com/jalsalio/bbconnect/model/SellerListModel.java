/*
 * Decodes the seller list reply: a result flag, a message, and a list of sellers, each with id,
 * name and mobile as text. Gson fills fields by their @SerializedName keys and leaves absent ones
 * null. The class only stores them.
 */
package com.jalsalio.bbconnect.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson mapping of the seller list for a PIN (GetBookSellerListFromPassword). Success is
 * resultflag "1", not response.
 */
public class SellerListModel {

    /**
     * A String, so "1".equals(getResultflag()) returns false rather than throwing when the key is
     * missing. Gson's string adapter also reads a JSON number 1 as the text "1".
     */
    @SerializedName("resultflag")
    @Expose
    private String resultflag;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * The key is camel case "vendorList". The list is null when the key is missing and empty for
     * an empty array.
     */
    @SerializedName("vendorList")
    @Expose
    private List<VendorList> vendorList = null;

    public String getResultflag() {
        return resultflag;
    }

    public void setResultflag(String resultflag) {
        this.resultflag = resultflag;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<VendorList> getVendorList() {
        return vendorList;
    }

    public void setVendorList(List<VendorList> vendorList) {
        this.vendorList = vendorList;
    }

    /**
     * One seller.
     */
    public class VendorList {

        @SerializedName("vendorId")
        @Expose
        private String vendorId;
        @SerializedName("vendorName")
        @Expose
        private String vendorName;
        @SerializedName("vendorMobile")
        @Expose
        private String vendorMobile;

        public String getVendorId() {
            return vendorId;
        }

        public void setVendorId(String vendorId) {
            this.vendorId = vendorId;
        }

        public String getVendorName() {
            return vendorName;
        }

        public void setVendorName(String vendorName) {
            this.vendorName = vendorName;
        }

        public String getVendorMobile() {
            return vendorMobile;
        }

        public void setVendorMobile(String vendorMobile) {
            this.vendorMobile = vendorMobile;
        }
    }
}
