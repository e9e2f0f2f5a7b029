package com.ixmevel.callevel.runningGroups.ui.event

import io.reactivex.functions.Consumer

// Adapts a Kotlin function to an RxJava consumer.
class RunningGroupsEventActivityExternalSyntheticLambda21(@JvmField val function: Function1<Any, Any?>) : Consumer<Any> {
    /**
     * Errors from the function surface as RxJava consumer errors.
     */
    override fun accept(o: Any) {
        function(o)
    }
}
