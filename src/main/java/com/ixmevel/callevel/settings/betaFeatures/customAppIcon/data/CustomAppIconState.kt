/*
 * Decides whether a given icon counts as currently selected.
 */
package com.ixmevel.callevel.settings.betaFeatures.customAppIcon.data

interface CustomAppIconState {
    fun isSelected(appIcon: CustomAppIconInfo): Boolean
}
