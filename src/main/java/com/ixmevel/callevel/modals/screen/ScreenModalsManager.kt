/*
 * Saves and restores a screen's modal queue through a Bundle.
 */
package com.ixmevel.callevel.modals.screen

import android.os.Bundle

interface ScreenModalsManager {
    fun restoreState(bundle: Bundle?)
    fun saveState(outState: Bundle)
}
