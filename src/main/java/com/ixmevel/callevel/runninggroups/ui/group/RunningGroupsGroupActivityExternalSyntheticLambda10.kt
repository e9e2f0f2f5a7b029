package com.ixmevel.callevel.runningGroups.ui.group

import io.reactivex.functions.Consumer

// Adapts a Kotlin function to an Rx Consumer.
class RunningGroupsGroupActivityExternalSyntheticLambda10(val function: Function1<Any, Unit>) : Consumer<Any> {

    override fun accept(value: Any) {
        // Anything the function throws propagates straight to the Rx caller.
        function.invoke(value)
    }
}
