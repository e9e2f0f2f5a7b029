/*
 * Describes one interval inside a set: its type, target, effort level and optional audio cues,
 * ordered by position.
 */
package com.ixmevel.callevel.guidedworkouts.domain

data class Interval(
    val uuid: String,
    val name: String,
    val position: Int,
    val description: String,
    val type: IntervalType,
    val target: Target,
    val levelOfEffort: LevelOfEffort,
    val audioCues: List<GuidedWorkoutAudioCueInfo>?
)
