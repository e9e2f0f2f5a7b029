/*
 * Wraps the dialog's static companion calls in an instance bound to one FragmentManager, so
 * callers depend on the interface and can substitute it. Every call is forwarded, so the tag
 * lookup and duplicate dismissal still apply.
 */
package com.ixmevel.callevel.startscreen.settings

import androidx.fragment.app.FragmentManager

class OptimizeSettingsDialogFragmentWrapper(private val fragmentManager: FragmentManager): OptimizeSettingsDialogFragmentWrapperType {

    companion object {
        fun create(fragmentManager: FragmentManager): OptimizeSettingsDialogFragmentWrapper {
            return OptimizeSettingsDialogFragmentWrapper(fragmentManager)
        }
    }

    override fun isDialogVisible(): Boolean {
        return OptimizeSettingsDialogFragment.isDialogVisible(fragmentManager)
    }

    override fun showDialog() {
        OptimizeSettingsDialogFragment.showDialog(fragmentManager)
    }
}
