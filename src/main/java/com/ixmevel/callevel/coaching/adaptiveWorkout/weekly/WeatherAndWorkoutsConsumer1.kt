/*
 * RxJava Consumer adapter that forwards each accepted value, null included, to the wrapped
 * function.
 */
package com.ixmevel.callevel.coaching.adaptiveWorkout.weekly

import io.reactivex.functions.Consumer

internal class WeatherAndWorkoutsConsumer1(private val function: (Any?) -> Unit) : Consumer<Any?> {
    @Throws(Exception::class)
    override fun accept(t: Any?) {
        function(t)
    }
}
