/*
 * Adapts a Kotlin function into a LiveData Observer, forwarding each value, possibly null, to that
 * function.
 */
package com.ixmevel.callevel.runningGroups.ui.group.announcements

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

class AnnouncementsObserver(
    private val function: (Any?) -> Unit
) : Observer<Any?>, FunctionAdapter {

    override fun onChanged(t: Any?) {
        function(t)
    }

    override fun getFunctionDelegate(): Function<*> = function

    // Two adapters are equal when they wrap the same function
    override fun equals(other: Any?): Boolean =
        if (other is Observer<*> && other is FunctionAdapter) {
            getFunctionDelegate() == other.getFunctionDelegate()
        } else {
            false
        }

    /**
     * Hashes the delegate, matching equals so that equal adapters share a hash code.
     */
    override fun hashCode(): Int = getFunctionDelegate().hashCode()
}
