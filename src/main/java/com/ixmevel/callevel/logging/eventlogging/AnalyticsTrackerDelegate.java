package com.ixmevel.callevel.logging.eventlogging;

import android.content.Context;

import com.ixmevel.callevel.logging.analytics.EventProperty;
import com.ixmevel.callevel.logging.analytics.LoggableType;
import com.ixmevel.callevel.logging.analytics.PurchaseChannel;
import com.google.common.base.Optional;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Collects attributes for one screen between onResume and onPause and logs them as one view event
 * on pause. pauseAnalyticsSending stops both logging and resets.
 */
public class AnalyticsTrackerDelegate implements Serializable {

    private final Map<String, Integer> numericAttributeMap = new HashMap<>();
    private final Map<String, String> stringAttributeMap = new HashMap<>();
    private final Map<EventProperty, String> additionalInternalAttributes = new HashMap<>();

    private List<String> analyticsKeys;
    private final Map<String, String> defaultstringAttributeMap = new HashMap<>();
    private Optional<PurchaseChannel> purchaseChannel = Optional.absent();
    public boolean pauseAnalyticsSending;

    public void setPauseAnalyticsSending(boolean pauseAnalyticsSending) {
        this.pauseAnalyticsSending = pauseAnalyticsSending;
    }


    /**
     * Call this during onResume of an activity, typically by passing-through the onResume event
     * @param context the context
     */
    public void onResume(final Context context) {
        resetToDefaults();
    }

    /**
     * Call this during onPause of an activity, typically by passing-through the onPause event
     * @param context the context
     * @param screenName the screen name for the event
     */
    public void onPause(final Context context, final Optional<String> screenName, final Optional<LoggableType> loggableType) {

        // Without a screen name nothing is logged and the collected values are kept.
        if (pauseAnalyticsSending || !screenName.isPresent()) {
            return;
        }

        final Map<String, String> logMap = new HashMap<>();

        //Convert the int map to strings for logging
        for (String key : numericAttributeMap.keySet()) {
            // String attributes are merged afterwards, so a string with the same key replaces the
            // numeric value.
            logMap.put(key, String.valueOf(numericAttributeMap.get(key)));
        }

        //Throw in the string map for good measure
        logMap.putAll(stringAttributeMap);

        // Add the purchase channel string value
        if (purchaseChannel.isPresent()) {
            // Added last, so it replaces any attribute already named Purchase Channel.
            logMap.put("Purchase Channel", purchaseChannel.get().getChannelName());
        }

        EventLogger.getInstance(context).logViewEvent(screenName.get(), loggableType, Optional.of(logMap), Optional.of(additionalInternalAttributes));

        resetToDefaults();
    }

    /**
     * Clears out all maps and adds defaults
     */
    private void resetToDefaults() {

        if (pauseAnalyticsSending) {
            return;
        }

        // purchaseChannel is not cleared, so it carries over to later views until it is set again.
        numericAttributeMap.clear();
        stringAttributeMap.clear();
        additionalInternalAttributes.clear();

        // Numeric defaults come back as 0 from the stored keys. A null key list adds none.
        setNumericDefaultAttributes(analyticsKeys);
        stringAttributeMap.putAll(defaultstringAttributeMap);
    }

    /**
     *
     * Sets an initial default set of numeric attributes
     *
     * @param defaultAttributes the list of default attributes you wish to set
     */
    public void setNumericDefaultAttributes(final List<String> defaultAttributes) {

        // The list is kept and reapplied with zero values on every reset.
        analyticsKeys = defaultAttributes;

        if (defaultAttributes != null) {
            for (final String key : analyticsKeys) {
                putAnalyticsAttribute(key, 0);
            }
        }
    }

    /**
     *
     * Sets an initial default set of string attributes.  Will be re-added after every onPause call.
     *
     * @param defaultAttributes the map of default attributes you wish to set
     */
    public void setDefaultAttributesWithMap(final Map<String, String> defaultAttributes) {
        // Merges into earlier defaults: other keys stay, and a repeated key takes the new value.
        defaultstringAttributeMap.putAll(defaultAttributes);
        stringAttributeMap.putAll(defaultAttributes);
    }

    /**
     *
     * Increment the key count.
     *
     * @param attributeName increment key. Note, this key should be specifically set with the key set function above for the
     *                      default list
     */
    public void incrementAnalyticsAttribute(final String attributeName) {

        // A key never set starts at 0, so its first increment gives 1.
        Integer curValue = numericAttributeMap.get(attributeName);

        if (curValue == null) {
            curValue = 0;
        }

        numericAttributeMap.put(attributeName, curValue + 1);
    }

    /**
     *
     * Add a string value to the attribute map.
     *
     * @param attributeName attribute name. Note, this key should be specifically set with the key set function above for the
     *                      default list
     * @param attributeValue attribute value
     */
    public void putAnalyticsAttribute(final String attributeName, final String attributeValue) {
        stringAttributeMap.put(attributeName, attributeValue);
    }

    /**
     *
     * Put a numeric value in the attribute map
     *
     * @param attributeName attribute name. Note, this key should be specifically set with the key set function above for the
     *                      default list
     * @param attributeValue attribute value
     */
    public void putAnalyticsAttribute(final String attributeName, final Integer attributeValue) {
        numericAttributeMap.put(attributeName, attributeValue);
    }

    /**
     * Put an internal only analytics attribute
     */
    public void putInternalOnlyAnalyticsAttribute(final EventProperty attributeName, final String attributeValue) {
        additionalInternalAttributes.put(attributeName, attributeValue);
    }

    /**
     *
     * Sets the purchase channel for this analytics tracker delegate
     *
     * @param channel the purchase channel
     */
    public void setPurchaseChannel(final Optional<PurchaseChannel> channel) {
        this.purchaseChannel = channel;
    }

}
