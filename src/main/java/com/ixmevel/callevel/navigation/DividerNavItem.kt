/*
 * A navigation item named "divider" with BlankHost as its host: every drawable and text resource
 * value is 0, and initializing or clicking it does nothing.
 */
package com.ixmevel.callevel.navigation

import android.content.Context

object DividerNavItem : NavItem {
    override val host = NavItemHost.BlankHost

    override val internalName = "divider"

    override val iconDrawable = 0

    override val needsDrawableUpdate = false

    override val titleTextResource = 0

    override val subTitleTextResource = 0

    override val resourceId = 0

    override fun initialize(context: Context) = Unit

    override fun onItemClicked() = Unit
}
