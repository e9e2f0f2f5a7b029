package com.ixmevel.callevel.extensions

import com.ixmevel.callevel.trips.live.options.TripOptions.TripOptionsEnum

/**
 * The name a trip option goes by in analytics, as the live trip screen has always reported it
 * (indoor mode is the former stopwatch mode).
 */
fun TripOptionsEnum.getAnalytics(): String = when (this) {
    TripOptionsEnum.INDOOR_MODE -> "Stopwatch"
    TripOptionsEnum.NIGHT_MODE -> "Night Mode"
    TripOptionsEnum.LANDSCAPE -> "Landscape"
    TripOptionsEnum.SATELLITE -> "Satellite"
    TripOptionsEnum.SHOW_CALORIES -> "Calories"
    TripOptionsEnum.AUDIO_CUE -> "Audio Cue"
}
