/*
 * Defines the "me" bottom-navigation tab as a singleton. It supplies the tab's id, title, subtitle
 * and icons, and uses NavFragmentHostHelper to create MeFragment or to pass new extras to one that
 * already exists. initialize must run before shouldShowBadge is read, because both badge sources
 * are lateinit fields that only initialize sets. The badge stream joins the unread-notification
 * count with the loyalty red-dot flag.
 */
package com.ixmevel.callevel.me.profile.ui

import android.content.Context
import android.os.Bundle
import com.ixmevel.callevel.loyalty.LoyaltyModule
import com.ixmevel.callevel.loyalty.meTabBadge.LoyaltyRedDotBadgeProvider
import com.ixmevel.callevel.navigation.MenuNotificationsProvider
import com.ixmevel.callevel.navigation.NavFragmentHostHelper
import com.ixmevel.callevel.navigation.NavItem
import com.ixmevel.callevel.navigation.NavItemHost
import com.ixmevel.callevel.navigation.NavItemToolbarAppearanceAttributes
import com.ixmevel.callevel.navigation.RKMenuNotificationsProvider
import com.ixmevel.callevel.ui.R
import io.reactivex.Observable
import io.reactivex.functions.BiFunction

object MeNavItem : NavFragmentHostHelper<MeFragment>(), NavItem {
    override val internalName = "me"
    override val resourceId = R.id.me
    override val titleTextResource = R.string.global_meTabTitle
    override val subTitleTextResource = R.string.global_meTab_subtitle
    override val iconDrawable = R.drawable.ic_nav_me_outlined
    override val iconDrawableSelected = R.drawable.ic_nav_me_filled
    /**
     * The object acts as its own host, so hosting calls come back to this helper.
     */
    override val host: NavItemHost = this

    /**
     * A click does nothing extra here, because the fragment switching is left to the hosting
     * helper.
     */
    override fun onItemClicked() { }
    override fun createFragmentInstance(): MeFragment {
        return MeFragment.newInstance()
    }

    /**
     * Passes a new Bundle to an existing fragment instead of building a new one.
     */
    override fun updateWithArguments(fragment: MeFragment, extras: Bundle) {
        fragment.updateArguments(extras)
    }

    override fun initialize(context: Context) {
        // Both providers must be set here before shouldShowBadge is read. With combineLatest,
        // nothing is emitted until each source has emitted once. For example, a count of 0 with a
        // loyalty value of true gives true.
        notificationsProvider = RKMenuNotificationsProvider.getInstance(context)
        loyaltyRedDotBadgeProvider = LoyaltyModule.getLoyaltyRedDotBadgeHelper(context)
    }

    // Badge shows when there are unread notifications or the loyalty program asks for it
    override val shouldShowBadge: Observable<Boolean>
        get() = Observable.combineLatest(
            notificationsProvider.unreadCountUpdates,
            loyaltyRedDotBadgeProvider.shouldShowRedDotBadge(),
            BiFunction { count: Int, loyaltyBadge: Boolean -> count > 0 || loyaltyBadge }
        )

    /**
     * Keeps the default appearance from the parent helper without changing it.
     */
    override val toolbarAttributes: NavItemToolbarAppearanceAttributes?
        get() = super.toolbarAttributes

    /**
     * Reading either provider before initialize runs throws UninitializedPropertyAccessException.
     */
    lateinit var notificationsProvider: MenuNotificationsProvider


    lateinit var loyaltyRedDotBadgeProvider : LoyaltyRedDotBadgeProvider

    /**
     * Constant string keys, each one equal to its own name.
     */
    const val OPEN_NOTIFICATIONS_EXTRA = "OPEN_NOTIFICATIONS_EXTRA"
    const val SCROLL_TO = "SCROLL_TO"

    const val OPEN_STREAKS_EXTRA = "OPEN_STREAKS_EXTRA"
    const val OPEN_CONNECTIONS_EXTRA = "OPEN_CONNECTIONS_EXTRA"
    const val OPEN_SETTINGS_EXTRA = "OPEN_SETTINGS_EXTRA"
}
