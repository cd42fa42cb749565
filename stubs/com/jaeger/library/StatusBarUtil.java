// Stand-in for the StatusBarUtil library, which no registry here serves: only the one member the
// app calls, written from its caller.
package com.jaeger.library;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

public class StatusBarUtil {
    /**
     * Paints the window's status bar in the given colour, solid rather than translucent.
     */
    public static void setColorNoTranslucent(Activity activity, int color) {
        // This stub sets the colour unconditionally, with no Android version check, while the
        // library sets the status-bar colour only on versions that support it.
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
    }
}
