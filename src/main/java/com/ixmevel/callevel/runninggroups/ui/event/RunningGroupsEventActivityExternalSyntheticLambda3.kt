package com.ixmevel.callevel.runningGroups.ui.event

import io.reactivex.functions.Consumer

// Adapts a Kotlin function to an RxJava consumer.
class RunningGroupsEventActivityExternalSyntheticLambda3(@JvmField val function: Function1<Any, Any?>) : Consumer<Any> {
    /**
     * Only the function's side effects count; its return is thrown away.
     */
    override fun accept(o: Any) {
        function(o)
    }
}
