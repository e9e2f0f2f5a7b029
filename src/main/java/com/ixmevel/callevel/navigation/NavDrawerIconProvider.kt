package com.ixmevel.callevel.navigation

import androidx.annotation.DrawableRes
import com.ixmevel.callevel.navigation.NavDrawerItemProvider.NavDrawerItem

interface NavDrawerIconProvider {
    @DrawableRes fun iconForNavDrawer(isTopLevel: Boolean, item: NavDrawerItem): Int

    @DrawableRes fun iconForNotificationsBubble(hasNotifications: Boolean): Int
}
