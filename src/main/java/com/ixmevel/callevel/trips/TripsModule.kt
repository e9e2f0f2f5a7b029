/*
 * Holds the trips feature's shared objects and starts its background listeners once `init` has
 * run. `init` stores the dependency provider, builds `TripsModuleExposedDependencies` from it, and
 * then creates the APIs and treadmill settings and subscribes to environment, logout and locale
 * streams. Most accessors are `lazy` delegates that read one of the two `lateinit` providers on
 * first access, so reading them before `init` throws `UninitializedPropertyAccessException`.
 * `getTripsPersistor` is the exception and asks the exposed provider again on every call. Each
 * sync or save `notify...` method and its matching observable both go through
 * `TripSyncStatusProvider`, which links producers to listeners.
 */
package com.ixmevel.callevel.trips

import android.app.Activity
import android.app.Application
import android.content.Context
import com.ixmevel.callevel.api.AppEnvironmentProviderFactory
import com.ixmevel.callevel.core.authEvents.UserAuthEvent
import com.ixmevel.callevel.core.authEvents.UserAuthEvents
import com.ixmevel.callevel.core.task.AppLaunchTask
import com.ixmevel.callevel.core.util.RxUtils
import com.ixmevel.callevel.logging.log.logD
import com.ixmevel.callevel.logging.log.logE
import com.ixmevel.callevel.preference.PreferencesModule
import com.ixmevel.callevel.preference.settings.UserSettingsFactory
import com.ixmevel.callevel.preference.locale.LocaleFactory
import com.ixmevel.callevel.trips.PostSaveTripInspector
import com.ixmevel.callevel.trips.analysis.PostSaveTripInspectorFactory
import com.ixmevel.callevel.trips.api.hrzones.HrZonesApi
import com.ixmevel.callevel.trips.api.hrzones.HrZonesApiFactory
import com.ixmevel.callevel.trips.api.TripsApi
import com.ixmevel.callevel.trips.api.TripsApiFactory
import com.ixmevel.callevel.trips.audiocue.tts.TtsEngineImpl
import com.ixmevel.callevel.trips.bluetooth.TripsBluetoothWrapper
import com.ixmevel.callevel.trips.complete.TempActiveTripDataStoreImpl
import com.ixmevel.callevel.trips.heartrate.repo.HrZoneSettingsAppLaunchTask
import com.ixmevel.callevel.trips.heartrate.repo.HrZoneSettingsRepo
import com.ixmevel.callevel.trips.heartrate.repo.HrZoneSettingsRepoImpl
import com.ixmevel.callevel.trips.model.Trip
import com.ixmevel.callevel.trips.persistence.TripsPersister
import com.ixmevel.callevel.trips.persistence.TripsPersistor
import com.ixmevel.callevel.trips.persistence.TripsPersistorExternalWork
import com.ixmevel.callevel.trips.recaps.WeeklyRecapTripInfoProvider
import com.ixmevel.callevel.services.livetrip.LiveTripServiceController
import com.ixmevel.callevel.services.livetrip.PointFilterManager
import com.ixmevel.callevel.services.livetrip.Status
import com.ixmevel.callevel.trips.training.coaching.rxWorkout.persistence.RXWorkoutsPersistor
import com.ixmevel.callevel.trips.training.persistence.TrainingSessionPersistor
import com.ixmevel.callevel.trips.training.persistence.WorkoutsPersistor
import com.ixmevel.callevel.training.adaptiveWorkout.persistence.AdaptiveWorkoutsPersistor
import com.ixmevel.callevel.trips.util.TreadmillSettings
import com.ixmevel.callevel.trips.util.TreadmillSettingsImpl
import com.ixmevel.callevel.trips.weight.persistence.WeightPersistor
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable

object TripsModule {

    /**
     * Holds only the treadmill-settings subscription added in `setupTreadmillSettings`; the
     * environment, logout and locale subscriptions are not added here.
     */
    private val disposables = CompositeDisposable()

    /**
     * Result code that is when the user discards
     * the trip.
     */
    @JvmField
    val RESULT_CODE_DISCARD_TRIP = 2

    /**
     * Assigned first in `init`; every lazy value that reads it fails until then, and a lazy
     * initializer that throws is retried on the next access.
     */
    internal lateinit var dependenciesProvider: TripsModuleDependenciesProvider

    /**
     * Built in `init` from the provider's database, its external-work object and the application
     * context; it backs the persistor, summary-info and weight accessors.
     */
    private lateinit var exposedDependenciesProvider: TripsModuleExposedDependencies

    /**
     * `init` calls `getTripsPersistorExternalWork` separately when building
     * `exposedDependenciesProvider`, so this value comes from a different call to the provider.
     */
    internal val tripsPersistorExternalWork: TripsPersistorExternalWork by lazy {
        dependenciesProvider.getTripsPersistorExternalWork()
    }

    internal val tripsBluetoothWrapper: TripsBluetoothWrapper by lazy {
        dependenciesProvider.getTripsBluetoothWrapper()
    }

    /**
     * Provides audiocue manager for use by this module and sub module.
     */
    internal val audioCueManagerCreator by lazy {
        dependenciesProvider.getAudioCueManagerCreator()
    }

    /**
     * Reads the exposed provider, not `dependenciesProvider`, unlike the other internal lazies
     * around it.
     */
    internal val adaptiveWorkoutsPersistor by lazy {
        exposedDependenciesProvider.getAdaptiveWorkoutsPersistor()
    }

    internal val postTripSyncTaskProvider by lazy {
        dependenciesProvider.getPostTripSyncTaskProvider()
    }

    internal val postTripModalHandlerProvider by lazy {
        dependenciesProvider.getPostTripModalHandlerProvider()
    }

    @JvmStatic
    fun getIntentClass(): Class<out Activity> = intentClass

    /**
     * Computed once on first read; later changes on the provider side are not seen.
     */
    @get:JvmName("intentClass")
    val intentClass: Class<out Activity> by lazy { dependenciesProvider.getIntentClass() }

    internal val liveTripActivityIntentClass: Class<out Activity> by lazy {
        dependenciesProvider.getLiveTripActivityIntentClass()
    }

    @JvmStatic
    fun getTripsPersister(): TripsPersister = tripsPersister

    @get:JvmName("tripsPersister")
    val tripsPersister: TripsPersister by lazy {
        return@lazy exposedDependenciesProvider.getTripsPersister()
    }

    /** The synchronous persistor that the live trip service writes through. */
    @JvmStatic
    fun getTripsPersistor(): TripsPersistor = exposedDependenciesProvider.getTripsPersistor()

    @JvmStatic
    fun getWeeklyRecapInfoProvider(): WeeklyRecapTripInfoProvider = weeklyRecapInfoProvider

    @get:JvmName("weeklyRecapInfoProvider")
    val weeklyRecapInfoProvider: WeeklyRecapTripInfoProvider by lazy {
        return@lazy exposedDependenciesProvider.getTripsSummaryInfo()
    }

    @JvmStatic
    fun getWorkoutsPersistor(): WorkoutsPersistor = workoutsPersistor

    @get:JvmName("workoutsPersistor")
    val workoutsPersistor: WorkoutsPersistor by lazy {
        return@lazy exposedDependenciesProvider.getWorkoutsPersistor()
    }

    @JvmStatic
    fun getRxWorkoutsPersistor(): RXWorkoutsPersistor = rxWorkoutsPersistor

    @get:JvmName("rxWorkoutsPersistor")
    val rxWorkoutsPersistor: RXWorkoutsPersistor by lazy {
        return@lazy exposedDependenciesProvider.getRxWorkoutsPersistor()
    }

    /**
     * This one is private and reached only through `getTrainingSessionPersistor`, so it needs no
     * renamed getter.
     */
    private val trainingSessionPersistorInstance: TrainingSessionPersistor by lazy {
        exposedDependenciesProvider.getTrainingSessionPersistor()
    }

    /**
     * Function forms for the Kotlin callers that ask with get...() (post-trip sync, training tab).
     */
    @JvmStatic
    fun getTrainingSessionPersistor(): TrainingSessionPersistor = trainingSessionPersistorInstance

    /**
     * Returns the same cached instance as the internal `adaptiveWorkoutsPersistor` lazy above.
     */
    @JvmStatic
    fun getAdaptiveWorkoutsPersistor(): AdaptiveWorkoutsPersistor = adaptiveWorkoutsPersistor

    @JvmStatic
    fun getWeightPersistor(): WeightPersistor = weightPersistor

    @get:JvmName("weightPersistor")
    val weightPersistor: WeightPersistor by lazy {
        return@lazy exposedDependenciesProvider.getWeightPersistor()
    }

    /**
     * Observable that emits when activities have been pulled into the local data store
     * from the API.
     */
    @JvmStatic
    fun getActivityPullSyncComplete(): Observable<Unit> = activityPullSyncComplete

    /**
     * The lazy caches only the observable reference; emissions come from
     * `notifyActivityPullSyncCompleted`, which calls into the same provider.
     */
    @get:JvmName("activityPullSyncComplete")
    val activityPullSyncComplete: Observable<Unit> by lazy {
        return@lazy TripSyncStatusProvider.getActivityPullSyncObservable()
    }

    /**
     * Observable that will emit when activities are uploaded
     * to the API
     */
    @JvmStatic
    fun getActivityPushSyncComplete(): Observable<Unit> = activityPushSyncComplete

    @get:JvmName("activityPushSyncComplete")
    val activityPushSyncComplete: Observable<Unit> by lazy {
        return@lazy TripSyncStatusProvider.getActivityPushSyncObservable()
    }

    /**
     * Observable that emits when an activity has been saved.
     */
    @JvmStatic
    fun getActivitySavedObservable(): Observable<Unit> = activitySavedObservable

    @get:JvmName("activitySavedObservable")
    val activitySavedObservable: Observable<Unit> by lazy {
        return@lazy TripSyncStatusProvider.getActivitySavedObservable()
    }

    /**
     * Observable that emits when an activity has been deleted.
     */
    @JvmStatic
    fun getActivityDeletedObservable(): Observable<Unit> = activityDeletedObservable

    @get:JvmName("activityDeletedObservable")
    val activityDeletedObservable: Observable<Unit> by lazy {
        return@lazy TripSyncStatusProvider.getActivityDeletedObservable()
    }

    /**
     * Observable which emits when weights are synced to the api
     */
    @JvmStatic
    val weightSyncCompletedObservable: Observable<Unit> by lazy {
        // No `get...()` function pairs with this property; `@JvmStatic` alone gives Java a static
        // getter for it.
        return@lazy TripSyncStatusProvider.getWeightSyncCompletedObservable()
    }

    /**
     * Reassigned by `initApi` on every environment update, so a caller that kept an earlier
     * reference still holds the earlier instance.
     */
    lateinit var tripsApi: TripsApi
        private set

    lateinit var hrZonesApi: HrZonesApi
        private set

    /**
     * Set only by `init` from its argument.
     */
    var isMockGps: Boolean = false
        private set

    /**
     * Runs from `init` and on every environment update; `TripsApiFactory.reset` always runs before
     * `getTripsApi`, while `HrZonesApiFactory` gets no reset here.
     */
    private fun initApi(applicationContext: Context) {
        TripsApiFactory.reset()
        tripsApi = TripsApiFactory.getTripsApi(applicationContext)
        hrZonesApi = HrZonesApiFactory.getHrZonesApi(applicationContext)
    }

    /**
     * Stays null until `setupTreadmillSettings` runs in `init`, or until the context overload of
     * `getTreadmillSettings` creates an instance.
     */
    private var treadmillSettings: TreadmillSettings? = null

    /**
     * Each locale emission passes the new locale to the TTS engine; an error is logged and ends
     * this subscription, which is not kept anywhere.
     */
    private fun listenForLocaleChanges(context: Context) {
        LocaleFactory.provider(context).updates.subscribe({
            TtsEngineImpl.getInstance(context).handleLocaleChange(context, it.newLocale)
        }, {
            logE("failed to receive locale updates")
        })
    }

    /**
     * Only UserLoggedOut events are acted on. Each one deletes the stored weights, and once that
     * deletion completes it clears the HR zone dedupe cache and the temporary active trip
     * store.
     */
    private fun listenForUserLogoutEvent(appContext: Context){
        // `flatMapCompletable` starts a weight deletion for each logout event; an error from
        // `deleteWeights` reaches the error handler and ends the subscription, so later logout
        // events are not acted on.
        UserAuthEvents.getInstance().getEventsRx().ofType(UserAuthEvent.UserLoggedOut::class.java)
            .flatMapCompletable {
                // `doOnComplete` runs only after the deletion succeeds, so on failure the dedupe
                // cache and the temporary trip store are left as they were.
                weightPersistor.deleteWeights().doOnComplete {
                    HrZoneSettingsRepoImpl.clearApiDedupeCache()
                    TempActiveTripDataStoreImpl.getInstance().erase()
                }
            }.subscribe(
                {
                }, { e ->
                    logE("Error processing user logged out event", e)
                }
            )
    }

    /**
     * Returns an [AppLaunchTask] to retrieve and cache a user's heart rate settings.
     */
    @JvmStatic
    fun getHrZoneSettingsAppLaunchTask(context: Context): AppLaunchTask {
        // Each call builds a new repo and task; nothing is cached here.
        return HrZoneSettingsAppLaunchTask(HrZoneSettingsRepo.newInstance(context))
    }

    /**
     * The getter asks `LiveTripServiceController` on every read, so the status is never stored.
     */
    @JvmStatic
    val liveTripServiceStatus: Status
        get() = LiveTripServiceController.getLiveTripServiceStatus()

    /**
     * Can return null before `init`; use the context overload when an instance is required.
     */
    @JvmStatic
    fun getTreadmillSettings(): TreadmillSettings? {
        return treadmillSettings
    }

    /**
     * If no instance exists, it builds one and stores it; after `init` it returns the instance
     * made in `setupTreadmillSettings`.
     */
    @JvmStatic
    fun getTreadmillSettings(context: Context): TreadmillSettings {
        return treadmillSettings ?: TreadmillSettingsImpl(
            UserSettingsFactory.getInstance(context),
            PreferencesModule.currentTrackingSettings(context)
        ).also { treadmillSettings = it }
    }

    /**
     * Notifies the module that activity deleted has completed.
     */
    @JvmStatic
    fun notifyActivityDeletedCompleted() {
        // Feeds the stream that `activityDeletedObservable` reads from `TripSyncStatusProvider`.
        TripSyncStatusProvider.notifyActivityDeleted()
    }

    /**
     * Function to notify modules within the application that the
     * activity pull sync has completed.
     */
    @JvmStatic
    fun notifyActivityPullSyncCompleted() {
        // Feeds the stream that `activityPullSyncComplete` exposes.
        TripSyncStatusProvider.notifyActivityPullSyncCompleted()
    }

    /**
     * Notifies the module that the local data store has been synced
     * to the api
     */
    @JvmStatic
    fun notifyActivityPushSyncCompleted() {
        // Feeds the stream that `activityPushSyncComplete` exposes.
        TripSyncStatusProvider.notifyActivityPushSyncCompleted()
    }

    /**
     * Notifies the module that an activity was successfully saved in the application.
     */
    @JvmStatic
    fun notifyActivitySavedCompleted() {
        // Feeds the stream that `activitySavedObservable` exposes.
        TripSyncStatusProvider.notifyActivitySaved()
    }

    /**
     * Notifies when a weight sync has completed
     */
    @JvmStatic
    fun notifyWeightSyncCompleted() {
        // Feeds the stream that `weightSyncCompletedObservable` exposes.
        TripSyncStatusProvider.notifyWeightSyncCompleted()
    }

    /**
     * Always replaces any earlier instance, so an object made earlier by the context overload of
     * `getTreadmillSettings` is dropped.
     */
    private fun setupTreadmillSettings(applicationContext: Context) {
        treadmillSettings = UserSettingsFactory.getInstance(applicationContext).let {
            TreadmillSettingsImpl(it, PreferencesModule.currentTrackingSettings(applicationContext))
        }
        // `treadmillSettings` is non-null at this point, so `getTreadmillSettings` returns the
        // instance just built and the subscription attaches to it.
        disposables.add(getTreadmillSettings(applicationContext)
            .treadmillSettingsObservable.subscribe({
                logD("Workout id is changed and treadmill settings are reset")
            }, {
                e -> logE("Error when subscribing to workout id changes", e)
            }))
    }

    /**
     * `doOnNext` rebuilds both APIs before the observer sees each emission; errors are passed to
     * `LogErrorObserver` with this class name and message.
     */
    private fun subscribeToEnvironmentUpdates(applicationContext: Context) {
        AppEnvironmentProviderFactory.create(applicationContext).environmentUpdates
            .doOnNext { initApi(applicationContext) }
            .subscribe(RxUtils.LogErrorObserver(TripsModule::class.java.name,
                "Error when processing environment updates"))
    }

    /**
     * Builds a new generator on every call.
     */
    @JvmStatic
    fun tripDistanceBoundsGenerator(context: Context): TripDistanceBoundsGenerator {
        return StatsSettingsTripDistanceBoundsGenerator.newInstance(context)
    }

    /**
     * Builds a new inspector on every call.
     */
    @JvmStatic
    fun tripInspector(context: Context): PostSaveTripInspector {
        return PostSaveTripInspectorFactory.newInstance(context)
    }

    /**
     * A member extension, so Kotlin callers need `TripsModule` in scope, for example with
     * `with(TripsModule)`.
     */
    fun Trip.generateDistanceBounds(context: Context): TripDistanceBounds =
            tripDistanceBoundsGenerator(context).generate(this)

    /**
     * The order matters: the providers are set first, because the later steps and the logout
     * handler's `weightPersistor` depend on them.
     */
    fun init(application: Application, dependenciesProvider: TripsModuleDependenciesProvider, isMockGps: Boolean) {
        // Qualified with the object name because the parameter of the same name shadows the
        // property.
        TripsModule.dependenciesProvider = dependenciesProvider
        this.exposedDependenciesProvider = TripsModuleExposedDependencies(
            dependenciesProvider.getDb(),
            dependenciesProvider.getTripsPersistorExternalWork(),
            application.applicationContext)
        this.isMockGps = isMockGps
        val applicationContext = application.applicationContext
        // Subscribes before the direct `initApi` call; if the stream emits on subscription, the
        // APIs are built twice.
        subscribeToEnvironmentUpdates(applicationContext)
        initApi(applicationContext)
        setupTreadmillSettings(applicationContext)
        // Receives `application` itself, while the earlier steps receive `applicationContext`.
        listenForUserLogoutEvent(application)
        listenForLocaleChanges(application)
    }

    /**
     * Returns a new manager on every call, with no state shared between callers.
     */
    fun getPointsFilterManager() : PointFilterManager{
        return PointFilterManager()
    }
}
