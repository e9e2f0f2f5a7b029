package com.ixmevel.callevel;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixmevel.callevel.preference.RKPreferenceManager;

public class UpgradeBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, final Intent intent) {

        final String packageName = intent.getDataString();
        // Package broadcasts carry data as "package:<name>", so the suffix test matches this app's
        // own package, e.g. "package:com.example.app" ends with "com.example.app".
        if (packageName.endsWith(context.getPackageName())) {
            RKPreferenceManager.getInstance(context).setUpgraded(true);
        }

    }

}
