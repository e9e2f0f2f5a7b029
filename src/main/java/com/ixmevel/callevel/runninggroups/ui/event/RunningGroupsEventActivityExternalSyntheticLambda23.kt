package com.ixmevel.callevel.runningGroups.ui.event

import io.reactivex.functions.Consumer

// Adapts a Kotlin function to an RxJava consumer.
class RunningGroupsEventActivityExternalSyntheticLambda23(@JvmField val function: Function1<Any, Any?>) : Consumer<Any> {
    /**
     * Invoked per item in emission order; nothing is returned downstream.
     */
    override fun accept(o: Any) {
        function(o)
    }
}
