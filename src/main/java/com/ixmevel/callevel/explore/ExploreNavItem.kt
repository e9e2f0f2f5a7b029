/*
 * Registers the explore tab with navigation, supplying a new ExploreFragment on request,
 * forwarding navigation extras to an existing one, and giving the tab's name, texts, icons and
 * badge stream.
 */
package com.ixmevel.callevel.explore

import android.content.Context
import android.os.Bundle
import com.ixmevel.callevel.navigation.NavFragmentHostHelper
import com.ixmevel.callevel.navigation.NavItem
import com.ixmevel.callevel.navigation.NavItemHost
import com.ixmevel.callevel.navigation.NavItemToolbarAppearanceAttributes
import com.ixmevel.callevel.ui.R
import io.reactivex.Observable

/**
 * Nav Item for the explore feature.
 */
object ExploreNavItem: NavFragmentHostHelper<ExploreFragment>(), NavItem {
    override fun createFragmentInstance(): ExploreFragment {
        return ExploreFragment.newInstance()
    }

    override fun initialize(context: Context) { }

    /**
     * Extras are handed to the fragment as they are; this object keeps no state of its own.
     */
    override fun updateWithArguments(fragment: ExploreFragment, extras: Bundle) {
        fragment.processNavigationBundleArgs(extras)
    }

    override val internalName: String get() {
        // The internal name is "challenges", not "explore", so anything that looks this tab up by
        // name must use that string.
        return "challenges"
    }

    override val resourceId: Int get() {
        return R.id.explore
    }

    override val titleTextResource: Int get() {
        return R.string.challengesCategory_title
    }

    override val subTitleTextResource: Int get() {
        return R.string.global_exploreTabSubTitle
    }

    override val shouldShowBadge: Observable<Boolean> get() {
        // Emits a single false on subscription and then completes, so no badge is ever shown.
        return Observable.fromCallable{ false }
    }

    override val iconDrawable: Int get() {
        return R.drawable.ic_nav_explore_outlined
    }

    override val iconDrawableSelected: Int get() {
        return R.drawable.ic_nav_explore_filled
    }

    override fun onItemClicked() { }

    override val host: NavItemHost get() {
        return this
    }
}
