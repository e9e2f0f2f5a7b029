/*
 * Lets the training module reach the app's database, sync tasks, screens, 5K distance bounds and
 * settings sync without depending on app classes directly, by implementing all five of its
 * provider interfaces in one class. The database, push task and similar object values are lazy, so
 * each is built on first read and then reused, while the distance bounds and intent keys are
 * re-read on every access. Most intents point at the main activity with a "selectedNavItem" extra
 * naming the tab to show, and some also carry a nested bundle of flags under the ".Bundle" key.
 * The two weekly plan variants build on getWeeklyPlanViewIntent and add one flag to that nested
 * bundle.
 */
package com.ixmevel.callevel.coaching

import com.ixmevel.callevel.api.responses.ThirdPartyConnectionsResponse
import com.ixmevel.callevel.api.retrofit.WebServiceFactory
import io.reactivex.Single
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.fragment.app.FragmentActivity

import com.ixmevel.callevel.CalleVelActivity
import com.ixmevel.callevel.core.database.SQLDatabase
import com.ixmevel.callevel.core.io.BaseLongRunningIOTask
import com.ixmevel.callevel.database.managers.DatabaseManager
import com.ixmevel.callevel.dialog.SwitchTrackingModeDialogFragment
import com.ixmevel.callevel.friends.tab.CommunityNavItem
import com.ixmevel.callevel.io.sync.ActivityPullSync
import com.ixmevel.callevel.io.sync.ActivityPushSync
import com.ixmevel.callevel.navigation.NavItem
import com.ixmevel.callevel.raceRecords.RaceType
import com.ixmevel.callevel.runninggroups.module.RunningGroupsModule
import com.ixmevel.callevel.startscreen.StartNavItem
import com.ixmevel.callevel.training.RaceDistanceConstantProvider
import com.ixmevel.callevel.training.TrainingModule
import com.ixmevel.callevel.training.TrainingModuleDependenciesProvider
import com.ixmevel.callevel.training.TrainingModuleLaunchIntentsProvider
import com.ixmevel.callevel.training.TrainingModuleSyncTaskProviders
import com.ixmevel.callevel.training.TrainingModuleSyncSettings
import com.ixmevel.callevel.settings.data.api.UserSettingsApiFromApp
import com.google.gson.Gson
import io.reactivex.Completable
import com.ixmevel.callevel.training.TrainingNavigationDependenciesProvider
import com.ixmevel.callevel.trips.lander.LiveTripLanderActivity
import com.ixmevel.callevel.ManualActivity
import com.ixmevel.callevel.trips.model.Trip
import com.ixmevel.callevel.trips.share.ShareActivity
import com.ixmevel.callevel.trips.share.ShareOverlayMode
import com.ixmevel.callevel.trips.tripSummary.PersonalTripSummaryActivity

/**
 * Implements the data dependencies required by the training feature module.  The dependencies that the
 * training feature module requires fall into 1 of 5 interfaces implemented by this class depending
 * on the feature module subsystem that requires the dependency.
 */
class TrainingFeatureDependencies(private val appContext: Context) : TrainingModuleDependenciesProvider,
        TrainingModuleLaunchIntentsProvider, TrainingNavigationDependenciesProvider,
        TrainingModuleSyncTaskProviders, RaceDistanceConstantProvider {
    /**
     * Opened on first read rather than at construction, so building this class does not open the
     * database; later reads return the same SQLDatabase.
     */
    override val database: SQLDatabase by lazy { DatabaseManager.openDatabase(appContext).database }

    /**
     * One push task instance is kept, so every pushActivitiesToServer call starts this same
     * object.
     */
    override val activityPushSync: BaseLongRunningIOTask<*> by lazy { ActivityPushSync() }

    /**
     * Only the class is handed over, so the module builds or schedules the pull task itself.
     */
    override val activityPullSyncClass: Class<out BaseLongRunningIOTask<*>> by lazy { ActivityPullSync::class.java }

    /**
     * Always starts the task with the application context, never a caller's context.
     */
    override fun pushActivitiesToServer() {
        activityPushSync.start(appContext)
    }

    override val intentClass: Class<out Activity> by lazy { CalleVelActivity::class.java }

    /**
     * This is the same internal name that the intents below put as the selected nav item.
     */
    override val paceAcademyNavHome: String by lazy { TrainingModule.trainingNavItem.internalName }

    override val communityNavItem: NavItem by lazy { CommunityNavItem }

    /**
     * Nothing but the "handle_manual_completion" flag is passed to the lander.
     */
    override fun getAddManualActivityIntent(context: Context): Intent {
        val intentManual: Intent = Intent(context, LiveTripLanderActivity::class.java)
        intentManual.putExtra("handle_manual_completion", true)

        return intentManual
    }

    /**
     * Taken from RaceType on every read, and paired with fiveKMinDistance as the bounds for a 5K.
     */
    override val fiveKMaxDistance: Double
        get() = RaceType.FIVE_K.maxDistance
    override val fiveKMinDistance: Double
        get() = RaceType.FIVE_K.minDistance

    /**
     * The caller picks the destination. SINGLE_TOP plus CLEAR_TOP reuse an existing instance of it
     * on the back stack and drop the activities above it, rather than stacking a new copy. The
     * nested bundle carries RX_WORKOUT_EXTRA set to true.
     */
    override fun getInitiatingActivityIntent(context: Context, destinationClassName: Class<out Activity>): Intent {
        val bundleWorkoutExtra: Bundle = Bundle()
        bundleWorkoutExtra.putBoolean("RX_WORKOUT_EXTRA", true)

        val intentTab: Intent = Intent(context, destinationClassName)
        intentTab.putExtra("callevel.intent.extra.selectedNavItem", TrainingModule.trainingNavItem.internalName)
        intentTab.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intentTab.putExtra("callevel.intent.extra.selectedNavItem.Bundle", bundleWorkoutExtra)

        return intentTab
    }

    override fun getManualRunningActivityIntent(context: Context): Intent {
        return ManualActivity.addRunningActivity(context);
    }

    override fun getPersonalTripActivityIntent(context: Context): Intent {
        return Intent(context, PersonalTripSummaryActivity::class.java)
    }

    /**
     * Unlike the no-trip overload, this one passes the trip's manual flag and id.
     */
    override fun getPersonalTripActivityIntent(context: Context, associatedTrip: Trip): Intent {
        val intent = Intent(context, PersonalTripSummaryActivity::class.java)
        intent.putExtra("tripIsManual", associatedTrip.isManual)
        intent.putExtra("tripID", associatedTrip.tripId)
        return intent
    }

    /**
     * The trip is identified by both its numeric id and its UUID.
     */
    override fun getSelectedTripActivityIntent(context: Context, tripId: Long, tripUuid: String): Intent {
        val intent: Intent = Intent(context, PersonalTripSummaryActivity::class.java)
        intent.putExtra("tripID", tripId)
        intent.putExtra("tripUUID", tripUuid)
        return intent
    }

    /**
     * The fourth argument is true only if the trip has at least one point, so a pointCount of 0
     * gives false.
     */
    override fun getShareActivityIntent(context: Context, trip: Trip): Intent {
        return ShareActivity.getStartingIntent(context,
                trip.tripId,
                null,
                trip.pointCount > 0L,
                ShareOverlayMode.DEFAULT
        )
    }

    override val tripDeletedIntentKey: String
        get() = "tripDeleted"
    /**
     * This matches the "tripUUID" key that getSelectedTripActivityIntent writes.
     */
    override val tripUuidIntentKey: String
        get() = "tripUUID"

    /**
     * This is the base intent for both weekly plan variants below, which look up its nested bundle
     * by the same ".Bundle" key.
     */
    override fun getWeeklyPlanViewIntent(context: Context): Intent {
        val intentMainFeature: Intent = Intent(context, CalleVelActivity::class.java)
        intentMainFeature.putExtra("callevel.intent.extra.selectedNavItem", TrainingModule.trainingNavItem.internalName)
        intentMainFeature.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        val bundleCalleVelActivity: Bundle = Bundle()
        bundleCalleVelActivity.putBoolean("WEEKLY_PLAN_EXTRA", true)
        intentMainFeature.putExtra("callevel.intent.extra.selectedNavItem.Bundle", bundleCalleVelActivity)
        return intentMainFeature
    }

    override fun getWeeklyPlanViewIntentWithGarminPrompt(context: Context): Intent {
        val intent = getWeeklyPlanViewIntent(context)
        // getBundleExtra returns the bundle held in the intent's extras, so writing to it changes
        // the returned intent. If the bundle were missing, the safe call would leave the intent
        // without the prompt flag.
        intent.getBundleExtra("callevel.intent.extra.selectedNavItem.Bundle")
            ?.putBoolean(TrainingModule.SHOW_WEARABLE_PROMPT_EXTRA, true)
        return intent
    }

    override fun getWeeklyPlanViewIntentWithWearableBottomSheet(context: Context): Intent {
        val intent = getWeeklyPlanViewIntent(context)
        // This works the same way as the prompt variant, but sets the bottom-sheet flag instead.
        intent.getBundleExtra("callevel.intent.extra.selectedNavItem.Bundle")
            ?.putBoolean(TrainingModule.SHOW_TRAINING_WEARABLE_BOTTOM_SHEET, true)
        return intent
    }

    /**
     * A new anonymous object is returned on each call. Each push turns the whole map into one JSON
     * object with a fresh Gson, so the map's values must be serializable by Gson.
     */
    override fun getSyncSettings(): TrainingModuleSyncSettings = object : TrainingModuleSyncSettings {
        override fun pushUserSettings(userSettings: Map<String, Any>): Completable =
            UserSettingsApiFromApp().pushUserSettingsRx(Gson().toJsonTree(userSettings).asJsonObject, appContext)

        // Because this is a getter, each read fetches the web service again and returns a new
        // Single.
        override val thirdPartyConnections: Single<ThirdPartyConnectionsResponse>
            get() = WebServiceFactory.getRKWebService(appContext).thirdPartyConnections
    }

    /**
     * The dialog is attached to the given activity's support fragment manager, and the workout id
     * is passed through unchanged.
     */
    override fun launchSwitchTrackingMode(activity: FragmentActivity, workoutId: Long) {
        SwitchTrackingModeDialogFragment.newInstance(workoutId).show(activity.supportFragmentManager)
    }

    override fun navigateToRunningGroup(context: Context, groupId: String): Intent {
        return RunningGroupsModule.runningGroupActivity(context, groupId)
    }

    /**
     * Unlike the weekly plan and initiating intents, this adds no flags and no nested bundle.
     */
    override fun navigateToStartScreen(context: Context): Intent {
        return Intent(context, CalleVelActivity::class.java).apply {
            putExtra("callevel.intent.extra.selectedNavItem", StartNavItem.internalName)
        }
    }

    /**
     * This carries the same selected nav item as getWeeklyPlanViewIntent, but without its
     * CLEAR_TOP and SINGLE_TOP flags or its WEEKLY_PLAN_EXTRA bundle.
     */
    override fun navigateToTrainingScreen(context: Context): Intent {
        return Intent(context, CalleVelActivity::class.java).apply {
            putExtra("callevel.intent.extra.selectedNavItem", TrainingModule.trainingNavItem.internalName)
        }
    }
}
