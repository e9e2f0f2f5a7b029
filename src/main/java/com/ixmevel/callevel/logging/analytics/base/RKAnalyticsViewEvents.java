package com.ixmevel.callevel.logging.analytics.base;

import com.ixmevel.callevel.logging.analytics.LoggableType;
import com.google.common.base.Optional;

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
}
