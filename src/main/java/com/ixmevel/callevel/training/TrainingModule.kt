/*
 * Central setup and access point for the training features. `init` stores the injected providers,
 * application context and user settings, reads the unit preference and creates the calendar
 * subjects. It then starts three long-lived subscriptions: environment changes, user logout
 * clean-up, and calendar sync or clear requests. Most other members are thin factories or
 * delegates that return intents, tasks, handlers and repositories from the training packages.
 * Anything that reads a `lateinit` field, `syncSettings` or `trainingSessionRepository` must run
 * after `init`.
 */
package com.ixmevel.callevel.training

import android.app.Application
import android.content.Context
import android.content.Intent

import androidx.work.OneTimeWorkRequest

import com.ixmevel.callevel.api.AppEnvironmentProviderFactory
import com.ixmevel.callevel.core.authEvents.UserAuthEvent
import com.ixmevel.callevel.core.authEvents.UserAuthEvents
import com.ixmevel.callevel.core.task.AppLaunchTask
import com.ixmevel.callevel.logging.analytics.PurchaseChannel
import com.ixmevel.callevel.logging.log.logD
import com.ixmevel.callevel.logging.log.logE
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.navigation.NavItem
import com.ixmevel.callevel.preference.PreferencesModule
import com.ixmevel.callevel.coaching.CoachingActivity
import com.ixmevel.callevel.preference.settings.UserSettings
import com.ixmevel.callevel.preference.settings.UserSettingsFactory
import com.ixmevel.callevel.preference.locale.LocaleUpdateTask
import com.ixmevel.callevel.coaching.adaptiveWorkout.AdaptiveWorkoutsAppLaunchTask
import com.ixmevel.callevel.coaching.adaptiveWorkout.AdaptiveWorkoutsLocaleUpdateTask
import com.ixmevel.callevel.training.adaptiveWorkout.details.ShoeSyncEvent
import com.ixmevel.callevel.training.adaptiveWorkout.onboarding.AdaptiveOnboardingNavigatorImpl
import com.ixmevel.callevel.training.adaptiveWorkout.persistence.AdaptiveWorkoutProvider
import com.ixmevel.callevel.training.adaptiveWorkout.persistence.AdaptiveWorkoutsPersistor
import com.ixmevel.callevel.training.adaptiveWorkout.persistence.AdaptiveWorkoutsPersistorImpl
import com.ixmevel.callevel.training.adaptiveWorkout.persistence.TrainingCalendarPersistorImpl
import com.ixmevel.callevel.trips.completetrip.modals.PostTripPaceAcademyModalHandler
import com.ixmevel.callevel.training.completetrip.modals.PostTripTrainingModalHandler
import com.ixmevel.callevel.training.completetrip.tasks.TrainingCustomPostTripSyncTaskCreator
import com.ixmevel.callevel.training.creator.training.views.main.CreatorTrainingActivity
import com.ixmevel.callevel.training.customWorkout.data.CustomWorkoutsFactory
import com.ixmevel.callevel.training.customWorkout.repositories.CustomWorkoutsRepository
import com.ixmevel.callevel.training.api.TrainingApiFactory
import com.ixmevel.callevel.training.database.SQLiteTrainingSessionRepository
import com.ixmevel.callevel.training.database.TrainingSessionRepository
import com.ixmevel.callevel.training.data.database.managers.RXWorkoutsManager
import com.ixmevel.callevel.training.data.sync.AdaptiveWorkoutPlanSyncScheduler
import com.ixmevel.callevel.training.data.sync.AdaptiveWorkoutPlanSyncWorker
import com.ixmevel.callevel.training.extensions.autoSyncPreferenceKey
import com.ixmevel.callevel.training.onboarding.model.OnboardingUserResponse
import com.ixmevel.callevel.training.PaceAcademyAppLaunchTask
import com.ixmevel.callevel.preference.locale.PaceAcademyLocaleUpdateTask
import com.ixmevel.callevel.training.paceAcademy.PaceAcademyManager
import com.ixmevel.callevel.training.paceAcademy.model.PaceAcademyWorkoutType
import com.ixmevel.callevel.training.rxWorkouts.RXWorkoutsFirstTimeExperienceActivity
import com.ixmevel.callevel.training.rxWorkouts.RXWorkoutsOnboardingActivity
import com.ixmevel.callevel.training.rxWorkouts.RxWorkoutsAppLaunchTask
import com.ixmevel.callevel.training.rxWorkouts.RxWorkoutsLocaleUpdateTask
import com.ixmevel.callevel.training.adaptiveWorkout.details.AdaptiveWorkoutUtils
import com.ixmevel.callevel.training.adaptiveWorkout.details.IAdaptiveWorkoutUtils
import com.ixmevel.callevel.training.utils.TrainingTypesProvider
import com.ixmevel.callevel.training.utils.TrainingWearable
import com.ixmevel.callevel.trips.completetrip.modals.PostTripModalHandler
import com.ixmevel.callevel.trips.complete.tasks.CustomPostTripSyncTaskCreator
import com.ixmevel.callevel.trips.model.Trip
import com.ixmevel.callevel.coaching.adaptiveWorkout.model.AdaptiveWorkout
import com.ixmevel.callevel.trips.training.WorkoutExecutionInfo
import com.ixmevel.callevel.trips.tripSummary.save.CustomTripNicknameGenerator
import com.ixmevel.callevel.trips.tripSummary.save.TrainingNicknameGenerator
import com.ixmevel.callevel.coaching.TrainingNavItem
import com.google.gson.JsonObject

import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject

import java.util.Locale

import kotlin.jvm.JvmStatic

import kotlinx.coroutines.rx2.rxSingle

object TrainingModule {

    /**
     * These `lateinit` fields are set only in `init`; reading one earlier throws
     * `UninitializedPropertyAccessException`.
     */
    internal lateinit var dependenciesProvider: TrainingModuleDependenciesProvider
    internal lateinit var launchIntentsProvider: TrainingModuleLaunchIntentsProvider
    internal lateinit var syncTaskProviders: TrainingModuleSyncTaskProviders
    /**
     * Each `onNext(Unit)` on this subject asks `syncTrainingCalendarEvents` to rewrite every
     * workout calendar event. It is created in `init` just before its subscriber is attached.
     */
    internal lateinit var calendarSyncObservable: PublishSubject<Unit>
    /**
     * Each `onNext(Unit)` on this subject asks for all workout calendar events to be removed,
     * through the second subscription in `syncTrainingCalendarEvents`.
     */
    internal lateinit var calendarSyncClearObservable: PublishSubject<Unit>
    internal lateinit var raceDistanceConstantProvider: RaceDistanceConstantProvider

    /**
     * Built in `init` from `TrainingFactory` using the application context.
     */
    internal lateinit var adaptiveWorkoutsPersistor: AdaptiveWorkoutsPersistor
    internal lateinit var adaptiveWorkoutUtils: IAdaptiveWorkoutUtils

    @JvmField
    internal var shoeSyncObservable: PublishSubject<ShoeSyncEvent> = PublishSubject.create()
    /**
     * Starts as a default response and is replaced on every `getInitialOnboardingIntent` call, so
     * it holds the most recent onboarding answers.
     */
    internal var userResponse = OnboardingUserResponse()

    internal lateinit var applicationContext: Context

    internal lateinit var userSettings: UserSettings

    /**
     * The provider is called on first access only and the result is cached, so the first read must
     * come after `init`.
     */
    val syncSettings by lazy { dependenciesProvider.getSyncSettings() }

    /**
     * Set once in `init` from the "units" preference and not refreshed afterwards. Workout titles
     * built here use this value even if the user changes units later.
     */
    internal var isMetric = false

    /**
     * Holds only the two calendar subscriptions. The logout and environment subscriptions are not
     * added to it.
     */
    private val disposable = CompositeDisposable()

    @JvmField
    val trainingNavItem: NavItem = TrainingNavItem
    @JvmStatic
    val trainingSessionRepository: TrainingSessionRepository by lazy {
        SQLiteTrainingSessionRepository(dependenciesProvider.database)
    }
    /**
     * Returned unchanged by `getPostTripModalHandlerIntentRequestCodes`.
     */
    private val postTripModalHandlerIntentRequestCodes = listOf(
        12,
        8390
    )

    @JvmStatic
    fun adaptiveWorkoutProvider(context: Context): AdaptiveWorkoutProvider {
        return TrainingFactory.adaptiveWorkoutsProvider(context)
    }

    /**
     * Changes `jsonActivity` only when the trip is a completed pace academy workout; otherwise the
     * JSON is left as it was.
     */
    @JvmStatic
    fun formatPaceAcademyWorkout(trip: Trip, context: Context, jsonActivity: JsonObject) {
        if (PaceAcademyManager.getInstance(context).isCompletedPaceAcademyWorkout(trip)) {
            val paceAcademyWorkoutType = PaceAcademyWorkoutType.getType(trip.workout?.uniqueId)
            // The workout UUID is lower-cased with the default locale before being added as
            // "paceAcademyWorkoutId".
            jsonActivity.addProperty("paceAcademyWorkoutId", paceAcademyWorkoutType.workoutUuid.toString().lowercase(Locale.getDefault()))
        }
    }

    @JvmStatic
    fun trainingTypesProvider(context: Context): TrainingTypesProvider {
        return TrainingFactory.trainingTypesProvider(context)
    }

    @JvmStatic
    @JvmOverloads
    fun getInitialOnboardingIntent(
        response: OnboardingUserResponse,
        context: Context,
        isChangePlan: Boolean = false
    ): Intent {
        // The response is stored before the navigator is built, so other module code that reads
        // `userResponse` sees the same answers as the returned flow.
        userResponse = response
        return AdaptiveOnboardingNavigatorImpl.getInstance(response)
            .getInitialOnboardingIntent(context, isChangePlan)
    }

    fun getRxOnboardingIntent(applicationContext: Context, showEducation: Boolean): Intent {
        // With education, the first-time experience screen opens with the adaptive-workouts goal
        // upsell purchase channel. Without it, the onboarding activity is opened directly.
        return if (showEducation) {
            RXWorkoutsFirstTimeExperienceActivity.getStartIntent(applicationContext,
                PurchaseChannel.ADAPTIVE_WORKOUTS_GOAL_UPSELL)
        } else {
            Intent(applicationContext, RXWorkoutsOnboardingActivity::class.java)
        }
    }

    /**
     * For each `UserLoggedOut` event, this clears pace academy records, RX workouts and the RX API
     * dedupe cache inside the `flatMapSingle` lambda. It then deletes local adaptive workout data
     * and removes calendar events. The subscription is kept for the life of the process, because
     * it is never disposed.
     */
    private fun listenForUserLogoutEvent(appContext: Context) {

        UserAuthEvents.getInstance().eventsRx
            .ofType(UserAuthEvent.UserLoggedOut::class.java)
            .flatMapSingle {
                // A fresh calendar persistor is built for each logout event.
                val calendarPersistor = TrainingCalendarPersistorImpl.newInstance(appContext)
                PaceAcademyManager.getInstance(appContext)
                    .clearAllPaceAcademyWorkoutRecords()
                RXWorkoutsManager.getInstance(appContext).clearWorkouts()
                RXWorkoutsManager.clearApiDedupeCache()
                // `andThen` starts the calendar removal only after local adaptive data deletion
                // completes. If deletion fails, the calendar step never runs and `onErrorReturn`
                // yields false.
                AdaptiveWorkoutsPersistorImpl.newInstance(appContext)
                    .deleteAllLocalAdaptiveWorkoutData()
                    .andThen(rxSingle {
                        if (calendarPersistor.removeAllWorkoutCalendarEvents()) {
                            true
                        } else {
                            // A false result becomes an error. The error is logged and mapped to
                            // false, so later logout events are still processed here.
                            throw IllegalStateException("Calendar clear failed")
                        }
                    })
                    .onErrorReturn {
                        logE(TrainingModule, "Error removing calendar events", it)
                        false
                    }
            }
            .subscribeOn(Schedulers.io())
            .subscribe(
                { if (it) logD(TrainingModule, "Calendar events removed after logout") },
                { logE(TrainingModule, "Error removing calendar events", it) }
            )
    }

    /**
     * Each environment update calls `TrainingApiFactory.reset()`. The error handler logs without
     * the throwable, and an error ends the stream, so later updates are no longer seen.
     */
    private fun subscribeToEnvironmentUpdates(applicationContext: Context) {
        AppEnvironmentProviderFactory.create(applicationContext)
            .environmentUpdates
            .subscribe(
                { TrainingApiFactory.reset() },
                { LogUtil.e(TrainingModule::class.java.name, "Error when processing environment updates") }
            )
    }

    /**
     * Both subscriptions share one calendar persistor, which is built from `applicationContext`,
     * so this must run after that field is set. `flatMapSingle` does not wait for one request to
     * finish before starting the next, so requests sent close together may overlap.
     */
    private fun syncTrainingCalendarEvents() {
        val calendarPersistor = TrainingCalendarPersistorImpl.newInstance(applicationContext)
        disposable.add(
            calendarSyncObservable.flatMapSingle {
                rxSingle {
                    // A false result becomes an error, which is logged and then mapped to false so
                    // later sync requests are still handled.
                    if (calendarPersistor.updateAllWorkoutCalendarEvents()) {
                        true
                    } else {
                        throw IllegalStateException("Calendar sync failed")
                    }
                }.onErrorReturn {
                    logE(TrainingModule, "Calendar sync: Error when syncing calendar", it)
                    false
                }
            }
            .subscribe(
                { logD(TrainingModule, "Calendar sync: Sync triggered, success=$it") },
                { logE(TrainingModule, "Calendar sync: Error when syncing calendar", it) }
            )
        )
        // This mirrors the sync subscription above, but removes every workout calendar event for
        // each clear request instead of updating them.
        disposable.add(
            calendarSyncClearObservable.flatMapSingle {
                rxSingle {
                    if (calendarPersistor.removeAllWorkoutCalendarEvents()) {
                        true
                    } else {
                        throw IllegalStateException("Calendar clear failed")
                    }
                }.onErrorReturn {
                    logE(TrainingModule, "Calendar sync: Error when clearing calendar", it)
                    false
                }
            }
            .subscribe(
                { logD(TrainingModule, "Calendar sync: Clear triggered, success=$it") },
                { logE(TrainingModule, "Calendar sync: Error when clearing calendar", it) }
            )
        )
    }

    /**
     * This and the following factory methods only forward the given context to the matching
     * feature class's `newInstance` or factory call.
     */
    fun adaptiveWorkoutLocaleUpdateTask(context: Context): LocaleUpdateTask {
        return AdaptiveWorkoutsLocaleUpdateTask.newInstance(context)
    }

    fun adaptiveWorkoutsAppLaunchTask(context: Context): AppLaunchTask {
        return AdaptiveWorkoutsAppLaunchTask.newInstance(context)
    }

    fun customPostTripSyncTaskCreator(context: Context): CustomPostTripSyncTaskCreator {
        return TrainingCustomPostTripSyncTaskCreator.newInstance(context)
    }

    fun paceAcademyAppLaunchTask(context: Context): AppLaunchTask {
        return PaceAcademyAppLaunchTask.newInstance(context)
    }

    fun paceAcademyModalHandler(context: Context): PostTripModalHandler {
        return PostTripPaceAcademyModalHandler.newInstance(context)
    }

    fun paceAcademyLocaleUpdateTask(context: Context): LocaleUpdateTask {
        return PaceAcademyLocaleUpdateTask.newInstance(context)
    }

    fun rxWorkoutsAppLaunchTask(context: Context): AppLaunchTask {
        return RxWorkoutsAppLaunchTask.newInstance(context)
    }

    fun rxWorkoutLocaleUpdateTask(context: Context): LocaleUpdateTask {
        return RxWorkoutsLocaleUpdateTask.newInstance(context)
    }

    fun getCustomWorkoutsRepository(context: Context): CustomWorkoutsRepository {
        return CustomWorkoutsFactory.getCustomWorkoutsRepository(context)
    }

    fun adaptiveWorkoutPlanSyncScheduler(context: Context): AdaptiveWorkoutPlanSyncScheduler {
        // The scheduler receives the application context, not the caller's context, so it holds no
        // reference to an activity passed in.
        return AdaptiveWorkoutPlanSyncScheduler.newInstance(context.applicationContext)
    }

    fun getAdaptiveWorkoutPlanSyncWorkRequestBuilder(): OneTimeWorkRequest.Builder {
        // Returns a new builder each call with only the worker class set; the caller adds any
        // constraints or input and enqueues it.
        return OneTimeWorkRequest.Builder(AdaptiveWorkoutPlanSyncWorker::class.java)
    }

    fun getPostTripModalHandlerIntentRequestCodes(): List<Int> {
        return postTripModalHandlerIntentRequestCodes
    }

    fun isTrainingWearableDevice(deviceName: String?): Boolean {
        // True only when `TrainingWearable` recognises the name; a null name is passed through as
        // is.
        return TrainingWearable.getDevice(deviceName) != null
    }

    fun getTrainingWorkoutsCellsTypeProvider(context: Context): TrainingWorkoutsCellTypeProvider {
        return TrainingWorksCellTypeProviderImpl.newInstance(context)
    }

    fun isTripFinal5K(context: Context, workoutID: String): Boolean {
        return PaceAcademyManager.getInstance(context).isFinal5k(workoutID)
    }

    fun syncShoeObservable(): Observable<ShoeSyncEvent> {
        return shoeSyncObservable
    }

    fun getAuthorizedDevicesPrefKeys(userSettings: UserSettings): List<String> {
        // One preference key per authorized wearable; the list is empty when no wearable is
        // authorized.
        return TrainingWearable.getAuthorizedDevices(userSettings).map {
            it.autoSyncPreferenceKey
        }
    }

    /**
     * The getter runs on every access and needs `applicationContext`, so it fails before `init`.
     */
    val tripWorkoutAssociationHandler: TripWorkoutAssociationHandler
        get() = TripWorkoutAssociationHandlerImpl.getInstance(applicationContext)

    fun getTrainingPlanSettings(appContext: Context): TrainingPlanUserSettings {
        // Combines `userSettings` from `init` with the RX workout, adaptive plan and access
        // settings read for the given context.
        return TrainingPlanUserSettingsWrapper(
            userSettings,
            PreferencesModule.rxWorkoutSettings(appContext),
            PreferencesModule.adaptiveWorkoutPlanSettings(appContext),
            PreferencesModule.goAccessSettings(appContext)
        )
    }

    fun getWorkoutTitle(workout: AdaptiveWorkout): String {
        // Uses the `isMetric` value captured in `init`.
        return adaptiveWorkoutUtils.getWorkoutTitle(workout, isMetric)
    }

    fun getWorkoutExecutionInfo(trip: Trip, context: Context): WorkoutExecutionInfo {
        return WorkoutExecutionInfoImpl(trip, context)
    }

    fun getViewWorkoutActivityIntent(context: Context): Intent {
        return Intent(context, ViewWorkoutActivity::class.java)
    }

    fun getCoachActivityIntent(context: Context): Intent {
        return Intent(context, CoachingActivity::class.java)
    }

    fun getCreatorTrainingActivityIntent(context: Context, creatorUuid: String): Intent {
        return CreatorTrainingActivity.startActivityIntent(context, creatorUuid)
    }

    fun getTrainingScreenIntent(context: Context): Intent {
        return launchIntentsProvider.navigateToTrainingScreen(context)
    }

    fun getTrainingWorkoutNicknameGenerator(appContext: Context, trip: Trip): CustomTripNicknameGenerator {
        // Adaptive workouts take their title from `adaptiveWorkoutUtils` with the stored unit
        // setting. Other workouts use `getName`, and a trip without a workout leaves `name` null.
        val name = when (val workout = trip.workout) {
            is AdaptiveWorkout -> {
                adaptiveWorkoutUtils.getWorkoutTitle(workout, isMetric)
            }
            else -> {
                workout?.getName(appContext)
            }
        }

        return if (name != null) {
            TrainingNicknameGenerator(name)
        } else {
            // `error` throws `IllegalStateException`, so callers must only pass trips that carry a
            // workout with a name.
            error("Trip doesn't have workout")
        }
    }

    fun getPostTripModuleHandler(context: Context): PostTripModalHandler {
        return PostTripTrainingModalHandler.newInstance(context)
    }

    fun init(
        app: Application,
        dependenciesProvider: TrainingModuleDependenciesProvider,
        launchIntentsProvider: TrainingModuleLaunchIntentsProvider,
        syncTaskProviders: TrainingModuleSyncTaskProviders,
        raceDistanceConstantProvider: RaceDistanceConstantProvider
    ) {
        // Fields are assigned before the subscriptions below start, because those subscriptions
        // read `applicationContext` and the calendar subjects.
        this.dependenciesProvider = dependenciesProvider
        this.launchIntentsProvider = launchIntentsProvider
        this.syncTaskProviders = syncTaskProviders
        this.raceDistanceConstantProvider = raceDistanceConstantProvider
        applicationContext = app.applicationContext
        adaptiveWorkoutsPersistor = TrainingFactory.adaptiveWorkoutsPersistor(app.applicationContext)
        userSettings = UserSettingsFactory.getInstance(applicationContext)
        // The "units" preference defaults to true, so `isMetric` is true when the preference has
        // never been set.
        isMetric = userSettings.getBoolean("units", true)
        // The subjects must exist before `syncTrainingCalendarEvents` runs; if it ran first,
        // reading the `lateinit` subject would throw.
        calendarSyncObservable = PublishSubject.create()
        calendarSyncClearObservable = PublishSubject.create()
        adaptiveWorkoutUtils = AdaptiveWorkoutUtils.newInstance(app)

        // Starts the three long-lived subscriptions; calling `init` again would start a second set
        // of them.
        subscribeToEnvironmentUpdates(app)
        listenForUserLogoutEvent(app)
        syncTrainingCalendarEvents()
    }

    /**
     * Keys for intent extras that are shared between screens of the training features.
     */
    const val RX_WORKOUT_EXTRA = "RX_WORKOUT_EXTRA"
    const val WEEKLY_PLAN_EXTRA = "WEEKLY_PLAN_EXTRA"
    const val SHOW_WEARABLE_PROMPT_EXTRA = "SHOW_WEARABLE_PROMPT_EXTRA"
    const val EXTRA_ASSOCIATED_CHALLENGE_ID = "associatedChallengeId"
    const val COACHING_ACTIVITY_REDIRECT_CLASS_KEY = "redirectClassKey"
    const val VIEW_WORKOUT_EXTRA_WORKOUT_ID = "workoutId"
    /**
     * Request code for starting the activity details screen for a result.
     */
    const val VIEW_ACTIVITY_DETAILS_REQUEST_CODE = 3
    const val SHOW_TRAINING_WEARABLE_BOTTOM_SHEET = "SHOW_TRAINING_WEARABLE_BOTTOM_SHEET"
}
