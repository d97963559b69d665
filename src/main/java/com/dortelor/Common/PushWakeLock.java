package com.dortelor.Common;

import android.content.Context;
import android.os.PowerManager;

/**
 * Wakes the device for an incoming push while its screen is off.
 */
public class PushWakeLock {

    private static PowerManager.WakeLock sCpuWakeLock;

    public static void acquireCpuWakeLock(Context context) {
        if (sCpuWakeLock != null && sCpuWakeLock.isHeld()) {
            return;
        }
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        sCpuWakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK
                | PowerManager.ACQUIRE_CAUSES_WAKEUP
                | PowerManager.ON_AFTER_RELEASE, "dortelor:push");
        // released by itself after 10 seconds
        sCpuWakeLock.acquire(10000);
    }
}
