/*
 * PermissionsDispatcher builds LaunchActivityPermissionsDispatcher from the @RuntimePermissions
 * class and the four annotated methods. onCreate hands the first check to the dispatcher.
 * Depending on grant state and on whether a rationale is due, the dispatcher calls one of the
 * handlers. Android reports the system prompt's outcome to onRequestPermissionsResult, which must
 * pass it back so the dispatcher can pick the granted, denied or never-ask handler. Every path
 * ends in openMain, so a refusal never keeps the user here.
 */
package com.elmeno.shell;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.afollestad.materialdialogs.MaterialDialog;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

/**
 * The launcher: asks for the permissions, then opens MainActivity. A refusal is shown first and
 * MainActivity follows when that dialog is dismissed; its buttons ask again.
 */
@RuntimePermissions
public class LaunchActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs HadPermission at once when all seven are held; otherwise it shows the rationale
        // when one is due, or requests them (request code 0, as the test sees).
        LaunchActivityPermissionsDispatcher.HadPermissionWithPermissionCheck(LaunchActivity.this);
    }

    /**
     * The four annotations carry the same permission list, and the processor pairs the handlers by
     * that list, so a change to one must be copied to all four.
     */
    @NeedsPermission({Manifest.permission.INTERNET, Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE})
    void HadPermission() {
        openMain();
    }

    @OnShowRationale({Manifest.permission.INTERNET, Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE})
    void GetPermission(final PermissionRequest request) {
        // The PermissionRequest's proceed asks the system again and its cancel routes to
        // DeniedPermission; the dialog itself is MainActivity's shared helper.
        MainActivity.showRationale(this, request);
    }

    @OnPermissionDenied({Manifest.permission.INTERNET, Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE})
    void DeniedPermission() {
        // Reached on a refusal while a rationale is still due, including cancelling the rationale.
        showMessageThenMain(R.string.DeniedPermissionMsg);
    }

    @OnNeverAskAgain({Manifest.permission.INTERNET, Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE})
    void NerverAskPermission() {
        // Reached when the refusal comes with no rationale due, meaning the system will not ask
        // again.
        showMessageThenMain(R.string.StorageNeverAskMsg);
    }

    private void showMessageThenMain(int message) {
        new MaterialDialog.Builder(this)
                .title(R.string.DialogTile)
                .content(message)
                .dismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        openMain();
                    }
                })
                .show();
    }

    private void openMain() {
        startActivity(new Intent(LaunchActivity.this, MainActivity.class));
        // Finishing removes the launcher from the back stack, so back from MainActivity does not
        // come here and check the permissions again.
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Without this forward the dispatcher never learns the answer and none of the annotated
        // handlers run after the system prompt.
        LaunchActivityPermissionsDispatcher.onRequestPermissionsResult(LaunchActivity.this, requestCode, grantResults);
    }
}
