/*
 * Runs the same permission flow for MainActivity. A check either calls HadPermission, passes a
 * resumable request to GetPermission, or calls ActivityCompat.requestPermissions, and a result
 * handler maps the answer to one of three activity callbacks. HadPermission is called
 * synchronously only when everything is already granted; otherwise the outcome arrives later
 * through onRequestPermissionsResult, which the activity forwards.
 */
package com.elmeno.shell;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

/**
 * Same flow as for LaunchActivity, but with request code 1.
 */
final class MainActivityPermissionsDispatcher {
    private static final String[] PERMISSION_HADPERMISSION = new String[]{"android.permission.INTERNET", "android.permission.CAMERA", "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE"};
    /**
     * onRequestPermissionsResult reacts only to this code, so results for any other request code
     * are ignored.
     */
    private static final int REQUEST_HADPERMISSION = 1;

    private MainActivityPermissionsDispatcher() {
    }

    static void HadPermissionWithPermissionCheck(@NonNull MainActivity activity) {
        if (PermissionUtils.hasSelfPermissions(activity, PERMISSION_HADPERMISSION)) {
            activity.HadPermission();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(activity, PERMISSION_HADPERMISSION)) {
            activity.GetPermission(new MainActivityHadPermissionPermissionRequest(activity));
        } else {
            ActivityCompat.requestPermissions(activity, PERMISSION_HADPERMISSION, REQUEST_HADPERMISSION);
        }

    }

    static void onRequestPermissionsResult(@NonNull MainActivity activity, int requestCode, int[] grantResults) {
        switch(requestCode) {
            case REQUEST_HADPERMISSION:
                // Needs every grant result to be granted; an empty array, as when the request is
                // interrupted, counts as failure.
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    activity.HadPermission();
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(activity, PERMISSION_HADPERMISSION)) {
                    activity.NerverAskPermission();
                } else {
                    activity.DeniedPermission();
                }
            // The case above falls into this empty default, which does nothing.
            default:
        }
    }

    private static final class MainActivityHadPermissionPermissionRequest implements PermissionRequest {
        private final WeakReference<MainActivity> weakTarget;

        private MainActivityHadPermissionPermissionRequest(@NonNull MainActivity activity) {
            this.weakTarget = new WeakReference<>(activity);
        }

        /**
         * Re-issues the system request with the same code, so its answer returns through
         * onRequestPermissionsResult.
         */
        @Override
        public void proceed() {
            MainActivity activity = this.weakTarget.get();
            if (activity != null) {
                ActivityCompat.requestPermissions(activity, MainActivityPermissionsDispatcher.PERMISSION_HADPERMISSION, REQUEST_HADPERMISSION);
            }
        }

        /**
         * Declining the rationale is treated as an ordinary denial.
         */
        @Override
        public void cancel() {
            MainActivity activity = this.weakTarget.get();
            if (activity != null) {
                activity.DeniedPermission();
            }
        }
    }
}
