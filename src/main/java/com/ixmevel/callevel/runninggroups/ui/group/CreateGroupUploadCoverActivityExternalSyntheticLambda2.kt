package com.ixmevel.callevel.runningGroups.ui.group

import io.reactivex.functions.Consumer

// Adapts a Kotlin function to an RxJava Consumer.
class CreateGroupUploadCoverActivityExternalSyntheticLambda2<T : Any>(
    val function: (T) -> Unit
) : Consumer<T> {

    /**
     * Calls the wrapped function as is; anything it throws passes straight out of accept to the
     * RxJava caller.
     */
    override fun accept(value: T) {
        function(value)
    }
}
