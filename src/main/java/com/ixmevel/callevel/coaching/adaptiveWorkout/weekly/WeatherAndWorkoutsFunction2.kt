/*
 * Adapts an untyped three-argument Kotlin lambda to RxJava's Function3; apply passes its arguments
 * straight through in order.
 */
package com.ixmevel.callevel.coaching.adaptiveWorkout.weekly

import io.reactivex.functions.Function3

internal class WeatherAndWorkoutsFunction2(val function: (Any, Any, Any) -> Any) : Function3<Any, Any, Any, Any> {
    @Throws(Exception::class)
    override fun apply(t1: Any, t2: Any, t3: Any): Any =
            function(t1, t2, t3)
}
