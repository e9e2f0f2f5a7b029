package com.ixmevel.callevel.runningGroups.ui.event

import io.reactivex.functions.Consumer

// Adapts a Kotlin function to an RxJava consumer.
class RunningGroupsEventActivityExternalSyntheticLambda2(@JvmField val function: Function1<Any, Any?>) : Consumer<Any> {
    /**
     * The item reaches the function uncast, typed as Any.
     */
    override fun accept(o: Any) {
        function(o)
    }
}
