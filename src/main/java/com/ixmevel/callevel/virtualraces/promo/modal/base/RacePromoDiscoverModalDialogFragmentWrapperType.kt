/*
 * Lets callers show, dismiss and check visibility of the promo modal without depending on the
 * fragment directly.
 */
package com.ixmevel.callevel.virtualraces.promo.modal.base

import com.ixmevel.callevel.virtualraces.promo.RacePromo

interface RacePromoDiscoverModalDialogFragmentWrapperType {
    fun showDialog(racePromo: RacePromo)
    fun dismissDialog()
    fun isDialogVisible(): Boolean
}
