/*
 * Converts between audio type objects and their string keys. Each of the three singletons stores
 * its key in stringVal, and the companion lookup turns a key back into its object.
 */
package com.ixmevel.callevel.guidedworkouts.domain

sealed class GuidedWorkoutsWorkoutAudioType(val stringVal: String) {
    /**
     * Audio type is a single file
     */
    object SingleFileAudio : GuidedWorkoutsWorkoutAudioType("single_file")

    object IntervalAudioCue : GuidedWorkoutsWorkoutAudioType("interval_audio_cue")

    object MultiCue : GuidedWorkoutsWorkoutAudioType("multi_cue")

    companion object {

        /**
         * Get the correct audio type from the string value.
         */
        fun getGuidedWorkoutsWorkoutAudioType(stringVal: String): GuidedWorkoutsWorkoutAudioType {
            // Matching is exact and case-sensitive, so "Multi_Cue" falls through to else.
            return when (stringVal) {
                IntervalAudioCue.stringVal -> IntervalAudioCue
                MultiCue.stringVal -> MultiCue
                SingleFileAudio.stringVal -> SingleFileAudio
                else -> {
                    // Unknown keys throw instead of falling back to a default, so callers must
                    // pass a known key or catch the exception.
                    throw IllegalArgumentException("Unknown audio type: $stringVal")
                }
            }
        }
    }
}
