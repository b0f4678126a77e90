package com.jalsalio.bbconnect.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson mapping of the AdminLogin reply. The caller treats the request as a success when name
 * equals "Otp Sent on " followed by the mobile number, ignoring case.
 */
public class MobileOtp {

    @SerializedName("name")
    @Expose
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
