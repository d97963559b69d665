// Stand-in for com.sendbird.android.User of the SendBird Android SDK: a chat user as ChatServer keeps it.
package com.sendbird.android;

public class User {

    private final String userId;
    String nickname = "";
    String profileUrl = "";

    User(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }

    public String getNickname() {
        return nickname;
    }

    public String getProfileUrl() {
        return profileUrl;
    }
}
