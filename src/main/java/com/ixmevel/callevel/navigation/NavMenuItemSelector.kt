package com.ixmevel.callevel.navigation

import android.os.Bundle

/**
 * Selects items of the main screen's navigation menu by item or by internal name.
 */
interface NavMenuItemSelector {

    /**
     * The item of the menu with this internal name, or null when the menu has none.
     */
    fun getNavItemByInternalName(internalName: String): NavItem?

    /**
     * Shows the item's screen, handing it the extras.
     */
    fun selectNavItemInList(navItem: NavItem?, extras: Bundle?)
}
