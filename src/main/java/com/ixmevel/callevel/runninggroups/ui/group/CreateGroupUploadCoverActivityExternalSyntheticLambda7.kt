package com.ixmevel.callevel.runningGroups.ui.group

import io.reactivex.functions.Function

// Adapts a Kotlin function to an RxJava Function.
class CreateGroupUploadCoverActivityExternalSyntheticLambda7<T : Any, R : Any>(
    val function: (T) -> R
) : Function<T, R> {

    /**
     * Returns the function's result unchanged; anything it throws passes out of apply to the
     * RxJava caller.
     */
    override fun apply(value: T): R {
        return function(value)
    }
}
