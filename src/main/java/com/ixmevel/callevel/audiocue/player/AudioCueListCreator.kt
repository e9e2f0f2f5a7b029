/*
 * Abstraction for building an AudioCueList with or without text-to-speech enabled.
 */
package com.ixmevel.callevel.audiocue.player

import com.ixmevel.callevel.audiocue.AudioCueList

/**
 * Creates [AudioCueList] instances
 */
interface AudioCueListCreator {
    fun createAudioCueList(useTextToSpeech: Boolean): AudioCueList
}
