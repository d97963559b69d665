/*
 * Runs Profile's camera and gallery actions only once the storage-read permission is held. Each
 * check method runs its action at once when the permission is already granted, or else asks the
 * system for it under its own request code. onRequestPermissionsResult takes that request code and
 * the grant results back, picks the matching action, and runs it only if
 * PermissionUtils.verifyPermissions accepts the results.
 */
package com.dortelor.My;

import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class ProfilePermissionsDispatcher {

  /**
   * Both actions ask for the same permission, so only these two request codes tell the result
   * callback whether to resume the camera action or the gallery action.
   */
  private static final int REQUEST_CLICKCAMERA = 6;

  private static final String[] PERMISSION_CLICKCAMERA = new String[] {"android.permission.READ_EXTERNAL_STORAGE"};

  private static final int REQUEST_CLICKGALLERY = 7;

  private static final String[] PERMISSION_CLICKGALLERY = new String[] {"android.permission.READ_EXTERNAL_STORAGE"};

  private ProfilePermissionsDispatcher() {
  }

  static void clickCameraWithCheck(Profile target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_CLICKCAMERA)) {
      target.clickCamera();
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_CLICKCAMERA, REQUEST_CLICKCAMERA);
    }
  }

  static void clickGalleryWithCheck(Profile target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_CLICKGALLERY)) {
      target.clickGallery();
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_CLICKGALLERY, REQUEST_CLICKGALLERY);
    }
  }

  static void onRequestPermissionsResult(Profile target, int requestCode, int[] grantResults) {
    switch (requestCode) {
      case REQUEST_CLICKCAMERA:
      // Below target SDK 23, permissions are granted at install rather than at run time, so if the
      // permission is still not held, the callback returns without running the action.
      if (PermissionUtils.getTargetSdkVersion(target) < 23 && !PermissionUtils.hasSelfPermissions(target, PERMISSION_CLICKCAMERA)) {
        return;
      }
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.clickCamera();
        }
        break;
      case REQUEST_CLICKGALLERY:
      if (PermissionUtils.getTargetSdkVersion(target) < 23 && !PermissionUtils.hasSelfPermissions(target, PERMISSION_CLICKGALLERY)) {
        return;
      }
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.clickGallery();
        }
        break;
      default:
        break;
    }
  }
}
