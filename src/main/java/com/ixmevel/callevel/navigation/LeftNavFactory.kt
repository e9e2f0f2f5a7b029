/*
 * Builds the navigation drawer's presenter by wiring an activity's drawer views into an
 * RKNavMenuController. createNavMenuPresenter makes the drawer toggle, a filter that decides which
 * items appear, and a stream that fires on logout. It passes these to the controller along with
 * the icon, header and notification providers, which come from getInstance on the application
 * context. The navigator and the settings are created new on each call.
 */
package com.ixmevel.callevel.navigation

import android.widget.FrameLayout
import android.widget.ListView
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.widget.Toolbar
import androidx.drawerlayout.widget.DrawerLayout
import com.ixmevel.callevel.core.globalEvent.GlobalAppEvent
import com.ixmevel.callevel.core.globalEvent.GlobalAppEventBroadcaster
import com.ixmevel.callevel.core.util.AggregatePredicateGenerator
import com.ixmevel.callevel.guidedworkouts.GuidedWorkoutsModule
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.ui.base.BaseActivity

object LeftNavFactory {
    fun createNavMenuPresenter(
        activity: BaseActivity,
        navigatorMode: Int,
        drawerLayout: DrawerLayout,
        drawerListView: ListView,
        drawerListContainer: FrameLayout,
        toolbar: Toolbar
    ): NavMenuPresenter {
        val applicationContext = activity.applicationContext
        // Ties the drawer's open and closed state to the toolbar's navigation button, and uses the
        // two strings as accessibility descriptions.
        val toggle = ActionBarDrawerToggle(
            activity,
            drawerLayout,
            toolbar,
            R.string.nav_drawer_open,
            R.string.nav_drawer_close
        )

        // Only one predicate, from the guided workouts module, is handed to the aggregator, so
        // that module alone decides which items are shown.
        val navItemFilter = object : NavItemFilter {
            override val predicate: (NavItem) -> Boolean = AggregatePredicateGenerator.aggregatePredicates(
                listOf(GuidedWorkoutsModule.getNavFilter(activity.applicationContext).predicate)
            )
        }

        // Each UserLoggedOut event is mapped to Unit, so the controller learns only that a logout
        // happened, not any details of it.
        val userLoggedOut = GlobalAppEventBroadcaster.getInstance(applicationContext)
            .getEvents()
            .ofType(GlobalAppEvent.UserLoggedOut::class.java)
            .map { }

        return RKNavMenuController(
            activity,
            drawerLayout,
            drawerListView,
            drawerListContainer,
            toggle,
            RKNavItemProvider(),
            navItemFilter,
            RKNavMenuIconProvider.getInstance(applicationContext),
            RKNavMenuHeaderInfoProvider.getInstance(applicationContext),
            RKMenuNotificationsProvider.getInstance(activity.applicationContext),
            RKNavMenuNavigator(activity, navigatorMode),
            RKNavMenuSettings.newInstance(applicationContext),
            userLoggedOut)
    }
}
