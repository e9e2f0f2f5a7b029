package com.ixmevel.callevel.guidedworkouts.domain

sealed class GuidedWorkoutsWorkoutAudio {

    /**
     * Workout audio made up of one or more one separate files that need to be played at the corresponding trigger events
     */
    data class MultiCue(val cues: List<GuidedWorkoutMultiCueAudioInfo>) : GuidedWorkoutsWorkoutAudio() {
        /**
         * Calling toString on the MultiCue companion yields "multi_cue"; MultiCue instances keep
         * the data class toString.
         */
        companion object {
            override fun toString() = "multi_cue"
        }
    }

    /**
     * Workout audio made up of one single file that contains all the cues at the correct trigger point already
     */
    data class SingleFileAudio(val audioUrl: String) : GuidedWorkoutsWorkoutAudio() {
        /**
         * Likewise only the companion yields "single_file"; instances do not.
         */
        companion object {
            override fun toString() = "single_file"
        }
    }
}
