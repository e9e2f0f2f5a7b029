/*
 * Describes one selectable app icon: the component alias behind it, its title string and drawable
 * resources, and whether it is active.
 */
package com.ixmevel.callevel.settings.betaFeatures.customAppIcon.data

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

data class CustomAppIconInfo(
    val internalName: CustomAppIconInternalName,
    val componentAlias: String,
    @StringRes val localizedName: Int,
    @DrawableRes val iconResId: Int,
    val isSelected: Boolean = false
)
