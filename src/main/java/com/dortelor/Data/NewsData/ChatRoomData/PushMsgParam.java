/*
 * Bean for one chat push: the caller sets each of the five strings before sending, and any string
 * left unset stays null.
 */
package com.dortelor.Data.NewsData.ChatRoomData;

/**
 * A chat push for /chat-push.php: type ("MSG"), the chat room, sender nickname, receiver id and
 * the text.
 */
public class PushMsgParam {
    /**
     * "MSG" for a text push; the field is free text, so nothing here restricts it.
     */
    private String type;
    private String chatURL;
    private String sender;
    /**
     * The receiver is the id of the user the push goes to, while the sender is a nickname.
     */
    private String receiver;
    private String message;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getChatURL() {
        return chatURL;
    }

    public void setChatURL(String chatURL) {
        this.chatURL = chatURL;
    }

    public String getSender() {
        return sender;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public String getReceiver() {
        return receiver;
    }

    public void setReceiver(String receiver) {
        this.receiver = receiver;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
