/*
 * Receives FCM messages and token refreshes for the app. A message with the uninstall-tracking key
 * is dropped. Other data messages go first to the third-party marketing manager, and only if it
 * declines them to a new PushNotifMessageParser. The notification part of a message is only
 * logged. A refreshed token is passed to the marketing manager and announced through an in-process
 * local broadcast.
 */
package com.ixmevel.callevel.fcm;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ixmevel.callevel.CalleVelActivity;
import com.ixmevel.callevel.logging.log.LogUtil;
import com.ixmevel.callevel.marketing.MarketingModule;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

public class RKFcmListenerService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(final RemoteMessage message) {
        LogUtil.d("RKFcmListenerService", "FCM message from: " + message.getFrom());

        //Create application start intent to be used in push notification pending intents
        Intent startIntent = new Intent(this, CalleVelActivity.class);

        //uninstall tracking
        if (message.getData().containsKey("af-uinstall-tracking")) {
            // Returns before any payload parsing or body logging, so such messages produce no
            // notification.
            return;
        }

        //Parse payload
        if (message.getData().size() > 0) {
            // Raw Map because the parser takes a Map of String to String.
            Map payload = message.getData();
            LogUtil.d("RKFcmListenerService", "FCM message data payload: " + payload);

            // A true result means the marketing manager consumed the message, so the app's own
            // parser never sees it.
            if (MarketingModule.INSTANCE.getThirdPartyMarketingManager().handleMessageReceived(this.getApplicationContext(), message)) {
                LogUtil.d("RKFcmListenerService", "Message was already handled.");
            } else {
                PushNotifMessageParser messageParser = new PushNotifMessageParser(this);
                // startIntent carries no extras, so the parser's putExtras calls add nothing from
                // it.
                messageParser.handleDataPayload(payload, startIntent);
            }
        } else {
            LogUtil.w("RKFcmListenerService", "FCM message contained no data payload");
        }

        //Log message body
        if (message.getNotification() != null) {
            LogUtil.d("RKFcmListenerService", "FCM message notification body: " + message.getNotification().getBody());
        } else {
            LogUtil.w("RKFcmListenerService", "FCM message contained no notification payload");
        }
    }

    @Override
    public void onNewToken(final String token) {
        super.onNewToken(token);

        LogUtil.d("RKFcmListenerService", "Refreshed FCM Firebase token");

        MarketingModule.INSTANCE.getThirdPartyMarketingManager().handleTokenRefresh(token);

        Intent intent = new Intent();
        // Only the action is set; receivers react to the event and must fetch the token
        // themselves.
        intent.setAction("callevel.intent.action.pushTokenRefresh");

        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }
}
