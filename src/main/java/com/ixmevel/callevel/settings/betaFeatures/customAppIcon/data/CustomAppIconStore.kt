/*
 * Provides the fixed set of icons the screen can offer.
 */
package com.ixmevel.callevel.settings.betaFeatures.customAppIcon.data

interface CustomAppIconStore {
    fun getAppIcons(): Set<CustomAppIconInfo>
}
