/*
 * Exposes the icons that the repository copies and fills with flags.
 */
package com.ixmevel.callevel.settings.customAppIcon.data

interface CustomAppIconStore {
    val appIcons: Set<CustomAppIconInfo>
}
