package com.ixmevel.callevel.audiocue.scheduler

import com.ixmevel.callevel.audiocue.AudioCueList

/**
 * Interface for instantiating [AudioCueList] Objects
 */
interface AudioCueListCreator {

    /**
     * Create an [AudioCueList] based on whether we support fun cues or not
     *
     * @param allowFunCues whether fun cues are supported
     * @return created [AudioCueList]
     */
    fun createAudioCueList(allowFunCues: Boolean): AudioCueList
}
