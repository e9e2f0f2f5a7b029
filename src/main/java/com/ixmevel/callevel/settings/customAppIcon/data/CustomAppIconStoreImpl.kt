package com.ixmevel.callevel.settings.customAppIcon.data

import com.ixmevel.callevel.ui.R
import com.ixmevel.callevel.pro.R as ProR

class CustomAppIconStoreImpl : CustomAppIconStore {
    /**
     * Built on first access and then reused, so every caller gets the same set instance.
     */
    override val appIcons: Set<CustomAppIconInfo> by lazy {
        // setOf keeps insertion order when iterated, and entries that compare equal would collapse
        // to the first one.
        setOf(
            // Default icon
            CustomAppIconInfo(
                internalName = CustomAppIconInternalName.DEFAULT,
                aliasName = "com.ixmevel.callevel.DefaultAppIconAlias",
                titleStringResId = R.string.settings_go_feature_custom_app_icon_default_title,
                iconDrawableResId = ProR.drawable.ic_rk_default_app_icon
            ),
            // Modern icon
            CustomAppIconInfo(
                internalName = CustomAppIconInternalName.MODERN,
                aliasName = "com.ixmevel.callevel.ModernAppIconAlias",
                titleStringResId = R.string.settings_go_feature_custom_app_icon_modern_title,
                iconDrawableResId = ProR.drawable.ic_rk_modern_app_icon
            ),
            // Inverse icon
            CustomAppIconInfo(
                internalName = CustomAppIconInternalName.INVERSE,
                aliasName = "com.ixmevel.callevel.InverseAppIconAlias",
                titleStringResId = R.string.settings_go_feature_custom_app_icon_inverse_title,
                iconDrawableResId = ProR.drawable.ic_rk_inverse_app_icon
            ),
            // Light gradient icon
            CustomAppIconInfo(
                internalName = CustomAppIconInternalName.LIGHT_GRADIENT,
                aliasName = "com.ixmevel.callevel.LightGradientAppIconAlias",
                titleStringResId = R.string.settings_go_feature_custom_app_icon_light_gradient_title,
                iconDrawableResId = ProR.drawable.ic_rk_light_gradient_app_icon
            ),
            // Dark gradient icon
            CustomAppIconInfo(
                internalName = CustomAppIconInternalName.DARK_GRADIENT,
                aliasName = "com.ixmevel.callevel.DarkGradientAppIconAlias",
                titleStringResId = R.string.settings_go_feature_custom_app_icon_dark_gradient_title,
                iconDrawableResId = ProR.drawable.ic_rk_dark_gradient_app_icon
            )
        )
    }
}
