package com.ixmevel.callevel.runningGroups.ui.admin

import io.reactivex.functions.Consumer

/** Passes each value to [function] as an RxJava [Consumer]. */
class RunningGroupsCreateGroupActivityLambda3<T>(val function: (T) -> Unit) : Consumer<T> {
    /**
     * The value reaches function as-is, with no copy or null check.
     */
    override fun accept(o: T) {
        function(o)
    }
}
