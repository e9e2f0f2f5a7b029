package vessel.push;

import android.content.Context;

import org.json.JSONObject;

import vessel.util.VesselUtils;

/**
 * Stand-in for the A/B testing SDK's push message (the SDK is not served): the SDK's message
 * screens are not here, so showing one logs it.
 */
public final class PushMessage {

    private final JSONObject message;

    public PushMessage(JSONObject message) {
        this.message = message;
    }

    public void show(Context context, long campaignId, long variationId) {
        VesselUtils.logInfo("Push message of campaign " + campaignId + ", variation " + variationId + " not shown: " + message);
    }
}
