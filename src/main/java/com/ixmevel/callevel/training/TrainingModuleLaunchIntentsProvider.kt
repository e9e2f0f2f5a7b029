/*
 * The app implements this so training screens can reach the app's screens without depending on
 * their classes. Every method but launchSwitchTrackingMode builds an Intent for the caller to
 * start.
 */
package com.ixmevel.callevel.training

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.fragment.app.FragmentActivity
import com.ixmevel.callevel.navigation.NavItem
import com.ixmevel.callevel.trips.model.Trip

/** The app's screens that training screens open. */
interface TrainingModuleLaunchIntentsProvider {
    val intentClass: Class<out Activity>
    val communityNavItem: NavItem

    fun getAddManualActivityIntent(context: Context): Intent
    /**
     * The returned intent leads on to the activity class passed as destinationClassName.
     */
    fun getInitiatingActivityIntent(context: Context, destinationClassName: Class<out Activity>): Intent
    fun getManualRunningActivityIntent(context: Context): Intent
    fun getPersonalTripActivityIntent(context: Context): Intent
    /**
     * This overload takes the trip the opened screen should be tied to.
     */
    fun getPersonalTripActivityIntent(context: Context, associatedTrip: Trip): Intent
    fun getSelectedTripActivityIntent(context: Context, tripId: Long, tripUuid: String): Intent
    fun getShareActivityIntent(context: Context, trip: Trip): Intent
    fun getWeeklyPlanViewIntent(context: Context): Intent
    /**
     * These two variants open the weekly plan with an extra prompt or sheet on top.
     */
    fun getWeeklyPlanViewIntentWithGarminPrompt(context: Context): Intent
    fun getWeeklyPlanViewIntentWithWearableBottomSheet(context: Context): Intent
    /**
     * Starts the switch itself from the given activity and returns nothing.
     */
    fun launchSwitchTrackingMode(activity: FragmentActivity, workoutId: Long)
    fun navigateToRunningGroup(context: Context, groupId: String): Intent
    fun navigateToStartScreen(context: Context): Intent
    fun navigateToTrainingScreen(context: Context): Intent
}
