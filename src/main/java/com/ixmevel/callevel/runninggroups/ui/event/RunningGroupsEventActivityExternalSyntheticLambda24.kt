package com.ixmevel.callevel.runningGroups.ui.event

import io.reactivex.functions.Predicate

// Adapts a Kotlin function to an RxJava predicate.
class RunningGroupsEventActivityExternalSyntheticLambda24(@JvmField val function: Function1<Any, Boolean>) : Predicate<Any> {
    /**
     * Under filter, true keeps the item and false drops it.
     */
    override fun test(o: Any): Boolean {
        return function(o)
    }
}
