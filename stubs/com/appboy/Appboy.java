// Stand-in for com.appboy.Appboy of the Appboy SDK (a marketing service, served by no registry the
// build reaches, not rebuilt): holds the one current user.
package com.appboy;

import android.content.Context;

public class Appboy {

    private static Appboy instance;

    private final AppboyUser currentUser = new AppboyUser();

    public static synchronized Appboy getInstance(Context context) {
        if (instance == null) {
            instance = new Appboy();
        }
        return instance;
    }

    public AppboyUser getCurrentUser() {
        return currentUser;
    }
}
