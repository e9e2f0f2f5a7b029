package com.ixmevel.callevel.runningGroups.ui.event

import io.reactivex.functions.Predicate

// Adapts a Kotlin function to an RxJava predicate.
class RunningGroupsEventActivityExternalSyntheticLambda0(@JvmField val function: Function1<Any, Boolean>) : Predicate<Any> {
    /**
     * Result comes straight from the wrapped function; its exceptions reach the stream.
     */
    override fun test(o: Any): Boolean {
        return function(o)
    }
}
