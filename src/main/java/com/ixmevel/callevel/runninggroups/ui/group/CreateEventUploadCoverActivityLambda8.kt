/*
 * Wraps a Kotlin function as an RxJava Function that returns its result unchanged.
 */
package com.ixmevel.callevel.runningGroups.ui.group

import io.reactivex.functions.Function

class CreateEventUploadCoverActivityLambda8(
    private val function: (Any?) -> Any,
) : Function<Any?, Any> {
    override fun apply(p0: Any?): Any =
        function(p0)
}
