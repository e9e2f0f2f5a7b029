/*
 * Wraps a Kotlin function as an RxJava Consumer that passes it and each value to lambda3.
 */
package com.ixmevel.callevel.coaching.adaptiveWorkout.weekly

import io.reactivex.functions.Consumer

class WeeklyAdaptivePlanPresenterConsumer3(val function: Function1<*, *>) : Consumer<Any> {
    override fun accept(p0: Any) {
        WeeklyAdaptivePlanPresenter.lambda3(function, p0)
    }
}
