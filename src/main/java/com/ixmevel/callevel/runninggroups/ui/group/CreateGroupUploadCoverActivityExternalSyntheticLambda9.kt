package com.ixmevel.callevel.runningGroups.ui.group

import io.reactivex.functions.Consumer

// Adapts a Kotlin function to an RxJava Consumer.
class CreateGroupUploadCoverActivityExternalSyntheticLambda9<T : Any>(
    val function: (T) -> Unit
) : Consumer<T> {

    /**
     * Passes each item straight through to the function; T : Any keeps null items out, which
     * RxJava 2 does not allow.
     */
    override fun accept(value: T) {
        function(value)
    }
}
