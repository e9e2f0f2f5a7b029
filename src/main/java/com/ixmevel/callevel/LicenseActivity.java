package com.ixmevel.callevel;

import android.os.Bundle;
import android.widget.TextView;

import com.ixmevel.callevel.ui.base.BaseActivity;
import com.google.android.gms.common.OpenSourceLicenseInfo;

public class LicenseActivity extends BaseActivity {

    private TextView licenseInfo;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.license_page_layout);
        licenseInfo = findViewById(R.id.licenses_field);
        // The text comes from Google Play services at runtime, so the page shows whatever it
        // returns on this device (the served GoogleApiAvailability no longer has the call).
        final String licenses = OpenSourceLicenseInfo.of(this);
        licenseInfo.setText(licenses);
    }
}
