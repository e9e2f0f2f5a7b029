package com.ixmevel.callevel.runningGroups.ui.admin

import io.reactivex.functions.Function

/** Rx mapping function that forwards each item to [CreateEventActivity.forwardLambda3]. */
class CreateEventActivityLambda3(@JvmField val function: Function1<Any, Any>) : Function<Any, Any> {

    /**
     * RxJava 2 rejects null mapper results, so the forwarded call must return non-null.
     */
    override fun apply(obj: Any): Any {
        return CreateEventActivity.forwardLambda3(this.function, obj)
    }
}
