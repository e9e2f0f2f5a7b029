/*
 * Wraps a Kotlin function as an RxJava Predicate whose test result comes from the presenter's
 * static lambda14.
 */
package com.ixmevel.callevel.coaching.adaptiveWorkout.weekly

import io.reactivex.functions.Predicate

class WeeklyAdaptivePlanPresenterPredicate14(val function: Function1<*, *>) : Predicate<Any> {
    override fun test(p0: Any): Boolean {
        return WeeklyAdaptivePlanPresenter.lambda14(function, p0)
    }
}
