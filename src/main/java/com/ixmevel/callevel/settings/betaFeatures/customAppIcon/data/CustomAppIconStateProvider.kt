/*
 * Reads selection from the package manager's enabled setting for each icon's component alias.
 */
package com.ixmevel.callevel.settings.betaFeatures.customAppIcon.data

import android.content.ComponentName
import android.content.Context
import android.content.pm.PackageManager.COMPONENT_ENABLED_STATE_DEFAULT
import android.content.pm.PackageManager.COMPONENT_ENABLED_STATE_ENABLED
import kotlin.jvm.JvmStatic

class CustomAppIconStateProvider private constructor(private val context: Context) : CustomAppIconState {

    override fun isSelected(appIcon: CustomAppIconInfo): Boolean {
        val componentName = ComponentName(context, appIcon.componentAlias)
        val state = context.packageManager.getComponentEnabledSetting(componentName)
        // An alias never explicitly switched keeps the DEFAULT state, which counts as selected
        // only for the DEFAULT icon. An explicitly enabled alias is selected, and a disabled alias
        // or any other state is not.
        return when (state) {
            COMPONENT_ENABLED_STATE_DEFAULT -> appIcon.internalName == CustomAppIconInternalName.DEFAULT
            COMPONENT_ENABLED_STATE_ENABLED -> true
            else -> false

        }
    }

    companion object {
        @JvmStatic
        fun newInstance(context: Context): CustomAppIconState = CustomAppIconStateProvider(context.applicationContext)
    }
}
