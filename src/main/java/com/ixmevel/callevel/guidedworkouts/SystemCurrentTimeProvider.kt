/*
 * Supplies CurrentTimeProvider with wall-clock time, read again from System.currentTimeMillis on
 * each access.
 */
package com.ixmevel.callevel.guidedworkouts

internal object SystemCurrentTimeProvider : CurrentTimeProvider {

    override val currentTimeMillis: Long
        get() = System.currentTimeMillis()
}
