/*
 * Wraps a Kotlin function as an RxJava Function that returns the presenter's static lambda24
 * result for each input.
 */
package com.ixmevel.callevel.coaching.adaptiveWorkout.weekly

import io.reactivex.functions.Function

class WeeklyAdaptivePlanPresenterFunction24(val function: Function1<*, *>) : Function<Any, Any> {
    override fun apply(p0: Any): Any {
        return WeeklyAdaptivePlanPresenter.lambda24(function, p0)
    }
}
