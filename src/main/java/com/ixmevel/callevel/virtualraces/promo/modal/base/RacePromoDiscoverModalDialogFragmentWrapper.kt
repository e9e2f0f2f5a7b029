/*
 * Binds the modal's companion functions to one FragmentManager, so callers can show, dismiss and
 * check the dialog through the interface without passing that manager each time. Each method
 * forwards straight to the companion, and create only calls the constructor.
 */
package com.ixmevel.callevel.virtualraces.promo.modal.base

import androidx.fragment.app.FragmentManager
import com.ixmevel.callevel.virtualraces.promo.RacePromo

class RacePromoDiscoverModalDialogFragmentWrapper(
    private val fragmentManager: FragmentManager
) : RacePromoDiscoverModalDialogFragmentWrapperType {

    override fun showDialog(racePromo: RacePromo) {
        RacePromoDiscoverModalDialogFragment.showDialog(racePromo, fragmentManager)
    }

    override fun dismissDialog() {
        RacePromoDiscoverModalDialogFragment.dismissDialog(fragmentManager)
    }

    override fun isDialogVisible() = RacePromoDiscoverModalDialogFragment.isDialogVisible(fragmentManager)

    companion object {

        fun create(fragmentManager: FragmentManager): RacePromoDiscoverModalDialogFragmentWrapper {
            return RacePromoDiscoverModalDialogFragmentWrapper(fragmentManager)
        }
    }
}
