/*
 * Describes one app icon: its name, alias component, string and drawable resources, and two flags
 * the repository fills in.
 */
package com.ixmevel.callevel.settings.customAppIcon.data

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

data class CustomAppIconInfo(
    val internalName: CustomAppIconInternalName,
    val componentAlias: String,
    @StringRes
    val localizedName: Int,
    @DrawableRes
    val iconResId: Int,
    val isSelected: Boolean = false,
    val isSelectable: Boolean = false
)
