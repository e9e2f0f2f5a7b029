/*
 * On a low-memory callback, builds a JSON record of the service status, memory level, distance and
 * elapsed time, and logs it as an ACTION_DEVICE_LOW_MEMORY event. Instances come from a lazily
 * created singleton. The event logger is stored in the companion and is assigned each time the
 * constructor runs.
 */
package com.ixmevel.callevel.services.livetrip

import android.content.Context

import com.ixmevel.callevel.logging.analytics.EventProperty
import com.ixmevel.callevel.logging.analytics.EventType
import com.ixmevel.callevel.logging.eventlogging.EventLogger
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory
import com.ixmevel.callevel.logging.log.LogUtil
import com.google.common.base.Optional
import com.google.gson.JsonObject

/**
 * Logs low memory events through the event logger.
 */
class LiveTripLowMemoryStateChecker(context: Context) {

    companion object {
        private var instance: LiveTripLowMemoryStateChecker? = null
        @JvmStatic
        fun getInstance(context: Context): LiveTripLowMemoryStateChecker {
            // Check-then-create without synchronization. Once the instance exists, later context
            // arguments are ignored.
            if (instance == null) {
                instance = LiveTripLowMemoryStateChecker(context)
            }
            return instance!!
        }

        private lateinit var eventLogger: EventLogger
    }
    init {
        eventLogger = EventLoggerFactory.getEventLogger()
    }

    public fun onLowMemoryEvent(level: Int, currentDistance: Double?, elapsedTime: Long?) {
        try {
            val jsonObject = JsonObject()

            jsonObject.addProperty("callevelServiceStatus", LiveTripServiceController.getLiveTripServiceStatus().name)
            jsonObject.addProperty("buildConfig", "release")
            jsonObject.addProperty("memoryLevel", level) // MemoryLevel
            // A null distance or elapsed time is logged as 0, the same as a real zero.
            jsonObject.addProperty("distance", currentDistance ?: 0.0)
            jsonObject.addProperty("elapsedTime", elapsedTime ?: 0L)

            val props = mutableMapOf<EventProperty, String>()
            props[EventProperty.EVENT_TYPE] = "ACTION_DEVICE_LOW_MEMORY"
            props[EventProperty.UNSTRUCTURED_PROPERTIES] = jsonObject.toString()

            eventLogger.logEvent("onLowMemory notified", EventType.LOG , Optional.absent(), Optional.absent(), Optional.of(props))

        }catch (ex: Exception){
            // Any failure, including the service status lookup, is only logged at debug level, so
            // the caller never sees an exception.
            LogUtil.d("LiveTripLowMemoryStateChecker", ex.message)
        }
    }
}
