/*
 * Wraps a two-argument Kotlin function as an RxJava BiFunction that returns lambda17's result for
 * both inputs.
 */
package com.ixmevel.callevel.coaching.adaptiveWorkout.weekly

import io.reactivex.functions.BiFunction

class WeeklyAdaptivePlanPresenterBiFunction17(val function: Function2<*, *, *>) : BiFunction<Any, Any, Any> {
    override fun apply(p0: Any, p1: Any): Any {
        return WeeklyAdaptivePlanPresenter.lambda17(function, p0, p1)
    }
}
