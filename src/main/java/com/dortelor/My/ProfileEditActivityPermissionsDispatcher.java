/*
 * Guards the camera and gallery actions with a READ_EXTERNAL_STORAGE check. Each WithCheck method
 * calls the activity's method at once when the permission is held, and otherwise requests it under
 * its own request code. The activity forwards onRequestPermissionsResult here, where the request
 * code selects which method to run once the grant is confirmed.
 */
package com.dortelor.My;

import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class ProfileEditActivityPermissionsDispatcher {
    /**
     * Codes 8 and 9 tell the two actions apart when the permission result returns, so each must
     * stay distinct.
     */
    private static final int REQUEST_CLICKCAMERA = 8;

    private static final int REQUEST_CLICKGALLERY = 9;

    private static final String[] PERMISSION_CLICKCAMERA = new String[]{"android.permission.READ_EXTERNAL_STORAGE"};

    private static final String[] PERMISSION_CLICKGALLERY = new String[]{"android.permission.READ_EXTERNAL_STORAGE"};

    private ProfileEditActivityPermissionsDispatcher() {
    }

    static void clickCameraWithCheck(ProfileEditActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, ProfileEditActivityPermissionsDispatcher.PERMISSION_CLICKCAMERA)) {
            target.clickCamera();
        } else {
            ActivityCompat.requestPermissions(target, ProfileEditActivityPermissionsDispatcher.PERMISSION_CLICKCAMERA, ProfileEditActivityPermissionsDispatcher.REQUEST_CLICKCAMERA);
        }
    }

    static void clickGalleryWithCheck(ProfileEditActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, ProfileEditActivityPermissionsDispatcher.PERMISSION_CLICKGALLERY)) {
            target.clickGallery();
        } else {
            ActivityCompat.requestPermissions(target, ProfileEditActivityPermissionsDispatcher.PERMISSION_CLICKGALLERY, ProfileEditActivityPermissionsDispatcher.REQUEST_CLICKGALLERY);
        }
    }

    static void onRequestPermissionsResult(ProfileEditActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case ProfileEditActivityPermissionsDispatcher.REQUEST_CLICKCAMERA:
                // Calls clickCamera only if verifyPermissions accepts every grant result. The call
                // is also skipped when the app targets an SDK below 23 and the permission is still
                // not held.
                if (!(PermissionUtils.getTargetSdkVersion(target) < 23 && !PermissionUtils.hasSelfPermissions(target, ProfileEditActivityPermissionsDispatcher.PERMISSION_CLICKCAMERA)) && (PermissionUtils.verifyPermissions(grantResults))) {
                    target.clickCamera();
                }
                break;
            case ProfileEditActivityPermissionsDispatcher.REQUEST_CLICKGALLERY:
                // Same rule as the camera case, resuming clickGallery instead.
                if (!(PermissionUtils.getTargetSdkVersion(target) < 23 && !PermissionUtils.hasSelfPermissions(target, ProfileEditActivityPermissionsDispatcher.PERMISSION_CLICKGALLERY)) && (PermissionUtils.verifyPermissions(grantResults))) {
                    target.clickGallery();
                }
                break;
            // Request codes from other sources are ignored here.
            default:
        }
    }
}
