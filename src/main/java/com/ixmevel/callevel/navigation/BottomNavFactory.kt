package com.ixmevel.callevel.navigation

import androidx.annotation.IdRes
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.ixmevel.callevel.coaching.TrainingNavItem
import com.ixmevel.callevel.explore.ExploreNavItem
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory
import com.ixmevel.callevel.me.ui.MeNavItem
import com.ixmevel.callevel.startscreen.StartNavItem
import com.ixmevel.callevel.ui.UIModule
import com.ixmevel.callevel.ui.base.BaseActivity

object BottomNavFactory {
    /**
     * The main screen's bottom bar: Start, Community, Training, Explore (challenges and races) and
     * Me, in this order, with Start as the default. Each tab's screen goes into [containerId].
     */
    fun createNavMenuPresenter(
        activity: BaseActivity,
        @IdRes containerId: Int,
        bottomNavigationView: BottomNavigationView
    ): NavMenuPresenter {
        val navItems = listOf(
            StartNavItem,
            UIModule.communityNavItem,
            TrainingNavItem,
            ExploreNavItem,
            MeNavItem
        )
        return BottomNavMenuPresenter(
            activity,
            containerId,
            bottomNavigationView,
            navItems,
            StartNavItem,
            EventLoggerFactory.getEventLogger()
        )
    }
}
