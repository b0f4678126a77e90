/*
 * Represents a sales return reply: a message, a special message, a return count, a result string
 * and one nested Bookseller. The Bookseller object holds an id, a name and a listproduct array
 * whose elements Gson parses into Listproduct. Listproduct is a sibling inner class of Bookseller
 * rather than one nested inside it. Unlike the other replies shown, the status arrives under the
 * key result, not response.
 */
package com.jalsalio.bbconnect.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Sales_Return_Model {

@SerializedName("message")
@Expose
private String message;
/**
 * The count arrives as a string, so "3" must be parsed before use as a number.
 */
@SerializedName("ReturnCount")
@Expose
private String returnCount;



@SerializedName("Specialmessage")
@Expose
private String specialmessage;

@SerializedName("result")
@Expose
private String result;
/**
 * A single JSON object, not an array. When the key is absent getBookseller() returns null, and
 * chaining getListproduct() on it throws NullPointerException.
 */
@SerializedName("bookseller")
@Expose
private Bookseller bookseller;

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

    public String getReturnCount() {
        return returnCount;
    }

    public void setReturnCount(String returnCount) {
        this.returnCount = returnCount;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public Bookseller getBookseller() {
        return bookseller;
    }

    public void setBookseller(Bookseller bookseller) {
        this.bookseller = bookseller;
    }

    public class Bookseller {

        @SerializedName("listproduct")
        @Expose
        private List<Listproduct> listproduct = null;
        @SerializedName("booksellerid")
        @Expose
        private String booksellerid;
        @SerializedName("booksellername")
        @Expose
        private String booksellername;

        public String getBooksellerid() {
            return booksellerid;
        }

        public void setBooksellerid(String booksellerid) {
            this.booksellerid = booksellerid;
        }

        public String getBooksellername() {
            return booksellername;
        }

        public void setBooksellername(String booksellername) {
            this.booksellername = booksellername;
        }

        public List<Listproduct> getListproduct() {
            return listproduct;
        }

        public void setListproduct(List<Listproduct> listproduct) {
            this.listproduct = listproduct;
        }

    }


    /**
     * One product row with id, name, totalquantity and prevretquantity, all strings. Comparing
     * them, for example "10" against "4", requires parsing each with Integer.parseInt first.
     */
    public class Listproduct {

        @SerializedName("productid")
        @Expose
        private String productid;
        @SerializedName("productname")
        @Expose
        private String productname;
        @SerializedName("totalquantity")
        @Expose
        private String totalquantity;

    @SerializedName("prevretquantity")
    @Expose
    private String prevretquantity;

        public String getProductid() {
            return productid;
        }

        public void setProductid(String productid) {
            this.productid = productid;
        }

        public String getProductname() {
            return productname;
        }

        public void setProductname(String productname) {
            this.productname = productname;
        }

        public String getTotalquantity() {
            return totalquantity;
        }

        public void setTotalquantity(String totalquantity) {
            this.totalquantity = totalquantity;
        }

        public String getPrevretquantity() {
            return prevretquantity;
        }

        /**
         * Stores the value and also returns the same argument, unlike the other setters, so a call
         * can be used inside an expression. Callers that ignore the result see ordinary setter
         * behaviour.
         */
        public String setPrevretquantity(String prevretquantity) {
            this.prevretquantity = prevretquantity;
            return prevretquantity;
        }
    }





}
