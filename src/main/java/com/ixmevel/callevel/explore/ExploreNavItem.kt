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
     * Extras that arrive for an already-created fragment are handed to it to act on.
     */
    override fun updateWithArguments(fragment: ExploreFragment, extras: Bundle) {
        fragment.processNavigationBundleArgs(extras)
    }

    override fun getInternalName(): String {
        return "challenges"
    }

    override fun getResourceId(): Int {
        return R.id.explore
    }

    override fun getTitleTextResource(): Int {
        return R.string.challengesCategory_title
    }

    override fun getSubTitleTextResource(): Int {
        return R.string.global_exploreTabSubTitle
    }

    /**
     * Emits a single false, so this item never shows a badge.
     */
    override fun getShouldShowBadge(): Observable<Boolean> {
        return Observable.fromCallable{ false }
    }

    override fun getIconDrawable(): Int {
        return R.drawable.ic_nav_explore_outlined
    }

    override fun getIconDrawableSelected(): Int {
        return R.drawable.ic_nav_explore_filled
    }

    override fun onItemClicked() { }

    /**
     * This object is its own host, since it extends NavFragmentHostHelper.
     */
    override fun getHost(): NavItemHost {
        return this
    }
}
