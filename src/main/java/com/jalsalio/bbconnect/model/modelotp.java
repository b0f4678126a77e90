/*
 * Holds a reply carrying a bookseller name and id, a message, a redirection link, an IsVerified
 * string and a response value. Gson fills each field from its key exactly as written in
 * @SerializedName, including the capitalized keys.
 */
package com.jalsalio.bbconnect.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class modelotp {
    @SerializedName("Booksellername")
    @Expose
    private String booksellername;

    /**
     * Typed Object, unlike the String response in the other models. A JSON true arrives as
     * Boolean, 1 as Double 1.0, and "1" as String, so comparisons must check the type.
     */
    @SerializedName("response")
    @Expose
    private Object response;


    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("RedirectionLink")
    @Expose
    private String redirectionLink;
    @SerializedName("BooksellerId")
    @Expose
    private String booksellerId;
    /**
     * Kept as text, so checking it means comparing strings rather than reading a boolean.
     */
    @SerializedName("IsVerified")
    @Expose
    private String isVerified;

    public String getBooksellername() {
        return booksellername;
    }

    public void setBooksellername(String booksellername) {
        this.booksellername = booksellername;
    }

    public Object getResponse() {
        return response;
    }

    public void setResponse(Object response) {
        this.response = response;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getRedirectionLink() {
        return redirectionLink;
    }

    public void setRedirectionLink(String redirectionLink) {
        this.redirectionLink = redirectionLink;
    }

    public String getBooksellerId() {
        return booksellerId;
    }

    public void setBooksellerId(String booksellerId) {
        this.booksellerId = booksellerId;
    }

    public String getIsVerified() {
        return isVerified;
    }

    public void setIsVerified(String isVerified) {
        this.isVerified = isVerified;
    }

}
