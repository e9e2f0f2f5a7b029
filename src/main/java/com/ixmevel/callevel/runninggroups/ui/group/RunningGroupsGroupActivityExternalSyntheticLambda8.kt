package com.ixmevel.callevel.runningGroups.ui.group

import io.reactivex.functions.Consumer

// Adapts a Kotlin function to an Rx Consumer.
class RunningGroupsGroupActivityExternalSyntheticLambda8(val function: Function1<Any, Unit>) : Consumer<Any> {

    override fun accept(value: Any) {
        // The function's Unit result is discarded; only its side effects matter.
        function.invoke(value)
    }
}
