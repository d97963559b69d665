// Stand-in for com.sendbird.android.FileMessage of the SendBird Android SDK: a message pointing at a
// file by url, with its type and the sender's data string.
package com.sendbird.android;

public class FileMessage extends BaseMessage {

    private final String url;
    private final String type;
    private final String data;

    FileMessage(User sender, long createdAt, String url, String type, String data) {
        super(sender, createdAt);
        this.url = url;
        this.type = type;
        this.data = data;
    }

    public User getSender() {
        return sender;
    }

    public String getUrl() {
        return url;
    }

    public String getType() {
        return type;
    }

    public String getData() {
        return data;
    }
}
