/*
 * Singleton creator that passes the flag straight into a new AudioCueList.
 */
package com.ixmevel.callevel.audiocue.player

import com.ixmevel.callevel.audiocue.AudioCueList

/**
 * Default implementation of [AudioCueListCreator]
 */
internal object AudioCueListCreatorImpl : AudioCueListCreator {
    override fun createAudioCueList(useTextToSpeech: Boolean): AudioCueList {
        // Returns a fresh list on every call.
        return AudioCueList(useTextToSpeech)
    }
}
