package com.ixmevel.callevel.runningGroups.ui.admin

import io.reactivex.functions.Predicate

/** Exposes [function] as an RxJava [Predicate]. */
class RunningGroupsCreateGroupActivityLambda9<T : Any>(val function: (T) -> Boolean) : Predicate<T> {
    /**
     * Called once per value with no caching, so function must stay cheap.
     */
    override fun test(o: T): Boolean {
        return function(o)
    }
}
