/*
 * Hides how the race discovery modal is shown, dismissed and checked for visibility.
 */
package com.ixmevel.callevel.virtualraces.promo.modal.base

import com.ixmevel.callevel.virtualraces.promo.RaceDiscovery

interface RaceDiscoveryModalDialogFragmentWrapperType {
    fun isDialogVisible(): Boolean
    fun showDialog(raceDiscovery: RaceDiscovery)
    fun dismissDialog()
}
