package com.ixmevel.callevel.runningGroups.ui.event

import io.reactivex.functions.Function

// Adapts a Kotlin function to an RxJava mapping function.
class RunningGroupsEventActivityExternalSyntheticLambda1(@JvmField val function: Function1<Any, Any>) : Function<Any, Any> {
    /**
     * Must return non-null, since RxJava 2 fails the stream on null map results.
     */
    override fun apply(o: Any): Any {
        return function(o)
    }
}
