/*
 * Gathers analytics attributes for one page while it is shown and sends them as a single view
 * event when it pauses. Numeric counters, string attributes and internal-only attributes sit in
 * separate maps. onPause merges the numeric and string maps and the optional purchase channel into
 * one map, and sends it with the internal attributes through EventLogger. resetToDefaults then
 * restores the numeric keys to 0 and the string defaults. While pauseAnalyticsSending is true,
 * nothing is sent or reset.
 */
package com.ixmevel.callevel.base;

import android.content.Context;

import com.ixmevel.callevel.logging.eventlogging.EventLogger;
import com.ixmevel.callevel.logging.analytics.LoggableType;
import com.ixmevel.callevel.localytics.LocalyticsClient;
import com.ixmevel.callevel.localytics.PurchaseChannel;
import com.google.common.base.Optional;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AnalyticsTrackerDelegate implements Serializable {
    private final Map<String, Integer> numericAttributeMap = new HashMap<String, Integer>();
    private final Map<String, String> stringAttributeMap = new HashMap<String, String>();
    private final Map<String, String> additionalInternalAttributes = new HashMap<String, String>();
    private final Map<String, String> defaultstringAttributeMap = new HashMap<String, String>();
    /**
     * Kept so resetToDefaults can zero the same numeric keys again; it may be null, in which case
     * no numeric defaults are restored.
     */
    private List<String> analyticsKeys;
    private Optional<PurchaseChannel> purchaseChannel = Optional.<PurchaseChannel>absent();

    /**
     * When true, onPause sends nothing and resetToDefaults leaves every map as it is, so values
     * keep building up across pauses.
     */
    public boolean pauseAnalyticsSending;

    public void onResume() {
        //Reset Attribute map to default values in case it has been modified since the activity paused
        resetToDefaults();
    }

    public void onPause(Context context, Optional<String> pageName, Optional<LoggableType> loggableType) {
        // Without a page name nothing is logged and nothing is reset.
        if (!pauseAnalyticsSending && pageName.isPresent()) {
            Map<String, String> localyticsAttibutes = new HashMap<String, String>();

            for (String attribute : numericAttributeMap.keySet()) {
                // Each numeric attribute gives two entries: "Taps"=3 becomes "Taps"="3" plus "Taps
                // - bucket" set to LocalyticsClient's bucket for 3.
                localyticsAttibutes.put(attribute + " - bucket", LocalyticsClient.getBucketForValue(numericAttributeMap.get(attribute)));
                localyticsAttibutes.put(attribute, String.valueOf(numericAttributeMap.get(attribute)));
            }

            // Applied after the numeric entries, so a string attribute with the same key replaces
            // the numeric value.
            localyticsAttibutes.putAll(stringAttributeMap);

            // The purchase channel is never cleared by resetToDefaults, so it is sent on every
            // later pause until it is replaced.
            if(purchaseChannel.isPresent()) {
                localyticsAttibutes.put("Purchase Channel", purchaseChannel.get().getChannelName());
            }

            EventLogger.getInstance(context).logViewEvent(pageName.get(), loggableType, localyticsAttibutes, additionalInternalAttributes);
            resetToDefaults();
        }
    }

    private void resetToDefaults() {
        if(!pauseAnalyticsSending) {
            numericAttributeMap.clear();
            stringAttributeMap.clear();
            additionalInternalAttributes.clear();
            setNumericDefaultAttributes(analyticsKeys);
            stringAttributeMap.putAll(defaultstringAttributeMap);
        }

    }

    public void setNumericDefaultAttributes(final List<String> analyticsAttributes) {
        analyticsKeys = analyticsAttributes;

        if(analyticsAttributes != null) {
            for (final String attributeKey : analyticsAttributes) {
                putAnalyticsAttribute(attributeKey, 0);
            }
        }
    }

    public void setDefaultAttributesWithMap(final Map<String, String> defaultAnalyticsAttributes) {
        // Defaults only build up: later calls add or overwrite keys but never remove earlier ones.
        defaultstringAttributeMap.putAll(defaultAnalyticsAttributes);
        stringAttributeMap.putAll(defaultAnalyticsAttributes);
    }

    public void incrementAnalyticsAttribute(String attributeName) {
        Integer count = numericAttributeMap.get(attributeName);
        // A counter that was never set starts from 0, so the first increment stores 1.
        if (count == null) {
            count = 0;
        }
        numericAttributeMap.put(attributeName, count + 1);
    }

    public void putAnalyticsAttribute(String attributeName, String value) {
        stringAttributeMap.put(attributeName, value);
    }

    public void putAnalyticsAttribute(String attributeName, Integer value) {
        numericAttributeMap.put(attributeName, value);
    }

    public void putInternalOnlyAnalyticsAttribute(String attributeName, String attributeValue) {
        additionalInternalAttributes.put(attributeName, attributeValue);
    }

    /**
     * Sets a purchase channel.
     */
    public void setPurchaseChannel(Optional<PurchaseChannel> purchaseChannel) {
        this.purchaseChannel = purchaseChannel;
    }

    public Optional<PurchaseChannel> getPurchaseChannel() {
        return purchaseChannel;
    }
}
