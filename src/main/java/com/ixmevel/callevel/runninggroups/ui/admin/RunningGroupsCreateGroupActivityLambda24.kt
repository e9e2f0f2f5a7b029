package com.ixmevel.callevel.runningGroups.ui.admin

import io.reactivex.functions.Consumer

/** Passes each value to [function] as an RxJava [Consumer]. */
class RunningGroupsCreateGroupActivityLambda24<T>(val function: (T) -> Unit) : Consumer<T> {
    /**
     * Nothing is caught here, so a throwing function fails the subscriber.
     */
    override fun accept(o: T) {
        function(o)
    }
}
