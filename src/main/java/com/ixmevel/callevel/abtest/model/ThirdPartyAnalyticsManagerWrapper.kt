package com.ixmevel.callevel.abtest.model

import com.ixmevel.callevel.logging.eventlogging.ThirdPartyAnalyticsManager

/**
 * Wraps a [ThirdPartyAnalyticsManager] so it can be used to log AB tests
 */
class ThirdPartyAnalyticsManagerWrapper(
    private val underlyingLogger: ThirdPartyAnalyticsManager
) : ABTestEventLogger
