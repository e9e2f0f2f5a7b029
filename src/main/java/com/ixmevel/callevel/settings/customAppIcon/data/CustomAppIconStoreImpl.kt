/*
 * Supplies the fixed catalogue of five selectable app icons, each pairing an internal name with a
 * component alias string, a string resource for its label and a drawable from the pro module for
 * its preview. The set is built once, on the first read of appIcons, and the same instance is
 * returned on every later read.
 */
package com.ixmevel.callevel.settings.customAppIcon.data

import com.ixmevel.callevel.ui.R
import com.ixmevel.callevel.pro.R as ProR

class CustomAppIconStoreImpl : CustomAppIconStore {
    /**
     * Kotlin's lazy is synchronized by default, so threads that race on the first read still get a
     * single shared set.
     */
    override val appIcons: Set<CustomAppIconInfo> by lazy {
        // setOf keeps insertion order when iterated, so the default icon comes first; entries
        // equal by CustomAppIconInfo's equals would collapse into one.
        setOf(
            // Default icon
            CustomAppIconInfo(
                internalName = CustomAppIconInternalName.DEFAULT,
                componentAlias = "com.ixmevel.callevel.DefaultAppIconAlias",
                localizedName = R.string.settings_go_feature_custom_app_icon_default_title,
                iconResId = ProR.drawable.ic_rk_default_app_icon
            ),
            // Modern icon
            CustomAppIconInfo(
                internalName = CustomAppIconInternalName.MODERN,
                componentAlias = "com.ixmevel.callevel.ModernAppIconAlias",
                localizedName = R.string.settings_go_feature_custom_app_icon_modern_title,
                iconResId = ProR.drawable.ic_rk_modern_app_icon
            ),
            // Inverse icon
            CustomAppIconInfo(
                internalName = CustomAppIconInternalName.INVERSE,
                componentAlias = "com.ixmevel.callevel.InverseAppIconAlias",
                localizedName = R.string.settings_go_feature_custom_app_icon_inverse_title,
                iconResId = ProR.drawable.ic_rk_inverse_app_icon
            ),
            // Light gradient icon
            CustomAppIconInfo(
                internalName = CustomAppIconInternalName.LIGHT_GRADIENT,
                componentAlias = "com.ixmevel.callevel.LightGradientAppIconAlias",
                localizedName = R.string.settings_go_feature_custom_app_icon_light_gradient_title,
                iconResId = ProR.drawable.ic_rk_light_gradient_app_icon
            ),
            // Dark gradient icon
            CustomAppIconInfo(
                internalName = CustomAppIconInternalName.DARK_GRADIENT,
                componentAlias = "com.ixmevel.callevel.DarkGradientAppIconAlias",
                localizedName = R.string.settings_go_feature_custom_app_icon_dark_gradient_title,
                iconResId = ProR.drawable.ic_rk_dark_gradient_app_icon
            )
        )
    }
}
