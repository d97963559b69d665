// Stand-in for com.sendbird.android.SendBirdException of the SendBird Android SDK: an error with its code.
package com.sendbird.android;

public class SendBirdException extends Exception {

    private final int code;

    public SendBirdException(String message, int code) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
