package com.ixmevel.callevel.trips.starttrip.checklist

import android.os.PowerManager

/**
 * A simple wrapper for the PowerManager class.  This wrapper allows it to be indirectly mocked using the interface.
 * @param powerManager - pass in the power manager so that we can wrap it.
 */
internal class PowerManagerWrapper(private val powerManager: PowerManager): PowerManagerType {
    /**
     * Reads the platform flag on every call. Nothing is cached, so each check sees the current
     * mode.
     */
    override fun isPowerSaveMode(): Boolean {
        return powerManager.isPowerSaveMode
    }
}
