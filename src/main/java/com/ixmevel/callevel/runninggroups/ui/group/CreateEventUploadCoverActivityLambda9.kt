/*
 * Wraps a Kotlin function as an RxJava Consumer that passes each value on.
 */
package com.ixmevel.callevel.runningGroups.ui.group

import io.reactivex.functions.Consumer

class CreateEventUploadCoverActivityLambda9(
    private val function: (Any?) -> Unit,
) : Consumer<Any?> {
    override fun accept(value: Any?) =
        function(value)
}
