package com.ixmevel.callevel.startscreen

import android.content.Context
import android.os.Bundle
import com.ixmevel.callevel.StartFragment
import com.ixmevel.callevel.navigation.NavFragmentHostHelper
import com.ixmevel.callevel.navigation.NavItem
import com.ixmevel.callevel.navigation.NavItemHost
import com.ixmevel.callevel.pro.R

/**
 * The Start tab: the screen that starts an activity. The object hosts its own fragment.
 */
object StartNavItem : NavFragmentHostHelper<StartFragment>(), NavItem {
    override val internalName = "start"
    override val resourceId = R.id.start
    override val titleTextResource = R.string.global_startTabTitle
    override val subTitleTextResource = 0
    override val iconDrawable = R.drawable.ic_start
    override val host: NavItemHost = this

    override fun initialize(context: Context) { }

    override fun onItemClicked() { }

    override fun createFragmentInstance(): StartFragment = StartFragment.newInstance()

    /**
     * Extras of a later selection (a deep link's activity type, say) go to the fragment there.
     */
    override fun updateWithArguments(fragment: StartFragment, extras: Bundle) {
        fragment.updateArguments(extras)
    }
}
