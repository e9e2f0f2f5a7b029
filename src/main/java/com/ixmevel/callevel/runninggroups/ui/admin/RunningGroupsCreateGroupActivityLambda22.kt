package com.ixmevel.callevel.runningGroups.ui.admin

import io.reactivex.functions.Consumer

/** Passes each value to [function] as an RxJava [Consumer]. */
class RunningGroupsCreateGroupActivityLambda22<T>(val function: (T) -> Unit) : Consumer<T> {
    /**
     * Exceptions thrown by function propagate unchanged to the calling RxJava operator.
     */
    override fun accept(o: T) {
        function(o)
    }
}
