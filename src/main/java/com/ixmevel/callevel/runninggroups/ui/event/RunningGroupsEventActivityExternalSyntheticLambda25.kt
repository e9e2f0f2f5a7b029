package com.ixmevel.callevel.runningGroups.ui.event

import io.reactivex.functions.Function

// Adapts a Kotlin function to an RxJava mapping function.
class RunningGroupsEventActivityExternalSyntheticLambda25(@JvmField val function: Function1<Any, Any>) : Function<Any, Any> {
    /**
     * Null is not allowed here; the Kotlin return type enforces non-null.
     */
    override fun apply(o: Any): Any {
        return function(o)
    }
}
