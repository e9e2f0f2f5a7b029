package com.ixmevel.callevel.audiocue.scheduler

import com.ixmevel.callevel.audiocue.AudioCueList

/**
 * Concrete implementation of [AudioCueListCreator] for use in production.
 */
internal object AudioCueListCreatorImpl : AudioCueListCreator {

    /**
     * Create an [AudioCueList] based on whether we support fun cues or not
     *
     * @param allowFunCues whether fun cues are supported
     * @return created [AudioCueList]
     */
    override fun createAudioCueList(allowFunCues: Boolean): AudioCueList {
        // Always a new list, so callers can add cues to it without affecting any other list.
        return AudioCueList(allowFunCues)
    }
}
