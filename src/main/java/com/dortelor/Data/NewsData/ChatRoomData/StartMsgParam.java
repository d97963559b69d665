package com.dortelor.Data.NewsData.ChatRoomData;

/**
 * The "say hello" request of a new chat (user/say-hello.php), as Api.LoadStartMsg sends it:
 * the user, the opponent and the chat room.
 */
public class StartMsgParam {
    private String user_idx;
    private String opponentIdx;
    private String chatUrl;

    public String getUser_idx() {
        return user_idx;
    }

    public void setUser_idx(String user_idx) {
        this.user_idx = user_idx;
    }

    public String getOpponentIdx() {
        return opponentIdx;
    }

    public void setOpponentIdx(String opponentIdx) {
        this.opponentIdx = opponentIdx;
    }

    public String getChatUrl() {
        return chatUrl;
    }

    public void setChatUrl(String chatUrl) {
        this.chatUrl = chatUrl;
    }
}
