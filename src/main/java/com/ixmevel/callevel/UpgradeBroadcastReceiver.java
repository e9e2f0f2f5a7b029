package com.ixmevel.callevel;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixmevel.callevel.preference.RKPreferenceManager;

public class UpgradeBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, final Intent intent) {

        final String packageName = intent.getDataString();
        // Package broadcasts carry data as "package:<name>", so the whole string is compared with
        // this app's own package, e.g. "package:com.example.app" for "com.example.app".
        if (("package:" + context.getPackageName()).equals(packageName)) {
            RKPreferenceManager.getInstance(context).setUpgraded(true);
        }

    }

}
