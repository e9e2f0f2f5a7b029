package com.localytics.android;

import android.content.Context;
import android.content.Intent;

import java.util.Map;

/**
 * Stand-in for the marketing analytics SDK (the SDK is not served): there is no analytics service
 * here, so integration, events, dimensions and push registration are accepted and reported
 * nowhere.
 */
public final class Localytics {

    private Localytics() {
    }

    public static void integrate(Context context) {
    }

    public static void integrate(Context context, String appKey) {
    }

    public static void setOption(String key, Object value) {
    }

    public static void tagEvent(String event, Map<String, String> attributes) {
    }

    public static void setCustomDimension(int dimension, String value) {
    }

    public static void setCustomerId(String customerId) {
    }

    public static void setPushRegistrationId(String registrationId) {
    }

    /** No campaign comes from the stand-in, so no push is handled. */
    public static boolean handlePushNotificationReceived(Intent intent) {
        return false;
    }
}
