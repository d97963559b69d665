package com.dortelor.Common;

import android.app.Activity;
import android.widget.Toast;

/**
 * "Press back again to exit": the first press shows the message, a second press within two
 * seconds closes the screen.
 */
public class BackPressClose {

    private long backKeyPressedTime = 0;
    private Toast toast;
    private Activity activity;

    public BackPressClose(Activity context) {
        this.activity = context;
    }

    public void onBackPressed(String message) {
        if (System.currentTimeMillis() > backKeyPressedTime + 2000) {
            backKeyPressedTime = System.currentTimeMillis();
            toast = Toast.makeText(activity, message, Toast.LENGTH_SHORT);
            toast.show();
            return;
        }
        toast.cancel();
        activity.finish();
    }
}
