/*
 * Contract for leaving the NPS modal toward support or the Play Store.
 */
package com.ixmevel.callevel.modals.modal.nps

interface NPSModalNavigatorType {

    fun goToSupport()
    fun goToPlayStore()
}
