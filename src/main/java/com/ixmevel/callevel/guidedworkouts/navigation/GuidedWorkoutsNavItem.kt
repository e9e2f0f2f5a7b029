/*
 * Registers the guided workouts entry in the navigation drawer and hosts its fragment. The icon
 * uses a badge variant until the settings record a click, then the plain icon. The last icon
 * handed out is remembered so the drawer can ask whether a redraw is needed. initialize must run
 * before iconDrawable or onItemClicked, since both read the lateinit settings.
 */
package com.ixmevel.callevel.guidedworkouts.navigation

import android.content.Context
import android.os.Bundle
import com.ixmevel.callevel.guidedworkouts.R
import com.ixmevel.callevel.guidedworkouts.mainView.GuidedWorkoutsMainViewFragment
import com.ixmevel.callevel.navigation.NavFragmentHostHelper
import com.ixmevel.callevel.navigation.NavItem
import com.ixmevel.callevel.navigation.NavItemHost

/**
 * This item registers an item with the navigation drawer
 */
object GuidedWorkoutsNavItem : NavFragmentHostHelper<GuidedWorkoutsMainViewFragment>(), NavItem {
    override val resourceId = R.id.guided_workouts
    override val subTitleTextResource: Int = 0
    override val titleTextResource: Int = R.string.global_guided_workouts
    override val host: NavItemHost = this
    override val internalName: String = "guided_workouts"
    /**
     * Stays null until iconDrawable is first read, which makes needsDrawableUpdate report true.
     */
    private var lastDrawableUsed: Int? = null

    /**
     * Each read also records the returned resource, clearing any pending update.
     */
    override val iconDrawable: Int
        get() {
            return getDrawable()
        }

    override fun createFragmentInstance() = GuidedWorkoutsMainViewFragment.newInstance()

    private fun getDrawable(): Int {
        val resource = getResource()
        updateLastUsedDrawable(resource)
        return resource
    }

    private fun getResource(): Int {
        // Badge icon until the settings record a click, plain icon afterwards.
        return if (guidedWorkoutsNavItemSettings.isGuidedWorkoutsClicked()) {
            R.drawable.ic_guided_workouts_drawer
        } else {
            R.drawable.ic_guided_workouts_badge_drawer
        }
    }

    override val needsDrawableUpdate: Boolean
        get() {
            val drawableToUse = lastDrawableUsed
            return if (drawableToUse == null) {
                true
            } else {
                // After onItemClicked switches the resource to the plain icon, this stays true
                // until iconDrawable is read again.
                drawableToUse != getResource()
            }
        }

    private fun updateLastUsedDrawable(drawable:Int){
        lastDrawableUsed = drawable
    }
    override fun onItemClicked() {
        guidedWorkoutsNavItemSettings.guidedWorkoutsClicked()
    }

    /**
     * Assigned only in initialize; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var guidedWorkoutsNavItemSettings: GuidedWorkoutsNavItemSettings
    override fun initialize(context: Context) {
        guidedWorkoutsNavItemSettings = GuidedWorkoutsNavItemSettingsWrapper.newInstance(context)
    }

    override fun updateWithArguments(fragment: GuidedWorkoutsMainViewFragment, extras: Bundle) {
        fragment.updateArguments(extras)
    }
}
