package com.ixmevel.callevel.navigation

/**
 * Toolbar look that a nav item asks for (see [NavItem.toolbarAttributes]). No item sets one yet.
 */
class NavItemToolbarAppearanceAttributes
