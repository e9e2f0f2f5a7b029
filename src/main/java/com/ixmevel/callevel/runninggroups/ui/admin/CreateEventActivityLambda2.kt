package com.ixmevel.callevel.runningGroups.ui.admin

import io.reactivex.functions.Predicate

/** Rx predicate that forwards each test to [CreateEventActivity.forwardLambda2]. */
class CreateEventActivityLambda2(@JvmField val function: Function1<Any, Boolean>) : Predicate<Any> {

    /**
     * The forwarded result is returned as is, with no extra condition added.
     */
    override fun test(obj: Any): Boolean {
        return CreateEventActivity.forwardLambda2(this.function, obj)
    }
}
