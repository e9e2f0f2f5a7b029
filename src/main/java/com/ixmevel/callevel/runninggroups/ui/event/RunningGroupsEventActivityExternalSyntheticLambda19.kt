package com.ixmevel.callevel.runningGroups.ui.event

import io.reactivex.functions.Consumer

// Adapts a Kotlin function to an RxJava consumer.
class RunningGroupsEventActivityExternalSyntheticLambda19(@JvmField val function: Function1<Any, Any?>) : Consumer<Any> {
    /**
     * Side effects only: the Any? result is never used.
     */
    override fun accept(o: Any) {
        function(o)
    }
}
