/*
 * Runs clickCamera and clickGallery of ItemCommentWrite only when READ_EXTERNAL_STORAGE is held.
 * Each WithCheck method calls its target directly when the permission is held, and otherwise asks
 * for it under its own request code. The activity's onRequestPermissionsResult forwards the answer
 * here, and the matching target runs only when the grant holds.
 */
package com.dortelor.Home;

import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class ItemCommentWritePermissionsDispatcher {
    /**
     * Distinct codes, 4 and 5, tell the two pending requests apart even though both ask for the
     * same permission.
     */
    private static final int REQUEST_CLICKCAMERA = 4;


    private static final String[] PERMISSION_CLICKCAMERA = new String[]{"android.permission.READ_EXTERNAL_STORAGE"};
    private static final int REQUEST_CLICKGALLERY = 5;

    private static final String[] PERMISSION_CLICKGALLERY = new String[]{"android.permission.READ_EXTERNAL_STORAGE"};



    /**
     * The private constructor means the class is used only through its static helpers.
     */
    private ItemCommentWritePermissionsDispatcher() {
    }

    static void clickCameraWithCheck(ItemCommentWrite ItemCommentWrite) {
        if (PermissionUtils.hasSelfPermissions(ItemCommentWrite, PERMISSION_CLICKCAMERA)) {
            ItemCommentWrite.clickCamera();
        } else {
            ActivityCompat.requestPermissions(ItemCommentWrite, PERMISSION_CLICKCAMERA, REQUEST_CLICKCAMERA);
        }
    }



    static void clickGalleryWithCheck(ItemCommentWrite ItemCommentWrite) {
        if (PermissionUtils.hasSelfPermissions(ItemCommentWrite, PERMISSION_CLICKGALLERY)) {
            ItemCommentWrite.clickGallery();
        } else {
            ActivityCompat.requestPermissions(ItemCommentWrite, PERMISSION_CLICKGALLERY, REQUEST_CLICKGALLERY);
        }
    }


    static void onRequestPermissionsResult(ItemCommentWrite ItemCommentWrite, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CLICKCAMERA:
                // Skips the call when the target SDK is below 23 and the permission is still not
                // held, or when verifyPermissions rejects grantResults; a denial ends here with no
                // message, and the toast is left to the activity.
                if ((PermissionUtils.getTargetSdkVersion(ItemCommentWrite) < 23 && !PermissionUtils.hasSelfPermissions(ItemCommentWrite, PERMISSION_CLICKCAMERA))||!PermissionUtils.verifyPermissions(grantResults)) {
                    break;
                }
                ItemCommentWrite.clickCamera();
                break;
            case REQUEST_CLICKGALLERY:
                if ((PermissionUtils.getTargetSdkVersion(ItemCommentWrite) < 23 && !PermissionUtils.hasSelfPermissions(ItemCommentWrite, PERMISSION_CLICKGALLERY))||!PermissionUtils.verifyPermissions(grantResults)) {
                    break;
                }
                ItemCommentWrite.clickGallery();
                break;
            // Request codes this class did not issue are ignored.
            default:
                break;
        }
    }
}
