package com.ixmevel.callevel.trips

/** The buttons of the live trip screen, as button-press analytics name them. */
enum class LiveTripButtonType(internal val analyticsName: String) {
    CAMERA("Camera"),
    ROTATE("Rotate"),
    SETTINGS("Settings"),
    STOP("Stop"),
    PAUSE("Pause"),
    RESUME("Resume"),
    AUDIO_STAT("Audio Stat"),
    PACE_SELECTED("Pace Selected"),
    SPEED_SELECTED("Speed Selected")
}

/** The "Button Type" value of the Tracking Screen Button Pressed event. */
val LiveTripButtonType.analytics: String
    get() = analyticsName

@JvmName("analyticsOf")
fun LiveTripButtonType.getAnalytics(): String = analyticsName
