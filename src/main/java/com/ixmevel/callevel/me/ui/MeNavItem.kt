/*
 * Describes the Me tab for navigation: its resource id, internal name, title, subtitle and icons,
 * how its fragment is created and given new arguments, and whether its badge shows. initialize
 * must run before shouldShowBadge is read, because the badge stream combines the two providers
 * that initialize sets.
 */
package com.ixmevel.callevel.me.ui

import android.content.Context
import android.os.Bundle
import com.ixmevel.callevel.loyalty.LoyaltyBadgeHelper
import com.ixmevel.callevel.loyalty.LoyaltyModule
import com.ixmevel.callevel.navigation.MenuNotificationsProvider
import com.ixmevel.callevel.navigation.NavFragmentHostHelper
import com.ixmevel.callevel.navigation.NavItem
import com.ixmevel.callevel.navigation.NavItemHost
import com.ixmevel.callevel.navigation.RKMenuNotificationsProvider
import com.ixmevel.callevel.ui.R
import io.reactivex.Observable

object MeNavItem : NavFragmentHostHelper<MeFragment>(), NavItem {

    const val OPEN_CONNECTIONS_EXTRA = "OPEN_CONNECTIONS_EXTRA"
    const val OPEN_NOTIFICATIONS_EXTRA = "OPEN_NOTIFICATIONS_EXTRA"
    const val OPEN_SETTINGS_EXTRA = "OPEN_SETTINGS_EXTRA"
    const val SCROLL_TO = "SCROLL_TO"
    override val resourceId: Int = R.id.me
    override val internalName = "me"
    override val titleTextResource: Int = R.string.global_meTabTitle
    override val subTitleTextResource: Int = R.string.global_meTab_subtitle
    override val iconDrawable: Int = R.drawable.ic_nav_me_outlined
    override val iconDrawableSelected: Int = R.drawable.ic_nav_me_filled

    override fun createFragmentInstance(): MeFragment = MeFragment.newInstance()

    /**
     * Set only in initialize; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var notificationsProvider: MenuNotificationsProvider

    lateinit var loyaltyBadgeHelper: LoyaltyBadgeHelper

    override fun initialize(context: Context) {
        notificationsProvider = RKMenuNotificationsProvider.getInstance(context)
        loyaltyBadgeHelper = LoyaltyModule.getLoyaltyBadgeHelper(context)
    }

    override fun onItemClicked() = Unit

    override fun updateWithArguments(fragment: MeFragment, extras: Bundle) {
        fragment.updateArguments(extras)
    }

    /**
     * The object is its own host and relies on the fragment handling it inherits from
     * NavFragmentHostHelper.
     */
    override val host: NavItemHost = this

    /**
     * Each read builds a new combined Observable.
     */
    override val shouldShowBadge: Observable<Boolean>
        get() {
            // Emits only once both sources have emitted, then again whenever either one does; for
            // example, an unread count of 0 with the loyalty flag false gives false, and a count
            // of 3 with the flag false gives true.
            return Observable.combineLatest(
                notificationsProvider.getUnreadCountUpdates(),
                loyaltyBadgeHelper.shouldShowBadge(),
                { unreadCount, showLoyaltyBadge ->

                    unreadCount > 0 || showLoyaltyBadge
                }
            )
        }
}
