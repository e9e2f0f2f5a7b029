/*
 * Builds the lists of tasks the app runs at launch, in two groups: tasks for process startup and
 * tasks for when the UI launches. Each group is a list of AppLaunchTask objects made from feature
 * modules and factories, and all of them get the application context where they need it. A runner
 * reads these lists and decides which tasks to start based on each task's requiresAuth flag. A
 * single shared provider is created on first request and reused after that.
 */
package com.ixmevel.callevel.task.provider

import android.content.Context
import com.ixmevel.callevel.achievements.AchievementsModule
import com.ixmevel.callevel.billing.BillingModule
import com.ixmevel.callevel.billing.task.RefreshGoStatusAppLaunchTask
import com.ixmevel.callevel.challenges.ChallengesModule
import com.ixmevel.callevel.core.task.AppLaunchTask
import com.ixmevel.callevel.core.task.provider.AppLaunchTasksProvider
import com.ixmevel.callevel.firebase.FirebaseFactory
import com.ixmevel.callevel.friends.FriendsModule
import com.ixmevel.callevel.guidedworkouts.GuidedWorkoutsModule
import com.ixmevel.callevel.healthconnect.HealthConnectModule
import com.ixmevel.callevel.loyalty.LoyaltyModule
import com.ixmevel.callevel.preference.settings.UserSettingsFactory
import com.ixmevel.callevel.settings.data.api.UserSettingsApiFromApp
import com.ixmevel.callevel.races.RacesModule
import com.ixmevel.callevel.recap.WeeklyRecapAppLaunchTask
import com.ixmevel.callevel.routes.RoutesAppLaunchTask
import com.ixmevel.callevel.task.AppUpgradeSyncerAppLaunchTask
import com.ixmevel.callevel.task.type.FriendsAppLaunchTask
import com.ixmevel.callevel.task.type.InitialSyncAppLaunchTask
import com.ixmevel.callevel.task.type.OneAsicsSyncAppLaunchTask
import com.ixmevel.callevel.task.type.WeightsAppLaunchTask
import com.ixmevel.callevel.training.TrainingModule
import com.ixmevel.callevel.trips.TripsModule
import com.ixmevel.callevel.wear.task.ConnectedWearDeviceDetectorAppLaunchTask

/**
 * The module parameters let callers supply their own modules. currentInstance passes in the module
 * objects themselves.
 */
class RKAppLaunchTasksProvider(
    private val applicationContext: Context,
    private val tripsModule: TripsModule,
    private val guidedWorkoutsModule: GuidedWorkoutsModule,
    private val racesModule: RacesModule,
    private val trainingModule: TrainingModule,
    private val friendsModule: FriendsModule,
    private val loyaltyModule: LoyaltyModule,
    private val healthConnectModule: HealthConnectModule
) : AppLaunchTasksProvider {
    companion object {
        /**
         * Holds the shared provider once the first currentInstance call creates it, and keeps it
         * for the rest of the process.
         */
        private var instance: RKAppLaunchTasksProvider? = null

        /**
         * Builds the provider only when none exists yet. Later calls return the stored instance,
         * so any context passed after the first call is ignored.
         */
        @JvmStatic
        fun currentInstance(applicationContext: Context) = instance ?: RKAppLaunchTasksProvider(
            applicationContext,
            TripsModule,
            GuidedWorkoutsModule,
            RacesModule,
            TrainingModule,
            FriendsModule,
            LoyaltyModule,
            HealthConnectModule
        ).also { instance = it }
    }

    /**
     * Creates new task objects on every call. Callers that ask twice, such as a first run and then
     * a post-auth run, get separate instances of the same tasks. The list order is not the order
     * the tasks run in, because the runner starts them all at once.
     */
    override fun processStartupTasks(): List<AppLaunchTask> {
        return listOf(
            UserSettingsFactory.getAppLaunchTask(UserSettingsApiFromApp(), applicationContext),
            FirebaseFactory.appLaunchTask(),
            OneAsicsSyncAppLaunchTask.newInstance(applicationContext),
            guidedWorkoutsModule.syncTask(applicationContext),
            RacesModule.racesAppLaunchTask(),
            RoutesAppLaunchTask.newInstance(applicationContext),
            WeightsAppLaunchTask.newInstance(applicationContext),
            InitialSyncAppLaunchTask.newInstance(applicationContext),
            ChallengesModule.appLaunchTask(applicationContext),
            trainingModule.paceAcademyAppLaunchTask(applicationContext),
            FriendsModule.followsAppLaunchTask(applicationContext),
            FriendsAppLaunchTask.newInstance(applicationContext),
            trainingModule.rxWorkoutsAppLaunchTask(applicationContext),
            trainingModule.adaptiveWorkoutsAppLaunchTask(applicationContext),
            AchievementsModule.appLaunchTask(applicationContext),
            loyaltyModule.loyaltyAppLaunchTask(applicationContext),
            HealthConnectModule.appLaunchTask(applicationContext),
            WeeklyRecapAppLaunchTask.newInstance(applicationContext),
            TripsModule.getHrZoneSettingsAppLaunchTask(applicationContext),
            ConnectedWearDeviceDetectorAppLaunchTask.newInstance(applicationContext)
        )
    }

    /**
     * Lists the tasks for when the UI launches: refreshing the Go status through BillingModule and
     * syncing after an app upgrade.
     */
    override fun uiLaunchTasks(): List<AppLaunchTask> {
        return listOf(
            RefreshGoStatusAppLaunchTask.newInstance(BillingModule),
            AppUpgradeSyncerAppLaunchTask.newInstance(applicationContext)

        )
    }
}
