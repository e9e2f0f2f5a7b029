/*
 * Decides whether an icon is active by reading its alias component's enabled setting from
 * PackageManager.
 */
package com.ixmevel.callevel.settings.customAppIcon.data

import android.content.ComponentName
import android.content.Context
import android.content.pm.PackageManager

class CustomAppIconStateProvider
private constructor(private val context: Context) : CustomAppIconState {

    companion object {
        @JvmStatic
        fun newInstance(context: Context): CustomAppIconState = CustomAppIconStateProvider(
            context.applicationContext
        )
    }

    override fun isSelected(appIcon: CustomAppIconInfo): Boolean =
        context.packageManager.getComponentEnabledSetting(
            ComponentName(context, appIcon.componentAlias)
        ).let {
            when (it) {
                // A component whose setting was never changed reports the default state, which
                // counts as selected only for DEFAULT.
                PackageManager.COMPONENT_ENABLED_STATE_DEFAULT -> appIcon.isMatchDefault()
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED -> true
                else -> false
            }
        }

    private fun CustomAppIconInfo.isMatchDefault() =
        this.internalName == CustomAppIconInternalName.DEFAULT
}
