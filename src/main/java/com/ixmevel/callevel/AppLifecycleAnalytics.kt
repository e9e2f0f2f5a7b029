package com.ixmevel.callevel

import com.ixmevel.callevel.core.util.LifeCycleUtil
import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory

/**
 * Logs "App Backgrounded" each time the last of the app's activities stops.
 */
object AppLifecycleAnalytics : LifeCycleUtil.LifeCycleCallbackListener {
    override fun onApplicationForegrounded() {
    }

    override fun onApplicationBackgrounded() {
        val event = ActionEventNameAndProperties.AppBackgrounded()
        EventLoggerFactory.getEventLogger().logEventExternal(event.name, event.properties)
    }
}
