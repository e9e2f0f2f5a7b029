package com.ixmevel.callevel.runningGroups.ui.event

import io.reactivex.functions.Function

// Adapts a Kotlin function to an RxJava mapping function.
class RunningGroupsEventActivityExternalSyntheticLambda14(@JvmField val function: Function1<Any, Any>) : Function<Any, Any> {
    /**
     * Output type is erased to Any; subscribers must know the real type.
     */
    override fun apply(o: Any): Any {
        return function(o)
    }
}
