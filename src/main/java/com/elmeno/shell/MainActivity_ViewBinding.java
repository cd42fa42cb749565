/*
 * Wires MainActivity's views. The constructor looks up five views by id under a root view, stores
 * them in the activity's fields, and attaches one click listener to each of the two buttons, both
 * forwarding to MainActivity.onClick. unbind reverses this and may be called only once.
 */
package com.elmeno.shell;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class MainActivity_ViewBinding implements Unbinder {
    private MainActivity target;
    private View btnJumpView;
    private View btnScanView;

    @UiThread
    public MainActivity_ViewBinding(MainActivity activity) {
        // Uses the window's decor view as the search root, so the layout must already be set.
        this(activity, activity.getWindow().getDecorView());
    }

    @UiThread
    public MainActivity_ViewBinding(final MainActivity target, View source) {
        this.target = target;
        // Throws with the given description if the id is missing or the view has another type.
        target.tvUrl = Utils.findRequiredViewAsType(source, R.id.tv_Url, "field 'tvUrl'", EditText.class);
        View view = Utils.findRequiredView(source, R.id.btn_Jump, "field 'btnJump' and method 'onClick'");
        target.btnJump = Utils.castView(view, R.id.btn_Jump, "field 'btnJump'", Button.class);
        this.btnJumpView = view;
        // Debouncing drops repeat clicks until the listener re-enables itself on the main thread,
        // so a double tap does not start two permission checks.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_Scan, "field 'btnScan' and method 'onClick'");
        target.btnScan = Utils.castView(view, R.id.btn_Scan, "field 'btnScan'", Button.class);
        this.btnScanView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        target.cbShowDefault = Utils.findRequiredViewAsType(source, R.id.cbShowDefault, "field 'cbShowDefault'", CheckBox.class);
        target.ivBg = Utils.findRequiredViewAsType(source, R.id.iv_bg, "field 'ivBg'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MainActivity target = this.target;
        if (target == null) {
            // A second unbind is a programming error, not a no-op.
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.tvUrl = null;
            target.btnJump = null;
            target.btnScan = null;
            target.cbShowDefault = null;
            target.ivBg = null;
            // Listeners are removed so the buttons no longer hold a reference to the activity.
            this.btnJumpView.setOnClickListener(null);
            this.btnJumpView = null;
            this.btnScanView.setOnClickListener(null);
            this.btnScanView = null;
        }
    }
}
