/*
 * Builds the Guided Workouts components on demand and wires them together. The content and state
 * repositories sit at the bottom. The model provider reads both, while the enroller and the
 * workout completer write to the state repository. The file manager listens to the enroller's plan
 * action status and the completer's completion events. The app launch task runner sits on top and
 * pulls in the nav helper and the file manager. Each object is held in one of the nullable fields
 * below, so every caller shares one graph, while domain provider, plan action and trip tracker
 * lookups go to GuidedWorkoutsModule on each call.
 */
package com.ixmevel.callevel.guidedWorkouts

import com.ixmevel.callevel.guidedworkouts.GuidedWorkoutsPlanEnrollerImpl
import com.ixmevel.callevel.guidedworkouts.GuidedWorkoutsWorkoutFileManagerImpl
import com.ixmevel.callevel.guidedworkouts.GuidedWorkoutsPlanModelProviderImpl
import android.content.Context
import com.ixmevel.callevel.GlobalAppEventBroadcaster
import com.ixmevel.callevel.api.AppEnvironmentProviderFactory
import com.ixmevel.callevel.util.download.DownloadManagerFileDownloader
import com.ixmevel.callevel.core.util.filemanagement.FileManagerFactory
import com.ixmevel.callevel.guidedWorkouts.repository.GuidedWorkoutsRepositoryFactory
import com.ixmevel.callevel.guidedWorkouts.repository.GuidedWorkoutsSyncFactory
import com.ixmevel.callevel.guidedWorkouts.repository.content.GuidedWorkoutsContentRepository
import com.ixmevel.callevel.guidedWorkouts.repository.state.GuidedWorkoutsStateRepository
import com.ixmevel.callevel.guidedWorkouts.GuidedWorkoutsNavHelper
import com.ixmevel.callevel.guidedworkouts.GuidedWorkoutTripTracker
import com.ixmevel.callevel.guidedworkouts.GuidedWorkoutsDomainProvider
import com.ixmevel.callevel.guidedworkouts.GuidedWorkoutsModule
import com.ixmevel.callevel.guidedworkouts.GuidedWorkoutsPlanAction
import com.ixmevel.callevel.guidedworkouts.GuidedWorkoutsPlanEnroller
import com.ixmevel.callevel.guidedworkouts.GuidedWorkoutsPlanModelProvider
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory
import com.ixmevel.callevel.preference.locale.LocaleFactory
import com.ixmevel.callevel.preference.go.GoAccessSettingsImpl
import com.ixmevel.callevel.preference.settings.UserSettings
import com.ixmevel.callevel.preference.settings.UserSettingsFactory
import com.ixmevel.callevel.guidedworkouts.utility.GuidedWorkoutsTripWorkoutAnalyticsProvider
import com.google.gson.Gson
import com.ixmevel.callevel.trips.audiocue.player.media.MediaFileValidatorFactory

/**
 * Manually initialized factory for all Guided Workouts functionality in this module.
 *
 * Each instance is created on first request and cached for later calls.
 */
internal object GuidedWorkoutsFactory {
    /**
     * Each field stays null until its accessor first runs. After that, the stored object is
     * returned and the context given to later calls is not used.
     */
    private var contentRepository: GuidedWorkoutsContentRepository? = null
    private var stateRepository: GuidedWorkoutsStateRepository? = null
    private var modelProviderInstance: GuidedWorkoutsPlanModelProvider? = null
    private var enrollerInstance: GuidedWorkoutsPlanEnroller? = null
    private var fileManagerInstance: GuidedWorkoutsWorkoutFileManager? = null
    private var workoutCompleterInstance: GuidedWorkoutsWorkoutCompleter? = null
    private var navHelperInstance: GuidedWorkoutsNavHelper? = null
    private var appLaunchTaskRunnerInstance: GuidedWorkoutsAppLaunchTaskRunner? = null

    /**
     * The link that opens the guided workouts tab on the given plan: DeepLinkGuidedWorkoutsHandler
     * reads its "plan" parameter.
     */
    @JvmStatic
    fun getShareLink(planInternalName: String): String =
        "callevel://deeplink?view=guidedWorkouts&plan=" + android.net.Uri.encode(planInternalName)

    /** The shared domain provider, plan action and trip tracker are the ones GuidedWorkoutsModule keeps. */
    @JvmStatic
    fun guidedWorkoutsDomainProvider(context: Context): GuidedWorkoutsDomainProvider =
        GuidedWorkoutsModule.getDomainProvider(context)

    /**
     * These two accessors keep nothing here. Each call asks GuidedWorkoutsModule again, which
     * makes it the owner of these objects.
     */
    @JvmStatic
    fun planAction(context: Context): GuidedWorkoutsPlanAction = GuidedWorkoutsModule.getPlanAction(context)

    @JvmStatic
    fun guidedWorkoutTripTracker(context: Context): GuidedWorkoutTripTracker =
        GuidedWorkoutsModule.getActiveGuidedWorkoutTracker(context)

    /** The nav item that hosts guided workouts (given to GuidedWorkoutsModule.init). */
    @JvmStatic
    fun getParentNavItemInternalName(): String = GuidedWorkoutsModule.parentNavItem.internalName

    /**
     * Keeps the analytics of the guided workout trip being started in the user's settings, as
     * JSON under "guidedWorkoutsTripWorkoutAnalyticsProvider".
     */
    @JvmStatic
    fun setTripWorkoutAnalyticsProvider(userSettings: UserSettings, provider: GuidedWorkoutsTripWorkoutAnalyticsProvider) {
        // A new Gson serializes the provider's fields on each call. The string overwrites whatever
        // was stored under the same key, so only the latest trip's analytics are kept.
        userSettings.setString("guidedWorkoutsTripWorkoutAnalyticsProvider", Gson().toJson(provider))
    }

    /**
     * On a first call, building this runner also creates the nav helper, model provider,
     * repositories, file manager, enroller and completer through their own accessors, if they do
     * not exist yet. The Android dependencies get the application context, except user settings,
     * which gets the context as passed.
     */
    @JvmStatic
    fun appLaunchTaskRunner(context: Context): GuidedWorkoutsAppLaunchTaskRunner =
        appLaunchTaskRunnerInstance ?: GuidedWorkoutsAppLaunchTaskRunnerImpl(
            GlobalAppEventBroadcaster.getInstance(context.applicationContext).events,
            GuidedWorkoutsSyncFactory.getContentSyncScheduler(context.applicationContext),
            GuidedWorkoutsSyncFactory.getStateSyncScheduler(context.applicationContext),
            GuidedWorkoutsRepositoryFactory.cleanupWorker(context.applicationContext),
            UserSettingsFactory.getInstance(context),
            navHelper(context.applicationContext),
            fileManager(context)
        ).also {
            // The cache is written only after the constructor returns. If building any dependency
            // throws, nothing is stored and the next call tries again.
            appLaunchTaskRunnerInstance = it
        }

    /**
     * The nav helper works from the shared model provider together with the user settings and the
     * locale provider.
     */
    @JvmStatic
    fun navHelper(context: Context): GuidedWorkoutsNavHelper = navHelperInstance ?: GuidedWorkoutsNavHelperImpl.newInstance(
        modelProvider(context.applicationContext),
        UserSettingsFactory.getInstance(context.applicationContext),
        LocaleFactory.provider(context.applicationContext)
    ).also {
        navHelperInstance = it
    }

    /**
     * The enroller writes through the same state repository that the model provider and completer
     * use. Its planActionStatus is what the file manager reacts to.
     */
    fun enroller(context: Context): GuidedWorkoutsPlanEnroller =
        enrollerInstance ?: GuidedWorkoutsPlanEnrollerImpl(
            stateRepository(context)
        ).also {
            enrollerInstance = it
        }

    /**
     * Passing the enroller(context) and workoutCompleter(context) results, rather than new
     * objects, ties the file manager to the same status and completion streams that every other
     * caller sees. If either were built fresh here, the file manager would miss the events of the
     * shared instances.
     */
    fun fileManager(context: Context): GuidedWorkoutsWorkoutFileManager = fileManagerInstance
        ?: FileManagerFactory.getInstance(context.applicationContext).let { fileManager ->
            GuidedWorkoutsWorkoutFileManagerImpl(
                fileManager,
                DownloadManagerFileDownloader.newInstance(context.applicationContext),
                MediaFileValidatorFactory.newInstance(context),
                guidedWorkoutsDomainProvider(context),
                enroller(context).planActionStatus,
                workoutCompleter(context.applicationContext).completionEvents,
                GoAccessSettingsImpl.newInstance(context.applicationContext)
            )
        }.also {
            fileManagerInstance = it
        }

    /**
     * Plan models come from both repositories. The known plan ids depend on the app environment
     * created from this context.
     */
    fun modelProvider(context: Context): GuidedWorkoutsPlanModelProvider = modelProviderInstance
        ?: GuidedWorkoutsPlanModelProviderImpl(
            contentRepository(context),
            stateRepository(context),
            HardCodedWellKnownGuidedWorkoutsPlanIds(AppEnvironmentProviderFactory.create(context))
        ).also {
            modelProviderInstance = it
        }

    /**
     * The completer shares the state repository and model provider with the rest of the graph. Its
     * completionEvents are consumed by the file manager.
     */
    fun workoutCompleter(context: Context): GuidedWorkoutsWorkoutCompleter = workoutCompleterInstance
        ?: GuidedWorkoutsWorkoutCompletionImpl(
            stateRepository(context),
            0.8,
            modelProvider(context),
            EventLoggerFactory.getEventLogger()
        ).also {
            workoutCompleterInstance = it
        }

    /**
     * Stays private, so the content repository is reached only through the model provider.
     */
    private fun contentRepository(context: Context) =
        contentRepository ?: GuidedWorkoutsRepositoryFactory.contentRepository(
            context
        ).also {
            contentRepository = it
        }

    /**
     * Shared by the enroller, model provider and completer, so all of them read and write one
     * state repository instance.
     */
    private fun stateRepository(context: Context) =
        stateRepository ?: GuidedWorkoutsRepositoryFactory.stateRepository(
            context
        ).also {
            stateRepository = it
        }
}
