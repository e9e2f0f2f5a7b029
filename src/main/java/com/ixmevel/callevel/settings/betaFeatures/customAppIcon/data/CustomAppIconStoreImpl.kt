/*
 * Defines the five offered icons in code, each tying an internal name to a component alias class
 * name and its resources. The set is built once per instance on first request and is then returned
 * as is. Every entry has isSelected false, and the repository fills in the real value.
 */
package com.ixmevel.callevel.settings.betaFeatures.customAppIcon.data

import com.ixmevel.callevel.ui.R

class CustomAppIconStoreImpl : CustomAppIconStore {

    /**
     * Titles come from one R class and drawables from the pro package's R class, so each must
     * define the resources referenced here.
     */
    private val icons by lazy {
        setOf(
            CustomAppIconInfo(
                internalName = CustomAppIconInternalName.DEFAULT,
                componentAlias = "com.ixmevel.callevel.DefaultAppIconAlias",
                localizedName = R.string.settings_beta_feature_custom_app_icon_default_title,
                iconResId = com.ixmevel.callevel.pro.R.drawable.ic_rk_default_app_icon
            ),
            CustomAppIconInfo(
                internalName = CustomAppIconInternalName.MODERN,
                componentAlias = "com.ixmevel.callevel.ModernAppIconAlias",
                localizedName = R.string.settings_beta_feature_custom_app_icon_modern_title,
                iconResId = com.ixmevel.callevel.pro.R.drawable.ic_rk_modern_app_icon
            ),
            CustomAppIconInfo(
                internalName = CustomAppIconInternalName.INVERSE,
                componentAlias = "com.ixmevel.callevel.InverseAppIconAlias",
                localizedName = R.string.settings_beta_feature_custom_app_icon_inverse_title,
                iconResId = com.ixmevel.callevel.pro.R.drawable.ic_rk_inverse_app_icon
            ),
            CustomAppIconInfo(
                internalName = CustomAppIconInternalName.LIGHT_GRADIENT,
                componentAlias = "com.ixmevel.callevel.LightGradientAppIconAlias",
                localizedName = R.string.settings_beta_feature_custom_app_icon_light_gradient_title,
                iconResId = com.ixmevel.callevel.pro.R.drawable.ic_rk_light_gradient_app_icon
            ),
            CustomAppIconInfo(
                internalName = CustomAppIconInternalName.DARK_GRADIENT,
                componentAlias = "com.ixmevel.callevel.DarkGradientAppIconAlias",
                localizedName = R.string.settings_beta_feature_custom_app_icon_dark_gradient_title,
                iconResId = com.ixmevel.callevel.pro.R.drawable.ic_rk_dark_gradient_app_icon
            ),
        )
    }

    /**
     * Returns the same set instance on every call.
     */
    override fun getAppIcons(): Set<CustomAppIconInfo> = icons
}
