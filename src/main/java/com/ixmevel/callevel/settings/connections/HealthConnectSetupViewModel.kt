/*
 * Drives the Health Connect setup screen by switching the provider's connection state, exposing a
 * Compose flag that tells the UI whether to show the celebration view, and sending analytics
 * events through the EventLogger. Enabling sets the state, raises the flag, then logs the
 * celebration view and the connection. Disabling only clears both and logs nothing.
 */
package com.ixmevel.callevel.settings.connections

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel

import com.ixmevel.callevel.healthconnect.healthConnect.HealthConnectProvider
import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.EventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.ViewEventNameAndProperties
import com.ixmevel.callevel.logging.eventlogging.EventLogger

class HealthConnectSetupViewModel(
    private val healthConnectProvider: HealthConnectProvider,
    private val eventLogger: EventLogger
) : ViewModel() {
    /**
     * This is Compose state, so composables that read its value recompose when enableHealthConnect
     * or disableHealthConnect change it; it starts false.
     */
    var showCelebration: MutableState<Boolean> = mutableStateOf(false)

    /**
     * Public, unlike the other log helpers, so the screen reports its own view when it appears.
     */
    fun logSetupScreenViewed() {
        val properties: EventNameAndProperties = ViewEventNameAndProperties.AndroidHealthConnectSetupScreenViewed()
        eventLogger.logEventExternal(properties.name, properties.properties)
    }

    private fun logCelebrationScreenViewed() {
        val properties: EventNameAndProperties = ViewEventNameAndProperties.AndroidHealthConnectCelebrationScreenViewed()
        eventLogger.logEventExternal(properties.name, properties.properties)
    }

    private fun logAndroidHealthConnected() {
        val properties: EventNameAndProperties = ActionEventNameAndProperties.AndroidHealthConnected(true)
        eventLogger.logEventExternal(properties.name, properties.properties)
    }

    fun enableHealthConnect() {
        healthConnectProvider.setConnectionState(true)
        showCelebration.value = true

        logCelebrationScreenViewed()
        logAndroidHealthConnected()
    }

    fun disableHealthConnect() {
        healthConnectProvider.setConnectionState(false)
        showCelebration.value = false
    }
}
