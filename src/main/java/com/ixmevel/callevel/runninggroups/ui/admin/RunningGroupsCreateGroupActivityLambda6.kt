package com.ixmevel.callevel.runningGroups.ui.admin

import io.reactivex.functions.Consumer

/** Passes each value to [function] as an RxJava [Consumer]. */
class RunningGroupsCreateGroupActivityLambda6<T>(val function: (T) -> Unit) : Consumer<T> {
    /**
     * Runs on whatever scheduler delivers the value; no thread switch happens.
     */
    override fun accept(o: T) {
        function(o)
    }
}
