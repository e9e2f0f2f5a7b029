package com.ixmevel.callevel.runningGroups.ui.admin

import io.reactivex.functions.Function

/** Exposes [function] as an RxJava mapping [Function]. */
class RunningGroupsCreateGroupActivityLambda10<T : Any, R : Any>(val function: (T) -> R) : Function<T, R> {
    /**
     * RxJava 2 rejects a null result here with a NullPointerException.
     */
    override fun apply(o: T): R {
        return function(o)
    }
}
