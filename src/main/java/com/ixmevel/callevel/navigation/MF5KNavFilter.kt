/*
 * Hides the MF5K drawer item when the app locale's language is not English and the user is not in
 * a running pack; otherwise the list passes through unchanged.
 */
package com.ixmevel.callevel.navigation

import com.ixmevel.callevel.preference.RKPreferenceManager

import java.util.Locale

class MF5KNavFilter(private val rkPreferenceManager: RKPreferenceManager) : NavDrawerItemFilter {
    override fun filter(items: List<NavDrawerItemProvider.NavDrawerItem>): List<NavDrawerItemProvider.NavDrawerItem> {
        return if (rkPreferenceManager.getAppLocale().language != Locale.ENGLISH.language && !rkPreferenceManager.inRunningPack) {
            items.filter { it != NavDrawerItemProvider.NavDrawerItem.MF5K }
        } else {
            items
        }
    }
}
