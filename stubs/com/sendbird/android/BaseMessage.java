// Stand-in for com.sendbird.android.BaseMessage of the SendBird Android SDK: a stored chat message.
package com.sendbird.android;

public abstract class BaseMessage {

    final User sender;
    private final long createdAt;

    BaseMessage(User sender, long createdAt) {
        this.sender = sender;
        this.createdAt = createdAt;
    }

    public long getCreatedAt() {
        return createdAt;
    }
}
