package com.ixmevel.callevel.runningGroups.ui.group

import io.reactivex.functions.Function

// Adapts a Kotlin function to an RxJava Function.
class CreateGroupUploadCoverActivityExternalSyntheticLambda8<T : Any, R : Any>(
    val function: (T) -> R
) : Function<T, R> {

    /**
     * R : Any keeps the function from handing RxJava a null result, which RxJava 2 rejects.
     */
    override fun apply(value: T): R {
        return function(value)
    }
}
