package com.ixmevel.callevel.runningGroups.ui.event

import io.reactivex.functions.Consumer

// Adapts a Kotlin function to an RxJava consumer.
class RunningGroupsEventActivityExternalSyntheticLambda12(@JvmField val function: Function1<Any, Any?>) : Consumer<Any> {
    /**
     * Any value the function returns is discarded by this consumer.
     */
    override fun accept(o: Any) {
        function(o)
    }
}
