// Stand-in for com.sendbird.android.AdminMessage of the SendBird Android SDK: a message of the
// service's operator. The in-process service sends none; the type exists for the callers' checks.
package com.sendbird.android;

public class AdminMessage extends BaseMessage {

    private final String message;

    AdminMessage(long createdAt, String message) {
        super(null, createdAt);
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
