/*
 * Robolectric tests of MainActivity, with its URL form, its "setting" preferences and its scanner
 * and web hand-offs. They also cover its permission dialogs, Diy mode, WebActivity and ColorUtils.
 * The static helpers are shared with LaunchActivityTest and mirror the app's permission list and
 * denial codes. Because AppSetting is static, it persists across tests and is reset in diyOff.
 */
package com.elmeno.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.Looper;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.elmeno.shell.Common.AppSetting;
import com.elmeno.shell.Utils.ColorUtils;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * This must match the annotation list in the activities, or grantAll leaves a permission
     * ungranted.
     */
    static final String[] PERMISSIONS = {Manifest.permission.INTERNET, Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};

    /**
     * -1 is PackageManager.PERMISSION_DENIED, one entry per requested permission.
     */
    static final int[] DENIED = {-1, -1, -1, -1, -1, -1, -1};

    static void grantAll() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
    }

    static void rationaleDue(boolean due) {
        // Only CAMERA is set, which is enough because the dispatcher counts a rationale as due
        // when any one permission needs it.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, due);
    }

    /** Asserts the latest dialog shows the given message and returns it. */
    static MaterialDialog dialogShowing(int message) {
        // The cast fails if the newest dialog is not a MaterialDialog.
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(RuntimeEnvironment.getApplication().getString(message), dialog.getContentView().getText().toString());
        return dialog;
    }

    private static void assertOpenedWeb(Activity from, String url) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(url, next.getStringExtra("data_aty1"));
        // The form activity finishes after handing off to WebActivity, so back does not return to
        // it.
        assertTrue(from.isFinishing());
    }

    private static SharedPreferences prefs() {
        // The name and mode must match what MainActivity reads and writes, with keys "URL" and
        // "ShowDefault".
        return RuntimeEnvironment.getApplication().getSharedPreferences("setting", Activity.MODE_PRIVATE);
    }

    private static MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static void click(View button) {
        button.performClick();
        // Idling the main looper runs work posted by the click before the assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void diyOff() {
        // Static fields survive between tests in the same run, so a Diy left on would skip the
        // form in later tests.
        AppSetting.Diy = false;
    }

    @Test
    public void formShowsDefaultsAndLightStatusBar() {
        MainActivity activity = start();
        // The default field text equals AppSetting.DisCustomizationUrl's initial value.
        assertEquals("http://demo.example", activity.tvUrl.getText().toString());
        assertFalse(activity.cbShowDefault.isChecked());
        assertEquals(activity.getColor(R.color.statusBarColor), activity.getWindow().getStatusBarColor());
        int flags = activity.getWindow().getDecorView().getSystemUiVisibility();
        // The light-status-bar flag (dark icons) is expected together with the configured status
        // bar colour.
        assertTrue((flags & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) != 0);
    }

    @Test
    public void savedShowDefaultOpensWebOnlyWithPermissions() {
        // commit() writes synchronously, so the activity started next reads these values.
        prefs().edit().putString("URL", "http://saved.example").putBoolean("ShowDefault", true).commit();
        MainActivity withoutPermissions = start();
        assertEquals("http://saved.example", withoutPermissions.tvUrl.getText().toString());
        assertTrue(withoutPermissions.cbShowDefault.isChecked());
        // Without permissions the saved ShowDefault only fills the form; the same preferences open
        // the web page once grantAll has run.
        assertFalse(withoutPermissions.isFinishing());

        grantAll();
        assertOpenedWeb(start(), "http://saved.example");
    }

    @Test
    public void jumpSavesAndOpensTypedUrlButNotAnEmptyOne() {
        grantAll();
        MainActivity activity = start();
        activity.tvUrl.setText("");
        click(activity.btnJump);
        // An empty URL starts nothing and saves nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(prefs().contains("URL"));

        activity.tvUrl.setText("http://typed.example");
        activity.cbShowDefault.setChecked(true);
        click(activity.btnJump);
        assertEquals("http://typed.example", prefs().getString("URL", null));
        assertTrue(prefs().getBoolean("ShowDefault", false));
        assertOpenedWeb(activity, "http://typed.example");
    }

    @Test
    public void scanResultLandsInUrlField() {
        grantAll();
        MainActivity activity = start();
        click(activity.btnScan);
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(SimpleScannerActivity.class.getName(), request.intent.getComponent().getClassName());
        // 1001 is the scan request code; the scan result is delivered back under it.
        assertEquals(1001, request.requestCode);

        // Registers one camera so the scanner's onResume has a camera to open.
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        SimpleScannerActivity scanner = Robolectric.buildActivity(SimpleScannerActivity.class, request.intent).setup().get();
        scanner.handleResult(new Result("http://scanned.example", null, null, BarcodeFormat.QR_CODE));
        assertTrue(scanner.isFinishing());
        // This passes the scanner's code 1 and intent into MainActivity's onActivityResult, which
        // fills tvUrl from the "text" extra.
        shadowOf(activity).receiveResult(request.intent, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        assertEquals("http://scanned.example", activity.tvUrl.getText().toString());
    }

    @Test
    public void permissionDialogsFollowTheAnswers() {
        rationaleDue(true);
        MainActivity activity = start();
        // With no permissions and a rationale due, Jump shows the rationale dialog instead of
        // opening a page.
        click(activity.btnJump);
        MaterialDialog rationale = (MaterialDialog) ShadowDialog.getLatestDialog();
        // NEGATIVE cancels the request, which routes to the denied message.
        rationale.getActionButton(DialogAction.NEGATIVE).performClick();
        dialogShowing(R.string.DeniedPermissionMsg);

        click(activity.btnJump);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(1, request.requestCode);
        // A refusal while the rationale is still due counts as a plain denial.
        activity.onRequestPermissionsResult(1, request.requestedPermissions, DENIED);
        dialogShowing(R.string.DeniedPermissionMsg);

        rationaleDue(false);
        // The same refusal with no rationale due is read as never-ask-again, giving the other
        // message.
        activity.onRequestPermissionsResult(1, request.requestedPermissions, DENIED);
        dialogShowing(R.string.StorageNeverAskMsg);
    }

    @Test
    public void diyModeOpensCustomUrl() {
        AppSetting.Diy = true;
        AppSetting.DisCustomizationUrl = "http://diy.example";
        // Diy opens the custom URL even though no permissions were granted here.
        assertOpenedWeb(start(), "http://diy.example");
    }

    @Test
    public void webActivityLoadsGivenUrl() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class).putExtra("data_aty1", "http://page.example");
        WebActivity web = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        // The shadow records the last URL passed to loadUrl.
        assertEquals("http://page.example", shadowOf(web.webView).getLastLoadedUrl());
        assertTrue(web.webView.getSettings().getJavaScriptEnabled());
    }

    @Test
    public void colorDarknessFollowsPerceivedBrightness() {
        assertTrue(ColorUtils.isColorDark(Color.BLACK));
        // Red gives about 76 and blue about 29, both dark; green gives about 150 and yellow about
        // 226, both light.
        assertTrue(ColorUtils.isColorDark(Color.RED));
        assertTrue(ColorUtils.isColorDark(Color.BLUE));
        assertFalse(ColorUtils.isColorDark(Color.GREEN));
        assertFalse(ColorUtils.isColorDark(Color.YELLOW));
        assertFalse(ColorUtils.isColorDark(Color.WHITE));
    }
}
