package com.ixmevel.callevel.friends.tab

import android.content.Context
import android.os.Bundle
import com.ixmevel.callevel.navigation.FeedNavItemHandler
import com.ixmevel.callevel.navigation.NavFragmentHostHelper
import com.ixmevel.callevel.navigation.NavItem
import com.ixmevel.callevel.navigation.NavItemHost
import com.ixmevel.callevel.preference.settings.UserSettings
import com.ixmevel.callevel.preference.settings.UserSettingsFactory
import com.ixmevel.callevel.pro.R

/**
 * The Community tab of the main screen: the feed of followed users and the community sub-tabs.
 * initialize() must run before iconDrawable or needsDrawableUpdate are read.
 */
object CommunityNavItem : NavFragmentHostHelper<CommunityFragment>(), NavItem {

    private lateinit var userSettings: UserSettings

    /**
     * The icon last handed out; null until the first read, so an update is needed then.
     */
    private var lastDrawableUsed: Int? = null

    override val host: NavItemHost = this
    override val resourceId: Int = R.id.friends
    override val internalName: String = "community"
    override val titleTextResource: Int = R.string.global_friendsTabTitle
    override val subTitleTextResource: Int = 0

    /**
     * The feed icon carries a badge while the new-follows banner has not been dismissed.
     */
    override val iconDrawable: Int
        get() = FeedNavItemHandler.getResource(userSettings).also { lastDrawableUsed = it }

    override val needsDrawableUpdate: Boolean
        get() = lastDrawableUsed != FeedNavItemHandler.getResource(userSettings)

    override fun initialize(context: Context) {
        userSettings = UserSettingsFactory.getInstance(context.applicationContext)
    }

    override fun onItemClicked() {}

    /**
     * Hands the new extras (for example the sub-tab to open) to the shown fragment.
     */
    override fun updateWithArguments(fragment: CommunityFragment, extras: Bundle) {
        fragment.updateArguments(extras)
    }

    override fun createFragmentInstance(): CommunityFragment = CommunityFragment.newInstance()
}
