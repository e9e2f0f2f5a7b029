/*
 * Describes the training tab for navigation: its name, resources and the TrainingOverviewFragment
 * it creates and updates through NavFragmentHostHelper. It also drives the tab's badge from the
 * guided workouts settings. initialize must run before shouldShowBadge is subscribed or
 * onItemClicked is called, because both read the lateinit settings field that initialize sets.
 */
package com.ixmevel.callevel.coaching

import android.content.Context
import android.os.Bundle
import com.ixmevel.callevel.coaching.trainingOverview.TrainingOverviewFragment
import com.ixmevel.callevel.guidedworkouts.GuidedWorkoutsModule
import com.ixmevel.callevel.guidedworkouts.navigation.GuidedWorkoutsNavItemSettings
import com.ixmevel.callevel.navigation.NavFragmentHostHelper
import com.ixmevel.callevel.navigation.NavItem
import com.ixmevel.callevel.navigation.NavItemHost
import com.ixmevel.callevel.pro.R
import io.reactivex.Observable

/**
 * Navigation item for the training tab.
 */
object TrainingNavItem : NavFragmentHostHelper<TrainingOverviewFragment>(), NavItem {
    override val host: NavItemHost = TrainingNavItem
    override val internalName = "training"
    override val resourceId = R.id.training
    override val titleTextResource = R.string.global_trainingTabTitle
    override val subTitleTextResource = 0
    override val iconDrawable = R.drawable.ic_nav_training_outlined
    override val iconDrawableSelected = R.drawable.ic_nav_training_filled

    /**
     * Starts as true and keeps that value until initialize replaces it with the module's answer
     * for the given context.
     */
    private var isGWSupported = true
    private lateinit var guidedWorkoutsNavItemSettings: GuidedWorkoutsNavItemSettings

    override fun updateWithArguments(fragment: TrainingOverviewFragment, extras: Bundle) {
        fragment.updateArguments(extras)
    }

    override fun createFragmentInstance(): TrainingOverviewFragment {
        return TrainingOverviewFragment()
    }

    /**
     * fromCallable reads the flags at subscription time, so each subscriber sees the current click
     * state, and each access to the getter builds a new Observable.
     */
    override val shouldShowBadge: Observable<Boolean>
        get() = Observable.fromCallable {
            // Where guided workouts is supported, the badge shows until it has been marked as clicked.
            isGWSupported && !guidedWorkoutsNavItemSettings.isGuidedWorkoutsClicked
        }

    override fun initialize(context: Context) {
        isGWSupported = GuidedWorkoutsModule.isFeatureSupported(context)
        guidedWorkoutsNavItemSettings = GuidedWorkoutsModule.getNavItemSettings(context)
    }

    override fun onItemClicked() {
        // Records the click, so later badge checks return false.
        guidedWorkoutsNavItemSettings.guidedWorkoutsClicked()
    }
}
