/*
 * Runs CodiCommentList's camera and gallery actions only when the READ_EXTERNAL_STORAGE permission
 * is held, and otherwise asks for it. Each WithCheck method either calls the action directly or
 * requests the permission with that action's request code. The activity must forward its
 * permission result to onRequestPermissionsResult, which matches the code and calls the action
 * only when the result allows it.
 */
package com.dortelor.Home;

import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class CodiCommentListPermissionsDispatcher {
  /**
   * Codes 0 and 1 tell the two actions apart in the permission result; CodiMake's dispatcher uses
   * 2 and 3.
   */
  private static final int REQUEST_CLICKCAMERA = 0;

  private static final int REQUEST_CLICKGALLERY = 1;

  private static final String[] PERMISSION_CLICKCAMERA = new String[] {"android.permission.READ_EXTERNAL_STORAGE"};

  private static final String[] PERMISSION_CLICKGALLERY = new String[] {"android.permission.READ_EXTERNAL_STORAGE"};

  private CodiCommentListPermissionsDispatcher() {
  }

  static void clickCameraWithCheck(CodiCommentList target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_CLICKCAMERA)) {
      target.clickCamera();
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_CLICKCAMERA, REQUEST_CLICKCAMERA);
    }
  }

  static void clickGalleryWithCheck(CodiCommentList target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_CLICKGALLERY)) {
      target.clickGallery();
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_CLICKGALLERY, REQUEST_CLICKGALLERY);
    }
  }

  static void onRequestPermissionsResult(CodiCommentList target, int requestCode,
                                         int[] grantResults) {
    switch (requestCode) {
      case REQUEST_CLICKCAMERA:
        // On a target SDK below 23 the permission must also be held; in either case every grant
        // result must be granted, and a denial does nothing.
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
