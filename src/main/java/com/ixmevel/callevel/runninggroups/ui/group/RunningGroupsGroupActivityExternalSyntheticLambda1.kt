package com.ixmevel.callevel.runningGroups.ui.group

import io.reactivex.functions.Function

// Adapts a Kotlin function to an Rx Function.
class RunningGroupsGroupActivityExternalSyntheticLambda1(val function: Function1<Any, Any>) : Function<Any, Any> {

    override fun apply(value: Any): Any {
        // The function's result is emitted unchanged, with no cast or check.
        return function.invoke(value)
    }
}
