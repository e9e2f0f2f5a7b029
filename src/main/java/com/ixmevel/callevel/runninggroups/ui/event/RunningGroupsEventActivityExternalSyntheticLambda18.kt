package com.ixmevel.callevel.runningGroups.ui.event

import io.reactivex.functions.Consumer

// Adapts a Kotlin function to an RxJava consumer.
class RunningGroupsEventActivityExternalSyntheticLambda18(@JvmField val function: Function1<Any, Any?>) : Consumer<Any> {
    /**
     * The function runs on whichever scheduler delivers the item.
     */
    override fun accept(o: Any) {
        function(o)
    }
}
