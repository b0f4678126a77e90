/*
 * Holds the parsed message list reply: Gson reads response and a list of MessageList entries, each
 * with a title, a body and a sent date, all as text. The model has no message field, so a message
 * key in the reply is dropped during parsing.
 */
package com.jalsalio.bbconnect.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson mapping of the seller's message list (paymentReminderlist).
 */
public class MessageListModel {

    @SerializedName("response")
    @Expose
    private String response;
    /**
     * Null when the key is missing or null; the caller checks before adding.
     */
    @SerializedName("messageList")
    @Expose
    private List<MessageList> messageList = null;

    public String getResponse() {
        return response;
    }

    public void setResponse(String response) {
        this.response = response;
    }

    /**
     * Returns the stored list itself, so adding to it changes this model.
     */
    public List<MessageList> getMessageList() {
        return messageList;
    }

    public void setMessageList(List<MessageList> messageList) {
        this.messageList = messageList;
    }

    /**
     * One message. The title and text may hold HTML.
     */
    public class MessageList {

        @SerializedName("msgtitle")
        @Expose
        private String msgtitle;
        @SerializedName("msg")
        @Expose
        private String msg;
        /**
         * The date stays as the server formatted it; sorting it or showing it in another form
         * needs parsing by the caller.
         */
        @SerializedName("sentdate")
        @Expose
        private String sentdate;

        public String getMsgtitle() {
            return msgtitle;
        }

        public void setMsgtitle(String msgtitle) {
            this.msgtitle = msgtitle;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public String getSentdate() {
            return sentdate;
        }

        public void setSentdate(String sentdate) {
            this.sentdate = sentdate;
        }
    }
}
