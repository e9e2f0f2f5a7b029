package com.ixmevel.callevel.settings.customAppIcon.data

/** This class is to check is the selected app icon */
interface CustomAppIconState {
    /**
     * Check whether the provided AppIcon component state is enabled
     * @param appIcon component to check its availability
     */
    fun isSelected(appIcon: CustomAppIconInfo): Boolean
}
