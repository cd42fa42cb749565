/*
 * Robolectric tests of the launcher path. launch() finds the entry activity through the manifest,
 * as a home screen would. One test pre-grants the permissions and expects MainActivity at once.
 * The other refuses them and expects a dialog, then MainActivity after dismissal. The helpers come
 * from MainActivityTest.
 */
package com.elmeno.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** Starts the app as a launcher does: the manifest's MAIN/LAUNCHER activity. */
@RunWith(RobolectricTestRunner.class)
public class LaunchActivityTest {

    private static Activity launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Resolving through the manifest makes the test fail if the MAIN/LAUNCHER entry stops
        // pointing at LaunchActivity.
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
        Class<? extends Activity> launcher = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
        return Robolectric.buildActivity(launcher, intent).setup().get();
    }

    @Test
    public void grantedPermissionsLeadToMainActivity() throws Exception {
        // Granting before launch makes the dispatcher call HadPermission directly, with no request
        // and no dialog.
        MainActivityTest.grantAll();
        Activity launcher = launch();
        assertEquals(LaunchActivity.class, launcher.getClass());
        assertEquals(MainActivity.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
        assertTrue(launcher.isFinishing());
    }

    @Test
    public void deniedPermissionsShowDialogThenMainActivity() throws Exception {
        Activity launcher = launch();
        ShadowActivity.PermissionsRequest request = shadowOf(launcher).getLastRequestedPermission();
        assertEquals(0, request.requestCode);
        // A due rationale makes the dispatcher treat the refusal as a plain denial
        // (DeniedPermissionMsg) rather than never-ask-again.
        MainActivityTest.rationaleDue(true);
        launcher.onRequestPermissionsResult(0, request.requestedPermissions, MainActivityTest.DENIED);
        MainActivityTest.dialogShowing(R.string.DeniedPermissionMsg).dismiss();
        // The dialog's dismiss listener arrives as a posted message, so the looper must run before
        // MainActivity's start is visible.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MainActivity.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
    }
}
