/*
 * Lets the user type or scan a URL and opens it in WebActivity under the data_aty1 extra, but only
 * after seven runtime permissions are held. Permission checks go through
 * MainActivityPermissionsDispatcher, which calls back into the annotated methods. HadPermission is
 * the only place that sets the HasPermission flag, and that flag gates both forwarding and
 * scanning. The entered URL and the show-default checkbox are saved in the private setting
 * preferences, and on a later start a checked box forwards straight to the saved URL. The scan
 * button starts SimpleScannerActivity, and its result fills the URL field.
 */
package com.elmeno.shell;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.jaeger.library.StatusBarUtil;
import com.elmeno.shell.Common.AppSetting;
import com.elmeno.shell.Utils.ColorUtils;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

@RuntimePermissions
public class MainActivity extends Activity {
    @BindView(R.id.tv_Url)
    EditText tvUrl;
    @BindView(R.id.btn_Jump)
    Button btnJump;
    @BindView(R.id.btn_Scan)
    Button btnScan;
    @BindView(R.id.cbShowDefault)
    CheckBox cbShowDefault;
    /**
     * Starts false and is only ever set to true, by HadPermission; nothing resets it.
     */
    boolean HasPermission = false;
    @BindView(R.id.iv_bg)
    ImageView ivBg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        StatusBarUtil.setColorNoTranslucent(this, getResources().getColor(R.color.statusBarColor));

        // Dark status bar icons for a light bar colour, default light icons otherwise.
        if (!ColorUtils.isColorDark(getResources().getColor(R.color.statusBarColor))) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);

        }
        // In this mode the URL screen is skipped entirely and a fixed URL from AppSetting is
        // opened; finish removes this activity from the back stack.
        if (AppSetting.Diy) {
            Intent intent = new Intent(MainActivity.this, WebActivity.class);
            intent.putExtra("data_aty1", AppSetting.DisCustomizationUrl);
            startActivity(intent);
            finish();

        } else {
            SharedPreferences sshare = getSharedPreferences("setting",
                    MODE_PRIVATE);
            // Falls back to a built-in default URL when nothing has been saved.
            String url = sshare.getString("URL", "http://demo.example");
            Boolean showdefault = sshare.getBoolean("ShowDefault", false);
            tvUrl.setText(url);
            cbShowDefault.setChecked(showdefault);
            if (showdefault) {
                MainActivityPermissionsDispatcher.HadPermissionWithPermissionCheck(MainActivity.this);
                // The check above sets HasPermission synchronously only when all permissions are
                // already granted. If a rationale or system request is shown instead, the flag is
                // still false and this screen stays open.
                if (tvUrl.getText().toString().length() > 0 && HasPermission == true) {
                    Intent intent = new Intent(MainActivity.this, WebActivity.class);
                    intent.putExtra("data_aty1", tvUrl.getText().toString());
                    startActivity(intent);
                    finish();

                }
            }
        }

    }

    /**
     * This annotation's list must match the dispatcher's array, which is what is actually
     * requested.
     */
    @NeedsPermission({Manifest.permission.INTERNET, Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE})
    void HadPermission() {
        HasPermission = true;

    }

    @OnShowRationale({Manifest.permission.INTERNET, Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE})
    void GetPermission(final PermissionRequest request) {
        showRationale(this, request);
    }

    /**
     * The rationale dialog, shared with LaunchActivity: OK proceeds to the request, Cancel
     * cancels it.
     */
    static void showRationale(Activity activity, final PermissionRequest request) {
        // The request object decides what the buttons do: in both dispatchers, proceed re-issues
        // the system request and cancel ends in DeniedPermission.
        new MaterialDialog.Builder(activity)
                .title(R.string.DialogTile)
                .content("使用此功能需要相机，位置权限和存储权限，下一步将继续请求权限")
                .positiveText(R.string.BtnSure)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                        request.proceed();
                    }
                })
                .negativeText(R.string.BtnCancel)
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        request.cancel();
                    }
                })
                .show();


    }

    @OnPermissionDenied({Manifest.permission.INTERNET, Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE})
    void DeniedPermission() {

        // Shows only a title and message; the flow ends here until the next check.
        new MaterialDialog.Builder(this)
                .title(R.string.DialogTile)
                .content(R.string.DeniedPermissionMsg)
                .show();

    }

    @OnNeverAskAgain({Manifest.permission.INTERNET, Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE})
    void NerverAskPermission() {
        new MaterialDialog.Builder(this)
                .title(R.string.DialogTile)
                .content(R.string.StorageNeverAskMsg)
                .show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Without this forwarding the dispatcher never learns the outcome, and none of the
        // callbacks runs after a system prompt.
        MainActivityPermissionsDispatcher.onRequestPermissionsResult(MainActivity.this, requestCode, grantResults);
    }

    @OnClick({R.id.btn_Jump, R.id.btn_Scan})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_Jump:
                MainActivityPermissionsDispatcher.HadPermissionWithPermissionCheck(MainActivity.this);

                // Saving happens only when forwarding, so an empty URL or a missing permission
                // leaves the stored values unchanged; commit writes synchronously before the
                // activity finishes.
                if (tvUrl.getText().toString().length() > 0 && HasPermission == true) {
                    SharedPreferences.Editor editor = getSharedPreferences("setting", MODE_PRIVATE).edit();
                    editor.putString("URL", tvUrl.getText().toString());
                    editor.putBoolean("ShowDefault", cbShowDefault.isChecked());
                    editor.commit();
                    Intent intent = new Intent(MainActivity.this, WebActivity.class);
                    intent.putExtra("data_aty1", tvUrl.getText().toString());
                    startActivity(intent);
                    finish();
                }
                break;
            case R.id.btn_Scan:
                MainActivityPermissionsDispatcher.HadPermissionWithPermissionCheck(MainActivity.this);
                if (HasPermission) {
                    // Request code 1001 ties the scanner's result to onActivityResult.
                    startActivityForResult(new Intent(MainActivity.this, SimpleScannerActivity.class), 1001);

                }
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1 updates the field; a cancel (0) or any other code leaves the typed
        // URL as it was.
        if (requestCode == 1001 && resultCode == 1) {
            String url = data.getStringExtra("text");
            tvUrl.setText(url);
        }
    }


}
