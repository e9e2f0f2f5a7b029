/*
 * Callback contract of three methods, each taking no arguments and returning nothing.
 */
package com.ixmevel.callevel.virtualraces.selection

interface StartVirtualRaceClickListener {
    fun onStartRaceClicked()
    fun onCloseClicked()
    fun onLinkRecentActivityClicked()
}
