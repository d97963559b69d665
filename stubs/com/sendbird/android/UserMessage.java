// Stand-in for com.sendbird.android.UserMessage of the SendBird Android SDK: a text message.
package com.sendbird.android;

public class UserMessage extends BaseMessage {

    private final String message;

    UserMessage(User sender, long createdAt, String message) {
        super(sender, createdAt);
        this.message = message;
    }

    public User getSender() {
        return sender;
    }

    public String getMessage() {
        return message;
    }
}
