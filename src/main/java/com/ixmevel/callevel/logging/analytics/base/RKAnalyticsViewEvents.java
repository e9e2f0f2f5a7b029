package com.ixmevel.callevel.logging.analytics.base;

import com.ixmevel.callevel.logging.analytics.EventProperty;
import com.ixmevel.callevel.logging.analytics.LoggableType;
import com.ixmevel.callevel.logging.analytics.PurchaseChannel;
import com.google.common.base.Optional;

import java.util.List;
import java.util.Map;

/**
 * Supplies the details of an EventLogger view event
 * for a fragment or activity.
 *
 */
public interface RKAnalyticsViewEvents
{
    /**
     * Name of an EventLogger view event
     *
     * @return Name of a view event
     */
    Optional<String> getViewEventName();

    /**
     * The LoggableType to pair with the view event
     *
     * @return optional loggable type for this view
     */
    Optional<LoggableType> getLoggableType();

    void setNumericDefaultAttributes(List<String> list);

    void setDefaultAttributesWithMap(Map<String, String> attributes);

    void incrementAnalyticsAttribute(String key);

    void putAnalyticsAttribute(String key, int value);

    void putAnalyticsAttribute(String key, String value);

    void putInternalOnlyAnalyticsAttribute(EventProperty eventProperty, String value);

    void setPurchaseChannel(Optional<PurchaseChannel> purchaseChannel);
}
