package com.ixmevel.callevel.runningGroups.ui.event

import io.reactivex.functions.Consumer

// Adapts a Kotlin function to an RxJava consumer.
class RunningGroupsEventActivityExternalSyntheticLambda22(@JvmField val function: Function1<Any, Any?>) : Consumer<Any> {
    /**
     * Discards the function's result; accept itself returns nothing.
     */
    override fun accept(o: Any) {
        function(o)
    }
}
