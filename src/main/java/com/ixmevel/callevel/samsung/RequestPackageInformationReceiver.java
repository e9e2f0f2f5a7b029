/*
 * Answers a broadcast that asks for package information by broadcasting a reply back to the health
 * app's package. The reply carries this app's package name, display name, an integer type, a
 * launch action, an id and an icon string read from resources. Broadcasts with any other action
 * are ignored. No state is kept between calls, and nothing waits for or checks the reply.
 */
package com.ixmevel.callevel.samsung;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixmevel.callevel.pro.R;

/**
 * This receiver is used to receive the app package information request
 * from Samsung S Health and send the package
 * information back to Samsung S Health
 */
public class RequestPackageInformationReceiver extends BroadcastReceiver
{
    /**
     * The receiver reacts only to this action, which is built from the same prefix as the reply
     * action.
     */
    private static final String ACTION_REQUEST_PACKAGE_INFO =
            "com.sec.shealth" + ".request.package.information";
    private static final String ACTION_SEND_PACKAGE_INFO =
            "com.sec.shealth" + ".send.package.information";

    //Samsung S Health package information (some are custom info for CalleVel app)
    private static final String EXTRA_PACKAGE_NAME = "package_name";
    private static final String EXTRA_APP_NAME = "application_name";
    private static final String EXTRA_APP_ID = "app_id";
    private static final String EXTRA_APP_ACTIONS = "actions";
    private static final String EXTRA_APP_TYPE = "app_type";
    private static final String EXTRA_APP_ICON = "app_icon";

    /**
     * It is put as an int extra, so the receiving side must read it as an int and not as a string.
     */
    private static final int APP_TYPE_NOTIFICATION = 2;
    private static final String APP_ACTION_MAIN = "com.ixmevel.callevel.intent.action.MAIN";
    private static final String APP_ID = "YOUR_SHEALTH_APP_ID";
    private static final String SHEALTH_PACKAGE = "com.sec.android.app.shealth";

    @Override
    public void onReceive(Context context, Intent intent) {
        // Only the request action produces a reply, and any other action falls through with no
        // effect.
        if (intent.getAction().equals(ACTION_REQUEST_PACKAGE_INFO)) {
            //get the application information
            String appName = context.getPackageName();
            // The icon is sent as the text of a string resource, not as a bitmap or a resource id.
            String iconData = context.getString(R.string.shealth_app_icon);

            Intent sendPackageInfoIntent = new Intent(ACTION_SEND_PACKAGE_INFO);
            sendPackageInfoIntent.putExtra(EXTRA_PACKAGE_NAME, appName);
            sendPackageInfoIntent.putExtra(EXTRA_APP_NAME, "CalleVel");
            sendPackageInfoIntent.putExtra(EXTRA_APP_TYPE, APP_TYPE_NOTIFICATION);
            sendPackageInfoIntent.putExtra(EXTRA_APP_ACTIONS, APP_ACTION_MAIN);
            sendPackageInfoIntent.putExtra(EXTRA_APP_ID, APP_ID);
            sendPackageInfoIntent.putExtra(EXTRA_APP_ICON, iconData);
            // Setting the package limits delivery of the reply to receivers in that one package.
            sendPackageInfoIntent.setPackage(SHEALTH_PACKAGE);

            // The broadcast is sent without waiting for a result.
            context.sendBroadcast(sendPackageInfoIntent);
        }
    }
}
