/*
 * Adapts a stored presenter and workout into an RxJava Action whose run hands both to the
 * presenter's static lambda0.
 */
package com.ixmevel.callevel.coaching.adaptiveWorkout.weekly

import com.ixmevel.callevel.coaching.adaptiveWorkout.model.AdaptiveWorkout
import io.reactivex.functions.Action

class WeeklyAdaptivePlanPresenterAction0(val presenter: WeeklyAdaptivePlanPresenter, val workout: AdaptiveWorkout) : Action {
    override fun run() {
        WeeklyAdaptivePlanPresenter.lambda0(presenter, workout)
    }
}
