/*
 * Receives Firebase Cloud Messaging messages and token refreshes and routes them onward. A
 * message's data map goes first to the third-party marketing manager. Only if that manager reports
 * the message as unhandled does PushNotifMessageParser process it, with an intent aimed at
 * CalleVelActivity. Notification payloads are only logged here. A new token is handed to the
 * marketing manager and then announced on the user-auth event bus.
 */
package com.ixmevel.callevel.pushnotifications;

import android.content.Intent;

import com.ixmevel.callevel.CalleVelActivity;
import com.ixmevel.callevel.core.authEvents.UserAuthEvent;
import com.ixmevel.callevel.core.authEvents.UserAuthEvents;
import com.ixmevel.callevel.logging.log.LogUtil;
import com.ixmevel.callevel.marketing.MarketingModule;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

/**
 * Service for receiving push notifications. This service receives and handles push notifications
 * via the FCM provider.
 */
public class RKFcmListenerService extends FirebaseMessagingService {

    private static final String TAG = "RKFcmListenerService";

    @Override
    public void onMessageReceived(RemoteMessage message) {
        LogUtil.d(TAG, "FCM message from: " + message.getFrom());

        // Intent that targets the main activity; it is passed to the parser as its base intent.
        Intent baseIntent = new Intent(this, CalleVelActivity.class);
        // AppsFlyer uninstall-tracking messages are ignored
        if (message.getData().containsKey("af-uinstall-tracking")) {
            return;
        }

        if (message.getData().size() > 0) {
            Map<String, String> data = message.getData();
            LogUtil.d(TAG, "FCM message data payload: " + data);

            // A true return means the marketing manager consumed the message, so the app's own
            // parser is skipped; only on false does the parser run.
            if (MarketingModule.INSTANCE.getThirdPartyMarketingManager().handleMessageReceived(getApplicationContext(), message)) {
                LogUtil.d(TAG, "Message was already handled.");
            } else {
                PushNotifMessageParser parser = new PushNotifMessageParser(this);
                parser.handleDataPayload(data, baseIntent);
            }
        } else {
            LogUtil.w(TAG, "FCM message contained no data payload");
        }

        // This check runs whether or not a data payload was present, and the notification body is
        // only logged, never acted on in this method.
        if (message.getNotification() != null) {
            LogUtil.d(TAG, "FCM message notification body: " + message.getNotification().getBody());
        } else {
            LogUtil.w(TAG, "FCM message contained no notification payload");
        }
    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        LogUtil.d(TAG, "Refreshed FCM Firebase token");
        MarketingModule.INSTANCE.getThirdPartyMarketingManager().handleTokenRefresh(token);
        // Posted only after the token has been handed to the marketing manager; the event is a
        // shared singleton and carries no token itself.
        UserAuthEvents.getInstance().postEvent(UserAuthEvent.PushTokenRefreshed.INSTANCE);
    }
}
