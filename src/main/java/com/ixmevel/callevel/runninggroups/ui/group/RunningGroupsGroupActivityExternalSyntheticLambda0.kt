package com.ixmevel.callevel.runningGroups.ui.group

import io.reactivex.functions.Predicate

// Adapts a Kotlin function to an Rx Predicate.
class RunningGroupsGroupActivityExternalSyntheticLambda0(val function: Function1<Any, Boolean>) : Predicate<Any> {

    override fun test(value: Any): Boolean {
        // Returns the wrapped function's result as is, so true keeps the item.
        return function.invoke(value)
    }
}
