/*
 * Supplies the icon list, each icon carrying its current selection flag.
 */
package com.ixmevel.callevel.settings.betaFeatures.customAppIcon.data

interface CustomAppIconRepository {

    suspend fun getAppIconList(): List<CustomAppIconInfo>

}
