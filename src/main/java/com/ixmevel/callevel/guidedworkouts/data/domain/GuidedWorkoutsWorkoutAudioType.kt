/*
 * Maps each workout audio type to the fixed string value it is stored under, and back again
 * through the companion lookup.
 */
package com.ixmevel.callevel.guidedworkouts.data.domain

sealed class GuidedWorkoutsWorkoutAudioType(val stringVal: String) {
    object SingleFileAudio : GuidedWorkoutsWorkoutAudioType("single_file")
    object MultiCue : GuidedWorkoutsWorkoutAudioType("multi_cue")
    object IntervalAudioCue : GuidedWorkoutsWorkoutAudioType("interval_audio_cue")

    companion object {
        /**
         * Matching is exact and case-sensitive, so any string other than the three stored values
         * throws IllegalArgumentException.
         */
        fun getGuidedWorkoutsWorkoutAudioType(stringVal: String) : GuidedWorkoutsWorkoutAudioType {
            return when (stringVal) {
                SingleFileAudio.stringVal -> SingleFileAudio
                MultiCue.stringVal -> MultiCue
                IntervalAudioCue.stringVal -> IntervalAudioCue
                else -> throw IllegalArgumentException("Unknown audio type: $stringVal")
            }
        }
    }
}
