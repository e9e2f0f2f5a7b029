/*
 * Shows or queries the optimize-settings dialog without touching fragments directly.
 */
package com.ixmevel.callevel.startscreen.settings

interface OptimizeSettingsDialogFragmentWrapperType {
    fun isDialogVisible(): Boolean
    fun showDialog()
}
