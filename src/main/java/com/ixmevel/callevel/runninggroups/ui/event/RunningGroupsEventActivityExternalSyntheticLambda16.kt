package com.ixmevel.callevel.runningGroups.ui.event

import io.reactivex.functions.Consumer

// Adapts a Kotlin function to an RxJava consumer.
class RunningGroupsEventActivityExternalSyntheticLambda16(@JvmField val function: Function1<Any, Any?>) : Consumer<Any> {
    /**
     * Called once per emitted item; the function's result is ignored.
     */
    override fun accept(o: Any) {
        function(o)
    }
}
