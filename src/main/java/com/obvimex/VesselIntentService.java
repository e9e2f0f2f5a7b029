/*
 * Handles the two push intents a broadcast receiver forwards to this service: registration results
 * and incoming messages. A registration result is checked in order: an error is logged, a new
 * token is registered with DeviceRegistrar and stored under "vessel.push_token", or an
 * unregistration clears the stored token and unregisters. An incoming message is parsed from the
 * "vessel.push" extra and must carry a message object or target URL, plus a positive campaign id.
 * When the SDK is initialized, a URL-only message is fetched before being shown and tracked. Each
 * normal return ends by handing the intent back to VesselBroadcastReceiver.completeIntent.
 */
package com.obvimex;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;
import com.obvimex.core.DeviceRegistrar;
import com.obvimex.errors.VesselError;

import org.json.JSONObject;

import vessel.util.MessageFetcher;
import vessel.util.VesselUtils;
import vessel.push.PushMessage;

/**
 * Listens for messages from C2DM and hands them off to our Push handling code.
 */
public class VesselIntentService extends IntentService {
    /**
     * IntentService uses this name for its worker thread.
     */
    public VesselIntentService() {
        super("VesselIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String action = intent.getAction();
        if (action.equals("com.google.android.c2dm.intent.REGISTRATION")) {
            String token       = intent.getStringExtra("registration_id");
            String error       = intent.getStringExtra("error");
            String unregisted  = intent.getStringExtra("unregistered");
            Context context    = getApplicationContext();
            String senderID    = VesselUtils.getString(context, "vessel.sender_id");
            // Error is checked first, so an intent carrying both an error and a token only logs
            // the error; a token likewise wins over an unregistration flag.
            if (error != null) {
                VesselUtils.logError("Failed to register gcm: " + error);
            } else if (!TextUtils.isEmpty(token)) {
                DeviceRegistrar.getInstance(context).registerPushToken(token, senderID);
                VesselUtils.logInfo("Received a push token from GCM, registering device with Vessel");
                VesselUtils.putString(context, "vessel.push_token", token);
            } else if (!TextUtils.isEmpty(unregisted)) {
                VesselUtils.logInfo("Unregistered device from GCM");
                VesselUtils.remove(context, "vessel.push_token");
                DeviceRegistrar.getInstance(context).unregisterPushToken();
            }
        } else if (action.equals("com.google.android.c2dm.intent.RECEIVE")) {
            // The whole receive path runs while holding this service's monitor.
            synchronized(this) {
                Bundle payload = intent.getExtras();
                if (payload != null) {
                    String vesselPayload = payload.getString("vessel.push");
                    if (!TextUtils.isEmpty(vesselPayload)) {
                        VesselUtils.logInfo("Received a push notification.");
                        try {
                            JSONObject jsonObject = JSONObjectInstrumentation.init(vesselPayload);
                            String msgURL = jsonObject.optString("target_url");
                            JSONObject msg = jsonObject.optJSONObject("message");
                            // optString yields an empty string for a missing key, so a payload
                            // lacking both "target_url" and "message" stops here.
                            if (TextUtils.isEmpty(msgURL) && msg == null) {
                                VesselUtils.logError("Failed to fetch message from vessel push message");
                            } else {
                                long campaignId = jsonObject.optLong("campaign_id");
                                // optLong returns 0 when "campaign_id" is absent or not numeric,
                                // so a missing id is rejected the same way as an explicit 0.
                                if (campaignId <= 0) {
                                    VesselUtils.logError("Failed to get campaign id from vessel push message");
                                } else {
                                    long variationId = jsonObject.optLong("variation_id");
                                    // A missing variation only warns; processing goes on with
                                    // variationId 0, the optLong fallback.
                                    if (TextUtils.isEmpty(jsonObject.optString("variation_id"))) {
                                        VesselUtils.logWarning("No variation is available");
                                    }
                                    Context context = getApplicationContext();
                                    // If the SDK is not initialized, the push is dropped without a
                                    // log entry.
                                    if (VesselSDK.isSDKInitalized()) {
                                        // Only a URL was pushed; fetch the message body from the server
                                        if (msg == null) {
                                            VesselUtils.logDebug("unpacking a push notification.");
                                            // The fetched body is read from the "msg" key, not
                                            // "message"; a fetch failure surfaces as VesselError
                                            // and is caught below.
                                            JSONObject response = MessageFetcher.fetchJson(msgURL, context);
                                            msg = response.optJSONObject("msg");
                                        }
                                        if (msg == null) {
                                            VesselUtils.logError("Failed to unpack push notification from Vessel server");
                                        } else {
                                            PushMessage push = new PushMessage(msg);
                                            push.show(context, campaignId, variationId);
                                            // Tracking happens only after the notification has
                                            // been shown.
                                            DeviceRegistrar.getInstance(context).trackPushReceived(campaignId, variationId);
                                        }
                                    }
                                }
                            }
                        } catch (VesselError error) {
                            // The error text is appended directly, with no separator.
                            VesselUtils.logError("Failed to fetch Vessel push message" + error.getMessage());
                        } catch (Exception exception) {
                            VesselUtils.logError("Failed to unpack Vessel push message.");
                        }
                    }
                }
            }
        }
        // Reached after registration, receive and unrecognized actions alike.
        VesselBroadcastReceiver.completeIntent(intent);
    }
}
