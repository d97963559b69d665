/*
 * Holds one entry of a chat list: the other party's idx, name and profile image, the chat URL, the
 * last message and its time, and an unread count. All values are strings, the count included, and
 * only message can change after construction.
 */
package com.dortelor.Data;

public class ChatListData {
    String unread_msg_cnt;
    String str_time;
    String your_idx;
    String your_profile_img;
    String your_name;
    String chat_url;
    String message;

    public ChatListData(String unread_msg_cnt, String str_time, String your_idx, String your_profile_img, String your_name, String chat_url, String message) {
        this.unread_msg_cnt = unread_msg_cnt;
        this.str_time = str_time;
        this.your_idx = your_idx;
        this.your_profile_img = your_profile_img;
        this.your_name = your_name;
        this.chat_url = chat_url;
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    /**
     * The one setter, so an entry can show a newer message without being rebuilt.
     */
    public void setMessage(String message) {
        this.message = message;
    }

    public String getUnread_msg_cnt() {
        return unread_msg_cnt;
    }

    public String getStr_time() {
        return str_time;
    }

    public String getYour_idx() {
        return your_idx;
    }

    public String getYour_profile_img() {
        return your_profile_img;
    }

    public String getYour_name() {
        return your_name;
    }

    public String getChat_url() {
        return chat_url;
    }
}
