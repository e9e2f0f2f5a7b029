/*
 * Holds the events that the audio coaching main view can emit.
 */
package com.ixmevel.callevel.audioCoaching.mainView

sealed class AudioCoachingMainViewEvent {
    object MainViewCreated: AudioCoachingMainViewEvent()
}
