/*
 * Applies the same gate to CodiMake's camera and gallery actions: each WithCheck method calls the
 * action when READ_EXTERNAL_STORAGE is held and otherwise requests it. The activity must pass its
 * permission result to onRequestPermissionsResult, which calls the action matching the request
 * code only when the result allows it.
 */
package com.dortelor.Home;

import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class CodiMakePermissionsDispatcher {
  /**
   * Codes 2 and 3 avoid clashing with the 0 and 1 used for CodiCommentList.
   */
  private static final int REQUEST_CLICKCAMERA = 2;

  private static final int REQUEST_CLICKGALLERY = 3;

  private static final String[] PERMISSION_CLICKCAMERA = new String[] {"android.permission.READ_EXTERNAL_STORAGE"};

  private static final String[] PERMISSION_CLICKGALLERY = new String[] {"android.permission.READ_EXTERNAL_STORAGE"};

  private CodiMakePermissionsDispatcher() {
  }

  static void clickCameraWithCheck(CodiMake target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_CLICKCAMERA)) {
      target.clickCamera();
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_CLICKCAMERA, REQUEST_CLICKCAMERA);
    }
  }

  static void clickGalleryWithCheck(CodiMake target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_CLICKGALLERY)) {
      target.clickGallery();
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_CLICKGALLERY, REQUEST_CLICKGALLERY);
    }
  }

  static void onRequestPermissionsResult(CodiMake target, int requestCode, int[] grantResults) {
    switch (requestCode) {
      case REQUEST_CLICKCAMERA:
        // When the target SDK is below 23 the permission must also be held now; all grant results
        // must be granted, and otherwise nothing runs.
        if (!(PermissionUtils.getTargetSdkVersion(target) < 23 && !PermissionUtils.hasSelfPermissions(target, PERMISSION_CLICKCAMERA)) && PermissionUtils.verifyPermissions(grantResults)) {
          target.clickCamera();
        }

        break;

      case REQUEST_CLICKGALLERY:
        if (!(PermissionUtils.getTargetSdkVersion(target) < 23 && !PermissionUtils.hasSelfPermissions(target, PERMISSION_CLICKGALLERY)) && PermissionUtils.verifyPermissions(grantResults)) {
          target.clickGallery();
        }

        break;

      default:
        break;
    }
  }
}
