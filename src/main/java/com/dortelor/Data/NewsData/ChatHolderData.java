/*
 * Holds one row of the chat list: the channel URL, unread count, last message, display name, mute
 * flag, date, profile URL and receiver id. NewsRepository.getHolderData fills a new instance from
 * a GroupChannel. receiveChannelMsg and setMuteFlag look up rows by chatUrl.
 */
package com.dortelor.Data.NewsData;

import com.sendbird.android.BaseMessage;

/**
 * 채팅 화면 용 holderData
 * 채팅 관련 데이터
 */

public class ChatHolderData {

    /**
     * The key NewsRepository matches on when it replaces a row or applies mute, so two rows with
     * the same URL count as one channel.
     */
    private String chatUrl;
    private int unReadMessageCnt;
    private BaseMessage message;
    private String name;
    /**
     * Starts false and is set true only by setMuteFlag. receiveChannelMsg copies it to the new
     * holder that replaces an old row.
     */
    private boolean isMute = false;
    /**
     * Creation time of the last message, or 0 when the channel has no last message.
     */
    private long date;
    private String profile_Url;
    private String receiverId;

    public ChatHolderData (){

    }

    public String getChatUrl() {
        return chatUrl;
    }

    public void setChatUrl(String chatUrl) {
        this.chatUrl = chatUrl;
    }

    public int getUnReadMessageCnt() {
        return unReadMessageCnt;
    }

    public void setUnReadMessageCnt(int unReadMessageCnt) {
        this.unReadMessageCnt = unReadMessageCnt;
    }

    public BaseMessage getMessage() {
        return message;
    }

    public void setMessage(BaseMessage message) {
        this.message = message;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public String getProfile_Url() {
        return profile_Url;
    }

    public void setProfile_Url(String profile_Url) {
        this.profile_Url = profile_Url;
    }

    public boolean isMute() {
        return isMute;
    }

    public void setMute(boolean mute) {
        isMute = mute;
    }

    public String getReceiverId() {
        return receiverId;
    }

    public void setReceiverId(String receiverId) {
        this.receiverId = receiverId;
    }


}
