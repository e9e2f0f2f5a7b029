/*
 * Declares a runnable workout that exposes its repetition, id, displayable intervals, and optional
 * warmup and cool-down intervals.
 */
package com.ixmevel.callevel.coaching

import com.ixmevel.callevel.paceAcademy.model.DisplayableInterval
import com.google.common.base.Optional

interface IWorkout : Runnable {
    abstract val repetition: WorkoutRepetition
    abstract val id: Long
    abstract val intervals: List<DisplayableInterval>
    abstract val warmup: Optional<Interval>
    abstract val coolDown: Optional<Interval>
}
