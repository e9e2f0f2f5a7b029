package com.localytics.android;

import android.content.Context;

import java.util.List;
import java.util.Map;

/**
 * Stand-in for the older session API of the marketing analytics SDK (the SDK is not served):
 * sessions open and close and events are tagged, and nothing is uploaded anywhere.
 */
public class LocalyticsSession {

    public LocalyticsSession(Context context, String appKey) {
    }

    public void setCustomerId(String customerId) {
    }

    public void setCustomerEmail(String email) {
    }

    public void setCustomerName(String name) {
    }

    public void open(List<String> customDimensions) {
    }

    public void close(List<String> customDimensions) {
    }

    public void upload() {
    }

    public void tagEvent(String event, Map<String, String> attributes, List<String> customDimensions) {
    }

    public void tagEvent(String event, Map<String, String> attributes, List<String> customDimensions, long customerValueIncrease) {
    }
}
