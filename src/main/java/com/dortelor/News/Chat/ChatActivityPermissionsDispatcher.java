/*
 * Runs the chat screen's camera and gallery actions only when the storage-read permission is held.
 * Each ...WithCheck method either calls the action at once or asks the system for the permission.
 * ChatActivity must forward its permission result to onRequestPermissionsResult, which then makes
 * the deferred call if the permission was granted.
 */
package com.dortelor.News.Chat;

import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class ChatActivityPermissionsDispatcher {
    /**
     * Request codes 10 and 11 tell the two pending requests apart in onRequestPermissionsResult;
     * both ask for the same single permission.
     */
    private static final int REQUEST_CLICKCAMERA = 10;

    private static final String[] PERMISSION_CLICKCAMERA = {"android.permission.READ_EXTERNAL_STORAGE"};

    private ChatActivityPermissionsDispatcher() {
    }

    static void clickCameraWithCheck(ChatActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_CLICKCAMERA)) {
            target.clickCamera();
        } else {

            ActivityCompat.requestPermissions(target, PERMISSION_CLICKCAMERA, REQUEST_CLICKCAMERA);
        }
    }

    private static final int REQUEST_CLICKGALLERY = 11;

    private static final String[] PERMISSION_CLICKGALLERY = {"android.permission.READ_EXTERNAL_STORAGE"};

    static void clickGalleryWithCheck(ChatActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_CLICKGALLERY)) {
            target.clickGallery();
        } else {

            ActivityCompat.requestPermissions(target, PERMISSION_CLICKGALLERY, REQUEST_CLICKGALLERY);
        }
    }

    static void onRequestPermissionsResult(ChatActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CLICKCAMERA:
                // On target SDK 23 or later, the decision rests only on grantResults; below that,
                // the permission must also be held now. A denial or an unknown request code does
                // nothing.
                if ((PermissionUtils.getTargetSdkVersion(target) >= 23) || PermissionUtils.hasSelfPermissions(target, PERMISSION_CLICKCAMERA)) {
                    if (PermissionUtils.verifyPermissions(grantResults)) {
                        target.clickCamera();
                    }
                }
                break;
            case REQUEST_CLICKGALLERY:
                if ((PermissionUtils.getTargetSdkVersion(target) >= 23) || PermissionUtils.hasSelfPermissions(target, PERMISSION_CLICKGALLERY)) {
                    if (PermissionUtils.verifyPermissions(grantResults)) {
                        target.clickGallery();
                    }
                }
                break;
            default:
                break;
        }
    }
}
