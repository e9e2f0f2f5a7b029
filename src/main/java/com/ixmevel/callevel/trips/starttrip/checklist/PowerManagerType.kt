/*
 * Puts the power save mode query behind an interface for checklist items.
 */
package com.ixmevel.callevel.trips.starttrip.checklist

interface PowerManagerType {
    fun isPowerSaveMode(): Boolean
}
