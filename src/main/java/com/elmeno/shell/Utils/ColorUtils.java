/*
 * Decides whether a packed colour reads as dark.
 */
package com.elmeno.shell.Utils;

import android.graphics.Color;

public class ColorUtils {
    /**
     * A colour is dark when its perceived brightness (ITU-R BT.601 weights) is below half.
     */
    public static boolean isColorDark(int color) {
        double brightness = 0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color);
        // Alpha is ignored. Pure red gives 0.299×255≈76, which is dark; pure green gives about
        // 150, which is light.
        return brightness < 128;
    }
}
