// Stand-in for com.crashlytics.android.answers.LoginEvent of Crashlytics Answers (an analytics
// service, not rebuilt): a login's method and outcome.
package com.crashlytics.android.answers;

public class LoginEvent {

    String method;
    boolean success;

    public LoginEvent putMethod(String method) {
        this.method = method;
        return this;
    }

    public LoginEvent putSuccess(boolean success) {
        this.success = success;
        return this;
    }
}
