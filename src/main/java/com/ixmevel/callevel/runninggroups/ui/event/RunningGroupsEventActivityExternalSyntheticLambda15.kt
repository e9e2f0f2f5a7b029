package com.ixmevel.callevel.runningGroups.ui.event

import io.reactivex.functions.Consumer

// Adapts a Kotlin function to an RxJava consumer.
class RunningGroupsEventActivityExternalSyntheticLambda15(@JvmField val function: Function1<Any, Any?>) : Consumer<Any> {
    /**
     * Exceptions thrown by the function pass through to the RxJava caller.
     */
    override fun accept(o: Any) {
        function(o)
    }
}
