/*
 * Wraps a Kotlin function as an RxJava Consumer, passing every accepted item straight through to
 * it.
 */
package com.ixmevel.callevel.runningGroups.ui.group

import io.reactivex.functions.Consumer

@Suppress("UNCHECKED_CAST")
private class CustomWorkoutCardConsumer1<T : Any>(private val function: (T) -> Unit) : Consumer<T> {
    override fun accept(t: T) {
        function(t)
    }
}
