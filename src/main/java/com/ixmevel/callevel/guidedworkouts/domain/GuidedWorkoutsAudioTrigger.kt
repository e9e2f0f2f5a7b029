/*
 * Audio cue triggers fire at a distance in meters or a time in seconds, both readable through
 * value.
 */
package com.ixmevel.callevel.guidedworkouts.domain

sealed class GuidedWorkoutsAudioTrigger(val value: Double) {
    data class Distance(val valueMeters: Double) : GuidedWorkoutsAudioTrigger(valueMeters) {
        companion object
    }
    data class Time(val valueSeconds: Double) : GuidedWorkoutsAudioTrigger(valueSeconds){
        companion object
    }
}
