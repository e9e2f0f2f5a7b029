package com.ixmevel.callevel.runningGroups.ui.event

import io.reactivex.functions.Function

// Adapts a Kotlin function to an RxJava mapping function.
class RunningGroupsEventActivityExternalSyntheticLambda17(@JvmField val function: Function1<Any, Any>) : Function<Any, Any> {
    /**
     * Each upstream item maps to exactly one value from the function.
     */
    override fun apply(o: Any): Any {
        return function(o)
    }
}
