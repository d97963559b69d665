// Stand-in for com.sendbird.android.BaseChannel of the SendBird Android SDK: a channel known by its url.
package com.sendbird.android;

public abstract class BaseChannel {

    public interface SendUserMessageHandler {
        void onSent(UserMessage userMessage, SendBirdException e);
    }

    public interface SendFileMessageHandler {
        void onSent(FileMessage fileMessage, SendBirdException e);
    }

    private final String url;

    BaseChannel(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
