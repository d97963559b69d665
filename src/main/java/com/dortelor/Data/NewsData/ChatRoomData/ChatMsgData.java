/*
 * Mutable model of one chat row, filled field by field through setters and read back by the
 * adapter. Nothing is derived or checked here, so each field holds only what its setter was last
 * given.
 */
package com.dortelor.Data.NewsData.ChatRoomData;

/**
 * One row of a chat room as ChatAdapter shows it: its view type (ChatAdapter's ME_/YOU_ MSG,
 * IMAGE, CODY, ITEM), sender, text or file, date and time, and whether the row starts a new day,
 * shows a time label or shows the sender's profile.
 */
public class ChatMsgData {
    /**
     * Holds one of ChatAdapter's row type values; nothing here checks the range.
     */
    private int type;
    private String date;
    private String time;
    /**
     * The sender number is kept as text, not as an int.
     */
    private String sender_user_idx;
    private String profile;
    private String message;
    /**
     * Each of these three stays null until set; no setter fills another field.
     */
    private String data;
    private String img_Url;
    private String btnText;
    /**
     * The three flags start false and change only through their setters, so a row built without
     * them reads as the same day, with no time label and no profile.
     */
    private boolean anotherDay;
    private boolean anotherTime;
    private boolean isViewProfile;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Date and time are separate strings; comparing them between rows is left to the code that
     * sets the flags below.
     */
    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getSender_user_idx() {
        return sender_user_idx;
    }

    public void setSender_user_idx(String sender_user_idx) {
        this.sender_user_idx = sender_user_idx;
    }

    public String getProfile() {
        return profile;
    }

    public void setProfile(String profile) {
        this.profile = profile;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getImg_Url() {
        return img_Url;
    }

    public void setImg_Url(String img_Url) {
        this.img_Url = img_Url;
    }

    public String getBtnText() {
        return btnText;
    }

    public void setBtnText(String btnText) {
        this.btnText = btnText;
    }

    public boolean getAnotherDay() {
        return anotherDay;
    }

    public void setAnotherDay(boolean anotherDay) {
        this.anotherDay = anotherDay;
    }

    public boolean getAnotherTime() {
        return anotherTime;
    }

    public void setAnotherTime(boolean anotherTime) {
        this.anotherTime = anotherTime;
    }

    public boolean getIsViewProfile() {
        return isViewProfile;
    }

    public void setIsViewProfile(boolean isViewProfile) {
        this.isViewProfile = isViewProfile;
    }
}
