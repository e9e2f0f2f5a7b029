package com.ixmevel.callevel.runningGroups.ui.admin

import io.reactivex.functions.Consumer

/** Rx consumer that forwards each item to [CreateEventActivity.forwardLambda22]. */
class CreateEventActivityLambda22(@JvmField val function: Function1<Any, Unit>) : Consumer<Any> {

    /**
     * Any exception thrown by the forwarded call propagates out of accept unchanged.
     */
    override fun accept(obj: Any) {
        CreateEventActivity.forwardLambda22(this.function, obj)
    }
}
