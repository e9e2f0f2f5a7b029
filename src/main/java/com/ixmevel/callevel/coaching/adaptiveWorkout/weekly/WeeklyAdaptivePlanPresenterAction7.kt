/*
 * RxJava Action holding only the presenter, which run passes to the presenter's static lambda7.
 */
package com.ixmevel.callevel.coaching.adaptiveWorkout.weekly

import io.reactivex.functions.Action

class WeeklyAdaptivePlanPresenterAction7(val presenter: WeeklyAdaptivePlanPresenter) : Action {
    override fun run() {
        WeeklyAdaptivePlanPresenter.lambda7(presenter)
    }
}
