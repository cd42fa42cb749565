/*
 * Drives the runtime-permission flow for LaunchActivity. HadPermissionWithPermissionCheck does one
 * of three things: it calls HadPermission at once, hands a resumable request to GetPermission, or
 * asks the system for seven permissions. onRequestPermissionsResult then maps the answer for
 * request code 0 to HadPermission, NerverAskPermission or DeniedPermission. The flow only finishes
 * if the activity forwards its own result callback here.
 */
package com.elmeno.shell;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

/**
 * Runs the permission flow for LaunchActivity, requesting with REQUEST_HADPERMISSION.
 */
final class LaunchActivityPermissionsDispatcher {
    /**
     * Must match the permissions on the activity's annotated methods, because this array is what
     * is actually checked and requested.
     */
    private static final String[] PERMISSION_HADPERMISSION = new String[]{"android.permission.INTERNET", "android.permission.CAMERA", "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE"};
    private static final int REQUEST_HADPERMISSION = 0;

    private LaunchActivityPermissionsDispatcher() {
    }

    static void HadPermissionWithPermissionCheck(@NonNull LaunchActivity activity) {
        // True only when all seven are granted, so a single missing one leads to the rationale or
        // a new request.
        if (PermissionUtils.hasSelfPermissions(activity, PERMISSION_HADPERMISSION)) {
            activity.HadPermission();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(activity, PERMISSION_HADPERMISSION)) {
            activity.GetPermission(new LaunchActivityHadPermissionPermissionRequest(activity));
        } else {
            ActivityCompat.requestPermissions(activity, PERMISSION_HADPERMISSION, REQUEST_HADPERMISSION);
        }

    }

    static void onRequestPermissionsResult(@NonNull LaunchActivity activity, int requestCode, int[] grantResults) {
        switch(requestCode) {
            case REQUEST_HADPERMISSION:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    activity.HadPermission();
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(activity, PERMISSION_HADPERMISSION)) {
                    activity.NerverAskPermission();
                } else {
                    activity.DeniedPermission();
                }
            default:
        }
    }

    private static final class LaunchActivityHadPermissionPermissionRequest implements PermissionRequest {
        /**
         * Weak so that a dialog still holding this request does not keep a finished activity
         * alive; once the activity is gone, proceed and cancel do nothing.
         */
        private final WeakReference<LaunchActivity> weakTarget;

        private LaunchActivityHadPermissionPermissionRequest(@NonNull LaunchActivity activity) {
            this.weakTarget = new WeakReference<>(activity);
        }

        @Override
        public void proceed() {
            LaunchActivity activity = this.weakTarget.get();
            if (activity != null) {
                ActivityCompat.requestPermissions(activity, LaunchActivityPermissionsDispatcher.PERMISSION_HADPERMISSION, REQUEST_HADPERMISSION);
            }
        }

        @Override
        public void cancel() {
            LaunchActivity activity = this.weakTarget.get();
            if (activity != null) {
                activity.DeniedPermission();
            }
        }
    }
}
