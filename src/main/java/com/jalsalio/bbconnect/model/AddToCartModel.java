/*
 * Holds the reply to an add-to-cart request as Gson fills it from JSON. Each field receives the
 * value of the key named in its @SerializedName, and a key absent from the reply leaves that field
 * null. The three text fields carry status data. The six total fields are typed Object, so they
 * accept whichever JSON type the server sends. Callers read everything through the getters after
 * parsing, and the setters allow building or adjusting an instance by hand.
 */
package com.jalsalio.bbconnect.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AddToCartModel {

    @SerializedName("response")
    @Expose
    private String response;

    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("value")
    @Expose
    private String value;





    /**
     * Object fields take Gson's default mapping: a JSON number becomes a Double (10 becomes 10.0)
     * and a string stays a String. Callers must check the type before formatting or doing
     * arithmetic.
     */
    @SerializedName("productPrice")
    @Expose
    private Object productPrice;
    @SerializedName("GTotal")
    @Expose
    private Object gTotal;
    @SerializedName("TotalWeight")
    @Expose
    private Object totalWeight;
    @SerializedName("TotalSaving")
    @Expose
    private Object totalSaving;
    @SerializedName("TotalShippingCharge")
    @Expose
    private Object totalShippingCharge;
    @SerializedName("TotalWithOutShipping")
    @Expose
    private Object totalWithOutShipping;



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

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public Object getProductPrice() {
        return productPrice;
    }

    public void setProductPrice(Object productPrice) {
        this.productPrice = productPrice;
    }

    public Object getGTotal() {
        return gTotal;
    }

    public void setGTotal(Object gTotal) {
        this.gTotal = gTotal;
    }

    public Object getTotalWeight() {
        return totalWeight;
    }

    public void setTotalWeight(Object totalWeight) {
        this.totalWeight = totalWeight;
    }

    public Object getTotalSaving() {
        return totalSaving;
    }

    public void setTotalSaving(Object totalSaving) {
        this.totalSaving = totalSaving;
    }

    public Object getTotalShippingCharge() {
        return totalShippingCharge;
    }

    public void setTotalShippingCharge(Object totalShippingCharge) {
        this.totalShippingCharge = totalShippingCharge;
    }

    public Object getTotalWithOutShipping() {
        return totalWithOutShipping;
    }

    public void setTotalWithOutShipping(Object totalWithOutShipping) {
        this.totalWithOutShipping = totalWithOutShipping;
    }
}
