package com.ixmevel.callevel.navigation

import android.os.Bundle
import android.view.Menu
import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties
import com.ixmevel.callevel.logging.eventlogging.EventLogger
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.ui.base.BaseActivity

/**
 * [NavMenuPresenter] of a [BottomNavigationView]: one menu entry per nav item. Selecting an item
 * whose host is a fragment shows that fragment in the container (tagged with the item's internal
 * name, and reused with the new extras when it is there already); an item whose host is an
 * activity starts it and keeps the current tab.
 */
class BottomNavMenuPresenter(
    private val activity: BaseActivity,
    @IdRes private val containerId: Int,
    private val bottomNavigationView: BottomNavigationView,
    private val navItems: List<NavItem>,
    private val defaultNavItem: NavItem,
    private val eventLogger: EventLogger
) : NavMenuPresenter {

    private var selectedNavItem: NavItem? = null

    init {
        val menu = bottomNavigationView.menu
        menu.clear()
        navItems.forEachIndexed { index, navItem ->
            navItem.initialize(activity.applicationContext)
            menu.add(Menu.NONE, navItem.resourceId, index, navItem.titleTextResource)
                .setIcon(navItem.iconDrawable)
            activity.getAutoDisposable().add(navItem.shouldShowBadge.subscribe(
                { showBadge -> bottomNavigationView.getOrCreateBadge(navItem.resourceId).isVisible = showBadge },
                { error -> LogUtil.e(TAG, "Error reading the badge of ${navItem.internalName}", error) }
            ))
        }
        bottomNavigationView.setOnItemSelectedListener { menuItem ->
            val navItem = navItems.firstOrNull { it.resourceId == menuItem.itemId }
            if (navItem == null) {
                false
            } else {
                val event = ActionEventNameAndProperties.BottomNavigationBarButtonPressed(navItem.internalName)
                eventLogger.logEventExternal(event.name, event.properties)
                navItem.onItemClicked()
                selectNavItemInList(navItem, null)
                // Only a tab that shows its own screen becomes the selected entry.
                navItem.host is NavFragmentHostHelper<*>
            }
        }
        // A second tap on the selected tab keeps its screen as it is.
        bottomNavigationView.setOnItemReselectedListener { }
    }

    override fun getNavItemByInternalName(internalName: String): NavItem? =
        navItems.firstOrNull { it.internalName == internalName }

    override fun getDefaultNavItemInList(): NavItem = defaultNavItem

    override fun getSelectedNavItemInList(): NavItem? = selectedNavItem

    override fun selectNavItemInList(navItem: NavItem?, extras: Bundle?) {
        if (navItem == null) return
        when (val host = navItem.host) {
            is NavFragmentHostHelper<*> -> showFragment(navItem, host, extras)
            is NavItemHost.ActivityHost -> {
                val intent = host.createActivityIntent(activity, extras)
                val requestCode = host.requestCode
                if (requestCode != null) activity.startActivityForResult(intent, requestCode) else activity.startActivity(intent)
            }
            else -> Unit
        }
    }

    private fun showFragment(navItem: NavItem, host: NavFragmentHostHelper<*>, extras: Bundle?) {
        @Suppress("UNCHECKED_CAST")
        val fragmentHost = host as NavFragmentHostHelper<Fragment>
        val fragmentManager = activity.supportFragmentManager
        val existing = fragmentManager.findFragmentByTag(navItem.internalName)
        if (existing != null && existing.id == containerId && navItem == selectedNavItem) {
            extras?.let { fragmentHost.updateWithArguments(existing, it) }
        } else {
            val fragment = fragmentHost.createFragmentInstance()
            extras?.let { fragment.arguments = Bundle(it) }
            // State loss is allowed: deep links and redirects select tabs after the state is saved.
            fragmentManager.beginTransaction()
                .replace(containerId, fragment, navItem.internalName)
                .commitAllowingStateLoss()
        }
        selectedNavItem = navItem
        updateIcons()
        if (bottomNavigationView.selectedItemId != navItem.resourceId) {
            bottomNavigationView.menu.findItem(navItem.resourceId)?.isChecked = true
        }
    }

    private fun updateIcons() {
        navItems.forEach { navItem ->
            bottomNavigationView.menu.findItem(navItem.resourceId)?.setIcon(
                if (navItem == selectedNavItem) navItem.iconDrawableSelected else navItem.iconDrawable
            )
        }
    }

    companion object {
        private const val TAG = "BottomNavMenuPresenter"
    }
}
