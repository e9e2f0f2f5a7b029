package com.ixmevel.callevel.guidedworkouts

import android.app.Application
import android.content.Context
import android.content.Intent
import com.ixmevel.callevel.api.AppEnvironmentProviderFactory
import com.ixmevel.callevel.core.task.AppLaunchTask
import com.ixmevel.callevel.guidedWorkouts.GuidedWorkoutsDebugInfoActivity
import com.ixmevel.callevel.guidedWorkouts.GuidedWorkoutsFactory
import com.ixmevel.callevel.guidedWorkouts.GuidedWorkoutsNavHelper
import com.ixmevel.callevel.guidedWorkouts.GuidedWorkoutsWorkoutCompleter
import com.ixmevel.callevel.guidedWorkouts.HardCodedWellKnownGuidedWorkoutsPlanIds
import com.ixmevel.callevel.guidedWorkouts.repository.GuidedWorkoutsRepositoryFactory
import com.ixmevel.callevel.guidedWorkouts.repository.GuidedWorkoutsSyncFactory
import com.ixmevel.callevel.guidedworkouts.mainView.GuidedWorkoutsMainViewActivity
import com.ixmevel.callevel.guidedworkouts.navigation.GuidedWorkoutsNavFilter
import com.ixmevel.callevel.guidedworkouts.navigation.GuidedWorkoutsNavItemSettings
import com.ixmevel.callevel.guidedworkouts.navigation.GuidedWorkoutsNavItemSettingsWrapper
import com.ixmevel.callevel.guidedworkouts.planWorkoutOverview.GuidedWorkoutsOneOffWorkoutActivity
import com.ixmevel.callevel.navigation.NavItem
import com.ixmevel.callevel.preference.settings.UserSettingsFactory
import io.reactivex.Completable

/**
 * Entry point of guided workouts for the rest of the app. The app calls init at start with the
 * nav item that hosts guided workouts and its own work; the parts come from GuidedWorkoutsFactory.
 */
object GuidedWorkoutsModule {
    private lateinit var applicationContext: Context

    /** The nav item that guided workouts open under (the training tab). */
    lateinit var parentNavItem: NavItem
        private set

    lateinit var guidedWorkoutsModuleExternalWorkProvider: GuidedWorkoutsModuleExternalWorkProvider
        private set

    private var tracker: GuidedWorkoutTripTracker? = null
    private var domainProvider: GuidedWorkoutsDomainProvider? = null

    @JvmStatic
    fun init(app: Application, parentNavItem: NavItem, externalWorkProvider: GuidedWorkoutsModuleExternalWorkProvider) {
        applicationContext = app.applicationContext
        this.parentNavItem = parentNavItem
        guidedWorkoutsModuleExternalWorkProvider = externalWorkProvider
    }

    @JvmStatic
    fun getActiveGuidedWorkoutTracker(context: Context): GuidedWorkoutTripTracker =
        tracker ?: GuidedWorkoutTripTrackerUserSettings(UserSettingsFactory.getInstance(context.applicationContext))
            .also { tracker = it }

    @JvmStatic
    fun getDomainProvider(context: Context): GuidedWorkoutsDomainProvider =
        domainProvider ?: GuidedWorkoutsDomainProviderImpl(
            GuidedWorkoutsRepositoryFactory.contentRepository(context.applicationContext),
            GuidedWorkoutsRepositoryFactory.stateRepository(context.applicationContext),
            HardCodedWellKnownGuidedWorkoutsPlanIds(AppEnvironmentProviderFactory.create(context.applicationContext))
        ).also { domainProvider = it }

    /** Enrolling, exiting and resetting go through the same enroller that the file manager watches. */
    @JvmStatic
    fun getPlanAction(context: Context): GuidedWorkoutsPlanAction =
        GuidedWorkoutsFactory.enroller(context.applicationContext) as GuidedWorkoutsPlanAction

    @JvmStatic
    fun getGuidedWorkoutsWorkoutCompleter(context: Context): GuidedWorkoutsWorkoutCompleter =
        GuidedWorkoutsFactory.workoutCompleter(context.applicationContext)

    @JvmStatic
    fun getNavHelper(context: Context): GuidedWorkoutsNavHelper = GuidedWorkoutsFactory.navHelper(context.applicationContext)

    @JvmStatic
    fun isFeatureSupported(context: Context): Boolean = getNavHelper(context).isFeatureSupported()

    @JvmStatic
    fun getNavFilter(context: Context): GuidedWorkoutsNavFilter = GuidedWorkoutsNavFilter(getNavHelper(context))

    @JvmStatic
    fun getNavItemSettings(context: Context): GuidedWorkoutsNavItemSettings =
        GuidedWorkoutsNavItemSettingsWrapper.newInstance(context.applicationContext)

    @JvmStatic
    fun getGuidedWorkoutsMainActivityIntent(context: Context): Intent =
        Intent(context, GuidedWorkoutsMainViewActivity::class.java)

    /** The guided workouts screen opened on one plan, as the guided workouts deep link opens it. */
    @JvmStatic
    fun getGuidedWorkoutPlanIntent(context: Context, planInternalName: String): Intent =
        getGuidedWorkoutsMainActivityIntent(context).putExtra("plan_name", planInternalName)

    @JvmStatic
    fun getGuidedWorkoutsOneOffActivityIntent(context: Context, planInternalName: String): Intent =
        GuidedWorkoutsOneOffWorkoutActivity.newIntent(context, planInternalName)

    @JvmStatic
    fun getGuidedWorkoutsDebugInfoActivityIntent(context: Context): Intent =
        Intent(context, GuidedWorkoutsDebugInfoActivity::class.java)

    @JvmStatic
    fun scheduleContentSync(context: Context) {
        GuidedWorkoutsSyncFactory.getContentSyncScheduler(context.applicationContext).scheduleOnDemandSync()
    }

    /**
     * The app-launch work of guided workouts (content and state sync, cleanup), run after sign-in.
     * The runner, and with it the web client of its syncs, is made when the task runs, signed in.
     */
    @JvmStatic
    fun syncTask(context: Context): AppLaunchTask {
        return object : AppLaunchTask {
            override val identifier: String = "GuidedWorkoutsAppLaunchTask"
            override val requiresAuth: Boolean = true
            override fun run(): Completable = GuidedWorkoutsFactory.appLaunchTaskRunner(context.applicationContext).runAppLaunchTasks()
        }
    }
}
