/*
 * Supplies the app icon list, suspending while it is built.
 */
package com.ixmevel.callevel.settings.customAppIcon.data

interface CustomAppIconRepository {
    suspend fun getAppIconList(): List<CustomAppIconInfo>
}
