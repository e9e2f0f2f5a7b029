package com.ixmevel.callevel.audiocue.player

/**
 * A model object that indicates the current state of audio focus.
 */
enum class AudioFocusChange {
    GAIN,
    LOSS,
    LOSS_TRANSIENT,
    /**
     * Focus lost briefly; playback may continue at lower volume.
     */
    LOSS_TRANSIENT_CAN_DUCK,
    UNKNOWN
}
