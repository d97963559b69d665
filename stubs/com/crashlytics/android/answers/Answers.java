// Stand-in for com.crashlytics.android.answers.Answers of Crashlytics Answers (an analytics service,
// served by no registry the build reaches, not rebuilt): keeps the login events it was given.
package com.crashlytics.android.answers;

import java.util.ArrayList;
import java.util.List;

public class Answers {

    private static final Answers instance = new Answers();

    final List<LoginEvent> logins = new ArrayList<>();

    public static Answers getInstance() {
        return instance;
    }

    public synchronized void logLogin(LoginEvent event) {
        logins.add(event);
    }
}
