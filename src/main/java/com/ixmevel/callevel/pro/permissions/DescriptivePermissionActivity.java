/*
 * Shows a screen that asks the user for one runtime permission, which arrives in the starting
 * intent together with a description and an icon. On create, the screen either shows the
 * description and waits for the button, or requests the permission at once when the system says no
 * rationale is due. The request's result records a denial in preferences. Then onwards starts the
 * screen that NavigationDirector picks for this permission and closes this one.
 */
package com.ixmevel.callevel.pro.permissions;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixmevel.callevel.pro.NavigationDirector;
import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.pro.baseviews.BaseWearActivity;
import com.ixmevel.callevel.pro.preference.RKPreferenceManager;

import java.util.HashMap;
import java.util.Map;

public class DescriptivePermissionActivity extends BaseWearActivity {

    private static final String KEY_PERMISSION = "PERMISSION";
    private static final String KEY_PERMISSION_DESCRIPTION = "PERMISSION_DESCRIPTION";
    private static final String KEY_PERMISSION_ICON = "PERMISSION_ICON";
    /**
     * This code is only passed to requestPermissions; the result callback does not check it.
     */
    private static final int PERMISSION_REQUEST_CODE = 93232;

    @BindView(R.id.button) Button button;
    @BindView(R.id.text) TextView text;
    @BindView(R.id.icon) ImageView imageView;

    private String permission;
    private String permissionDescription;
    private Intent finishedIntent;

    /**
     * Builds the intent this activity reads back: setValues takes the permission and description,
     * and onCreate takes the icon.
     */
    public static Intent getStartingIntent(Context context, String permission, String permissionDescription, @DrawableRes int icon) {
        Intent intent = new Intent(context, DescriptivePermissionActivity.class);

        intent.putExtra(KEY_PERMISSION, permission);
        intent.putExtra(KEY_PERMISSION_DESCRIPTION, permissionDescription);
        intent.putExtra(KEY_PERMISSION_ICON, icon);

        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.permission_request_layout);

        // Binding must follow setContentView, because it looks views up in that layout, and must
        // precede the branch that writes to text and imageView.
        ButterKnife.bind(this);

        // setValues must run before the check, because the check needs the permission read from
        // the intent.
        setValues();
        // When no rationale is due, as on a first request or after the user chose not to be asked
        // again, the system dialog opens straight away without showing the description.
        if (PermissionUtils.shouldExplainPermission(this, permission)) {
            text.setText(permissionDescription);
            imageView.setImageResource(getIntent().getIntExtra(KEY_PERMISSION_ICON, 0));
        } else {
            requestPermission();
        }
    }

    @OnClick(R.id.button)
    void requestPermission() {
        ActivityCompat.requestPermissions(this, new String[]{permission}, PERMISSION_REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // grantResults is empty when the request was interrupted
        if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            RKPreferenceManager.getInstance(this).setPermissionDenied(permission);
        }
        onwards();
    }

    private void onwards() {
        // Calling finish after startActivity removes this screen from the back stack, so pressing
        // back does not return to the request.
        startActivity(NavigationDirector.getPermissionRequestFinishedIntent(this, permission));
        finish();
    }

    private void setValues() {
        Intent intent = getIntent();
        permission = intent.getStringExtra(KEY_PERMISSION);
        permissionDescription = intent.getStringExtra(KEY_PERMISSION_DESCRIPTION);
    }

    @Override
    protected String viewName() {
        // viewName and getAttributes give BaseWearActivity this screen's name and the requested
        // permission.
        return "app.watch.permission";
    }

    @Override
    protected Map<String, String> getAttributes() {
        Map<String, String> attributes = new HashMap<>();
        attributes.put("permission", getIntent().getStringExtra(KEY_PERMISSION));
        return attributes;
    }
}
