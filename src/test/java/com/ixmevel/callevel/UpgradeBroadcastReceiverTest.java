package com.ixmevel.callevel;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The package-replaced broadcast that the manifest's receiver gets marks the app as upgraded when
 * it names the app's own package, and not when another package was replaced.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UpgradeBroadcastReceiverTest {

    @Test
    public void onlyTheAppsOwnPackageMarksItUpgraded() {
        Application app = ApplicationProvider.getApplicationContext();
        UpgradeBroadcastReceiver receiver = new UpgradeBroadcastReceiver();

        receiver.onReceive(app, new Intent(Intent.ACTION_PACKAGE_REPLACED, Uri.parse("package:com.example.other")));
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("upgraded", false));

        receiver.onReceive(app, new Intent(Intent.ACTION_PACKAGE_REPLACED, Uri.parse("package:" + app.getPackageName())));
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("upgraded", false));
    }
}
