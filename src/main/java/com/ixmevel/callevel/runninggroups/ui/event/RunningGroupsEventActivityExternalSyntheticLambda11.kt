package com.ixmevel.callevel.runningGroups.ui.event

import io.reactivex.functions.Consumer

// Adapts a Kotlin function to an RxJava consumer.
class RunningGroupsEventActivityExternalSyntheticLambda11(@JvmField val function: Function1<Any, Any?>) : Consumer<Any> {
    /**
     * The function's return value is dropped; only its side effects matter.
     */
    override fun accept(o: Any) {
        function(o)
    }
}
