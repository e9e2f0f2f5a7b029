/*
 * Passes each install-referrer broadcast to two analytics receivers, Localytics' ReferralReceiver
 * and then AppsFlyer's SingleInstallBroadcastReceiver, creating a new instance of each every time.
 */
package com.android.vending;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.appsflyer.SingleInstallBroadcastReceiver;
import com.localytics.android.ReferralReceiver;

public class InstallReferrerBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        new ReferralReceiver().onReceive(context, intent);
        new SingleInstallBroadcastReceiver().onReceive(context, intent);
    }
}
