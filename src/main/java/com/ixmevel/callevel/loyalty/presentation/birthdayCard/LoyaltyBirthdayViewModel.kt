/*
 * Runs the loyalty birthday card screen. View events arrive through bindToViewEvents and are
 * routed by processViewEvent, and every result goes back to the view as a
 * LoyaltyBirthdayViewModelEvent on one relay. A Created event fetches the card info from the
 * loyalty API and maps it to domain objects. Each stat, the promo and the longest trip then become
 * formatted display events, using a StatsFormatter per activity type and the user's unit setting.
 * A longest trip with distance may read trip points locally, sync them when none are stored, and
 * render a route bitmap in its own stream. The promo code and URLs captured while loading are
 * reused by later click handlers, which also log analytics.
 */
package com.ixmevel.callevel.loyalty.presentation.birthdayCard

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ixmevel.callevel.api.sso.SsoAuthUrlProvider
import com.ixmevel.callevel.core.extensions.orElse
import com.ixmevel.callevel.core.io.DispatcherProvider
import com.ixmevel.callevel.core.measurement.Distance
import com.ixmevel.callevel.core.model.BaseTripPoint
import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.ViewEventNameAndProperties
import com.ixmevel.callevel.logging.eventlogging.EventLogger
import com.ixmevel.callevel.logging.log.logE
import com.ixmevel.callevel.loyalty.LoyaltyDataSyncTaskProvider
import com.ixmevel.callevel.loyalty.R
import com.ixmevel.callevel.loyalty.api.LoyaltyApi
import com.ixmevel.callevel.loyalty.data.domain.BirthdayCardInfo
import com.ixmevel.callevel.loyalty.data.domain.BirthdayStat
import com.ixmevel.callevel.loyalty.data.domain.LongestTrip
import com.ixmevel.callevel.loyalty.data.mappers.dtoToDomain.BirthdayCardInfoDtoToDomainMapper
import com.ixmevel.callevel.preference.settings.UserSettings
import com.ixmevel.callevel.trips.api.param.ActivitiesIds
import com.ixmevel.callevel.trips.data.StatsForDisplay
import com.ixmevel.callevel.trips.data.statsBuilder.Stats
import com.ixmevel.callevel.trips.data.statsFormatter.StatsFormatter
import com.ixmevel.callevel.trips.extensions.getActiveVerbResource
import com.ixmevel.callevel.trips.extensions.isTrackedOutdoor
import com.ixmevel.callevel.DefaultMapRouteDisplayScheme
import com.ixmevel.callevel.trips.maps.MapViewWrapper
import com.ixmevel.callevel.maps.TripRouteMapBitmapProvider
import com.ixmevel.callevel.trips.model.ActivityType
import com.ixmevel.callevel.trips.model.TripPoint
import com.ixmevel.callevel.trips.persistence.TripsPersister
import com.ixmevel.callevel.ui.WeatherIcon
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.util.UUID
import kotlin.math.roundToInt
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Work is split between coroutines in viewModelScope (the API fetch and SSO URL lookups) and
 * RxJava chains kept in disposables (trip points, sync and map bitmap). viewModelScope is
 * cancelled when the ViewModel is cleared, and onCleared clears the Rx chains.
 */
class LoyaltyBirthdayViewModel(
    private val dispatcherProvider: DispatcherProvider,
    private val loyaltyApi: LoyaltyApi,
    private val ssoAuthUrlProvider: SsoAuthUrlProvider,
    private val userSettings: UserSettings,
    private val statsFormatter: (activityType: ActivityType) -> StatsFormatter,
    private val eventLogger: EventLogger,
    private val mapBitmapProvider: TripRouteMapBitmapProvider,
    private val mapViewWrapper: MapViewWrapper,
    private val tripsPersister: TripsPersister,
    private val syncTaskProvider: LoyaltyDataSyncTaskProvider,
) : ViewModel() {

    /**
     * Holds the view-event subscription and every trip-point, sync and bitmap subscription, so
     * onCleared can drop them all together.
     */
    private val disposables = CompositeDisposable()
    /**
     * Serialized because events are accepted from coroutine IO threads and from Rx IO schedulers
     * at the same time. A PublishRelay does not replay, so a subscriber only receives events
     * accepted after it subscribes.
     */
    private val eventRelay = PublishRelay.create<LoyaltyBirthdayViewModelEvent>().toSerialized()
    /**
     * Read lazily on first use and then cached, so a unit change made while this ViewModel lives
     * is not picked up. The default false selects miles and feet.
     */
    private val useMetric by lazy { userSettings.getBoolean("units", false) }
    /**
     * Set only by loadTotalDuration and never reset. It tells onDistanceCardClicked whether the
     * shared card is showing total duration or total distance.
     */
    private var isDuration = false
    /**
     * The three promo fields below stay null until loading succeeds with promo info. Until then
     * the shop, terms and copy clicks only log.
     */
    private var purchaseUrl: String? = null
    private var termsAndConditionsUrl: String? = null
    private var promoCode: String? = null

    /**
     * Each call adds another subscription to the given stream, and all of them feed the same
     * returned relay. The caller should subscribe to the result before the stream emits Created,
     * or early load events are missed.
     */
    internal fun bindToViewEvents(viewEvents: Observable<LoyaltyBirthdayViewEvent>): Observable<LoyaltyBirthdayViewModelEvent> {
        subscribeToViewEvents(viewEvents)
        return eventRelay
    }

    /**
     * An error on the view stream is only logged and ends this subscription, so later view events
     * are no longer processed.
     */
    private fun subscribeToViewEvents(viewEventStream: Observable<LoyaltyBirthdayViewEvent>) {
        disposables.add(viewEventStream.subscribe(
            { event -> processViewEvent(event) },
            { error -> logE(this, "Error in view event subscription", error) }
        ))
    }

    /**
     * The when is exhaustive over the view events, so adding an event type forces a branch here.
     */
    private fun processViewEvent(event: LoyaltyBirthdayViewEvent) {
        when (event) {
            // Loading is started only by Created, not by Resumed, so returning to the screen logs
            // a view but does not refetch.
            LoyaltyBirthdayViewEvent.Created -> loadBirthdayCardInfo()
            is LoyaltyBirthdayViewEvent.Resumed -> onScreenViewed(event.sourceName)
            LoyaltyBirthdayViewEvent.OnDistanceCardClicked -> onDistanceCardClicked()
            LoyaltyBirthdayViewEvent.OnFastestActivityCardClicked -> onFastestActivityCardClicked()
            LoyaltyBirthdayViewEvent.OnElevationGainedCardClicked -> onElevationGainedCardClicked()
            LoyaltyBirthdayViewEvent.OnUpperPromoClicked -> onUpperPromoClicked()
            LoyaltyBirthdayViewEvent.OnLongestActivityWithMapCardClicked -> onLongestActivityWithMapCardClicked()
            LoyaltyBirthdayViewEvent.OnLongestActivityWithoutMapCardClicked -> onLongestActivityWithoutMapCardClicked()
            LoyaltyBirthdayViewEvent.OnLowerPromoClicked -> onLowerPromoClicked()
            LoyaltyBirthdayViewEvent.OnTermsAndConditionsClicked -> onTermsAndConditionsClicked()
            LoyaltyBirthdayViewEvent.OnShopButtonClicked -> onShopBtnClicked()
            LoyaltyBirthdayViewEvent.OnPromoInfoClicked -> onPromoInfoClicked()
            LoyaltyBirthdayViewEvent.OnCloseModalClicked -> onCloseModalClicked()
        }
    }

    /**
     * Logs the screen-view analytics event with the source name the view passed in Resumed.
     */
    private fun onScreenViewed(source: String) {
        val event = ViewEventNameAndProperties.BirthdayCardViewed(source)
        eventLogger.logEventExternal(event.name, event.properties)
    }

    /**
     * Events are sent in this order: optional LoadPromoInfo, one event per known stat, a
     * longest-trip event, then BirthdayInfoLoaded, and last LoadingFinished. The
     * longest-trip-with-distance event and the map arrive asynchronously and may come after
     * LoadingFinished.
     */
    private fun loadBirthdayCardInfo() {
        viewModelScope.launch(dispatcherProvider.ioDispatcher) {
            // Stays false only when a non-expired card was loaded. Both the expired branch and the
            // failed fetch report LoadingFinished with an error.
            var hadLoadingError = false
            val info = fetchBirthdayCardInfoFromServer()

            // A null info means the fetch or the mapping threw, and the orElse branch handles it.
            info?.also {
                if (info.isExpired) {
                    // Handle expired state
                    hadLoadingError = true
                    eventRelay.accept(LoyaltyBirthdayViewModelEvent.Expired)
                } else {
                    // Falls back to an empty name when no first name is stored.
                    val userName = userSettings.getString("firstName", "")
                    val hasPromo = info.promoInfo != null
                    val hasTrip = info.longestTrip != null
                    purchaseUrl = info.promoInfo?.purchaseUrl
                    termsAndConditionsUrl = info.promoInfo?.termsAndConditionsUrl
                    // hasTrip is passed along with the promo so the view can lay out the promo for
                    // a screen with or without an activity card.
                    info.promoInfo?.let {
                        promoCode = it.code
                        eventRelay.accept(LoyaltyBirthdayViewModelEvent.LoadPromoInfo(it, hasTrip))
                    }

                    // Stats are handled in list order, each emitting its own event. Unknown stats
                    // are skipped, and the favorite-weather icon is attached only to the elevation
                    // event.
                    info.stats.forEach { stat ->
                        when (stat) {
                            is BirthdayStat.TotalDistance -> loadTotalDistance(stat)
                            is BirthdayStat.TotalDuration -> loadTotalDuration(stat)
                            is BirthdayStat.FastestActivity -> loadFastestActivity(stat)
                            is BirthdayStat.TotalElevation -> loadTotalElevation(
                                birthdayStat = stat,
                                favoriteWeatherIconResId = getWeatherIcon(info.favoriteWeather)
                            )
                            is BirthdayStat.Unknown -> Unit
                        }
                    }

                    // With no longest trip, no trip card event is sent and the subtitle falls back
                    // to a no-activity variant.
                    info.longestTrip?.let { longestTrip -> loadLongestTrip(longestTrip) }
                    eventRelay.accept(
                        LoyaltyBirthdayViewModelEvent.BirthdayInfoLoaded(
                            userName,
                            getHappyBirthdaySubtitleResId(
                                hasPromo,
                                hasTrip,
                            )
                        )
                    )
                }
            }.orElse {
                // Covers any exception from the API call or from the mapper in
                // fetchBirthdayCardInfoFromServer.
                hadLoadingError = true
                eventRelay.accept(LoyaltyBirthdayViewModelEvent.Error)
            }
            // Sent after every branch so the view can always leave its loading state.
            eventRelay.accept(LoyaltyBirthdayViewModelEvent.LoadingFinished(withError = hadLoadingError))
        }
    }

    /**
     * Picks one of four subtitles from the two flags. For example, a promo with no longest trip
     * gives happy_birthday_no_activity_subtitle.
     */
    private fun getHappyBirthdaySubtitleResId(
        hasPromo: Boolean,
        hasActivity: Boolean,
    ): Int = when {
        hasPromo && hasActivity -> R.string.happy_birthday_subtitle
        hasPromo && !hasActivity -> R.string.happy_birthday_no_activity_subtitle
        !hasPromo && hasActivity -> R.string.happy_birthday_no_promo_subtitle
        else -> R.string.happy_birthday_no_activity_no_promo_subtitle
    }

    /**
     * A trip whose distance is null or not positive is shown as a duration card, built
     * synchronously. Otherwise the trip-points lookup decides whether it gets a map.
     */
    private fun loadLongestTrip(longestTrip: LongestTrip) {
        if (hasDistance(longestTrip)) {
            loadLongestTripWithDistance(longestTrip)
        } else {
            displayLongestTripWithDuration(longestTrip)
        }
    }

    /**
     * Stats are formatted at once, but the event is only sent when the trip-point Single succeeds.
     * A non-empty point list yields the map variant and an empty list the variant without a map.
     */
    private fun loadLongestTripWithDistance(longestTrip: LongestTrip) {
        val formattedStats = getStatsForDisplay(longestTrip)
        val tripPointsSingle = getTripPoints(longestTrip)

        // A missing elevation is shown as 0 in the user's unit.
        val longestTripEvent = tripPointsSingle.map { tripPoints ->
            val elevation = longestTrip.elevationMeters ?: 0.0
            // Non-empty points also start the bitmap fetch in getTripPoints. The bitmap is
            // delivered as a separate LoadMap event, whose order relative to this one is not
            // fixed.
            if (tripPoints.isNotEmpty()) {
                LoyaltyBirthdayViewModelEvent.LoadLongestTripWithMap(
                    statsForDisplay = formattedStats,
                    elevation = getConvertedElevationValue(elevation),
                    titleResId = getLongestDistanceActivityResId(longestTrip.activityType),
                    distanceUnitResId = getDistanceUnitResId(),
                    elevationUnitResId = getElevationUnitResId()
                )
            } else {
                // Reached for indoor trips, for a failed points read, or when the points are still
                // empty after a sync.
                LoyaltyBirthdayViewModelEvent.LoadLongestTripWithoutMap(
                    tripName = longestTrip.tripName,
                    tripStartTimeInSec = longestTrip.tripStartTime,
                    statsForDisplay = formattedStats,
                    elevation = getConvertedElevationValue(elevation),
                    titleResId = when {
                        hasDistance(longestTrip) -> R.string.happy_birthday_longest_distance_activity
                        else -> R.string.happy_birthday_longest_duration_activity
                    },
                    activityTypeResId = longestTrip.activityType.getActiveVerbResource(null),
                    activityIconResId = longestTrip.activityType.iconResId,
                    distanceUnitResId = getDistanceUnitResId(),
                    elevationUnitResId = getElevationUnitResId()
                )
            }
        }

        // On error, nothing is sent for the longest trip and the error is only logged. That
        // includes a malformed trip UUID or a failed sync.
        disposables.add(longestTripEvent.subscribe(
            { event -> eventRelay.accept(event) },
            { logE(this, "Error loading longest trip map") }
        ))
    }

    /**
     * Chooses the map card title by activity type. Types other than the four listed get the
     * generic activity title.
     */
    private fun getLongestDistanceActivityResId(activityType: ActivityType) = when (activityType) {
        ActivityType.RUN -> R.string.happy_birthday_longest_distance_run
        ActivityType.BIKE -> R.string.happy_birthday_longest_distance_bike
        ActivityType.WALK -> R.string.happy_birthday_longest_distance_walk
        ActivityType.SWIMMING -> R.string.happy_birthday_longest_distance_swim
        else -> R.string.happy_birthday_longest_distance_activity
    }

    /**
     * Builds the bitmap config from the trip UUID, the shared map view wrapper and the points.
     * UUID.fromString throws on a malformed UUID, and since this runs inside doOnSuccess the throw
     * fails the trip-point Single.
     */
    private fun fetchMapBitmap(
        tripUuid: String,
        tripPoints: List<TripPoint>,
        deviceApp: String?
    ) {
        val config = TripRouteMapBitmapProvider.Config(
            UUID.fromString(tripUuid),
            mapViewWrapper,
            tripPoints,
            deviceApp,
            DefaultMapRouteDisplayScheme
        )
        // Runs on the IO scheduler. A failure is only logged, so the card can stay without a
        // bitmap.
        val mapBitmapSingle = mapBitmapProvider.fetchBitmap(config).subscribeOn(Schedulers.io())
        disposables.add(mapBitmapSingle.subscribe(
            { bitmap -> eventRelay.accept(LoyaltyBirthdayViewModelEvent.LoadMap(bitmap)) },
            { logE(this, "Error fetching bitmap") }
        ))
    }

    /**
     * Pace is in seconds per meter and speed is its inverse in meters per second. For example, a
     * pace of 0.25 gives a speed of 4.0. A missing or zero pace gives a speed of 0, and a missing
     * distance gives 0.
     */
    private fun getStatsForDisplay(longestTrip: LongestTrip): StatsForDisplay {
        val pace = longestTrip.paceSecondsPerMeter ?: 0.0
        val speed = if (pace > 0) 1 / pace else 0.0

        val stats = Stats(
            distance = longestTrip.distanceMeters ?: 0.0,
            calories = 0.0,
            speed = speed,
            pace = pace,
            time = longestTrip.timeSeconds
        )

        // The formatter is chosen per activity type, so the same raw numbers can render
        // differently for, say, a swim and a run.
        val formatter = statsFormatter(longestTrip.activityType)
        return formatter.getFormattedStats(stats)
    }

    /**
     * Emits the points to display: an empty list for a trip that is not tracked outdoors,
     * otherwise local points, synced first when none are stored. As a side effect it starts the
     * bitmap fetch when points exist.
     */
    private fun getTripPoints(longestTrip: LongestTrip): Single<List<TripPoint>> {
        val tripUuid = longestTrip.tripUuid

        // deviceApp is taken from the stored trip and carried beside the points, because the
        // bitmap config needs it.
        return tripsPersister.getTripByUUIDRx(tripUuid)
            .flatMap { trip ->
                val deviceApp = trip.deviceApp

                // Only trips tracked outdoors have route points worth a map. Any other trip
                // short-circuits to an empty list and a null deviceApp.
                if (trip.isTrackedOutdoor()) {
                    getTripPointsFromDB(tripUuid)
                        .flatMap { tripPoints ->
                            if (tripPoints.isEmpty()) {
                                // should trigger sync process if no trip points locally
                                syncTripPointsFromServer(longestTrip)
                                    .andThen(getTripPointsFromDB(tripUuid)) // re-fetch trip points
                            } else {
                                Single.just(tripPoints) // no need to sync
                            }
                        }
                        .map { points -> points to deviceApp } // map to include deviceApp, so we can fetch bitmap from both the TripPoints and deviceApp
                } else {
                    // Typed explicitly so both branches of the flatMap produce the same Pair type.
                    Single.just(emptyList<TripPoint>() to null)
                }
            }
            .doOnSuccess { (tripPoints, deviceApp) ->
                if (tripPoints.isNotEmpty()) {
                    // Starts an independent subscription. Disposing the trip-point chain does not
                    // stop this fetch, but clearing disposables does.
                    fetchMapBitmap(tripUuid, tripPoints, deviceApp)
                }
            }
            .map { (tripPoints, _) -> tripPoints }
    }

    /**
     * Syncs only this trip's activity on the IO scheduler. An invalid UUID string throws inside
     * the enclosing flatMap and fails the chain.
     */
    private fun syncTripPointsFromServer(longestTrip: LongestTrip): Completable {
        val tripId = longestTrip.tripUuid
        return syncTaskProvider.syncActivities(ActivitiesIds(listOf(UUID.fromString(tripId))))
            .subscribeOn(Schedulers.io())
    }

    /**
     * Requests only start, pause, resume and regular track points for the trip. Read errors turn
     * into an empty list, so a failed read is treated like missing data and leads to a sync.
     */
    private fun getTripPointsFromDB(tripUUID: String): Single<List<TripPoint>> {
        return tripsPersister.getTripPointsForTripByType(
            -1,
            tripUUID,
            BaseTripPoint.PointType.StartPoint,
            BaseTripPoint.PointType.PausePoint,
            BaseTripPoint.PointType.ResumePoint,
            BaseTripPoint.PointType.TripPoint,
        ).subscribeOn(Schedulers.io())
        .onErrorReturnItem(emptyList())
    }

    /**
     * Used when the trip has no positive distance. Only time and heart rate are shown, so
     * distance, speed and pace are passed as zero.
     */
    private fun displayLongestTripWithDuration(longestTrip: LongestTrip) {
        val stats = Stats(
            distance = 0.0,
            calories = 0.0,
            speed = 0.0,
            pace = 0.0,
            time = longestTrip.timeSeconds
        )

        val formatter = statsFormatter(longestTrip.activityType)
        val formattedStats = formatter.getFormattedStats(stats)

        eventRelay.accept(
            LoyaltyBirthdayViewModelEvent.LoadLongestDurationTrip(
                tripName = longestTrip.tripName,
                tripStartTimeInSec = longestTrip.tripStartTime,
                statsForDisplay = formattedStats,
                heartRate = longestTrip.heartRate,
                activityTypeResId = longestTrip.activityType.getActiveVerbResource(null),
                activityIconResId = longestTrip.activityType.iconResId
            )
        )
    }

    /**
     * True only for a non-null distance above zero. For example, null and 0.0 give false and 0.01
     * gives true.
     */
    private fun hasDistance(longestTrip: LongestTrip) = longestTrip.distanceMeters?.let { it > 0.00 } ?: false

    /**
     * Marks the shared stat card as showing duration so its click is logged as TotalDurationCard.
     */
    private fun loadTotalDuration(birthdayStat: BirthdayStat.TotalDuration) {
        isDuration = true
        val stats = Stats(
            distance = 0.0,
            calories = 0.0,
            speed = 0.0,
            pace = 0.0,
            time = birthdayStat.value.toLong() //Duration only needs to be in seconds
        )

        val formatter = statsFormatter(birthdayStat.activityType)
        val formattedStats = formatter.getFormattedStats(stats)
        eventRelay.accept(LoyaltyBirthdayViewModelEvent.LoadTotalDuration(statsForDisplay = formattedStats))
    }

    /**
     * Elevation is converted and rounded to the user's unit. The weather icon may be null when
     * there is no favorite weather.
     */
    private fun loadTotalElevation(birthdayStat: BirthdayStat.TotalElevation, @DrawableRes favoriteWeatherIconResId: Int?) {
        eventRelay.accept(
            LoyaltyBirthdayViewModelEvent.LoadTotalElevation(
                elevation = getConvertedElevationValue(birthdayStat.value),
                unitResId = getElevationUnitResId(),
                favoriteWeatherIconResId
            )
        )
    }

    /**
     * The stat value is treated as a pace in seconds per meter, and speed is its inverse. For
     * example, 0.3 gives about 3.33 m/s. A non-positive value leaves speed at 0 and avoids
     * dividing by zero.
     */
    private fun loadFastestActivity(birthdayStat: BirthdayStat.FastestActivity) {
        val speed = if (birthdayStat.value > 0.0) 1 / birthdayStat.value else 0.0

        val stats = Stats(
            distance = 0.0,
            calories = 0.0,
            speed = speed, //Speed needs to be in Meters per second
            pace = birthdayStat.value
        )

        val formatter = statsFormatter(birthdayStat.activityType)
        val formattedStats = formatter.getFormattedStats(stats)
        eventRelay.accept(
            LoyaltyBirthdayViewModelEvent.LoadFastestActivity(
                statsForDisplay = formattedStats,
                titleResId = getFastestActivityResId(birthdayStat.activityType),
            )
        )
    }

    /**
     * Sends the raw meters together with a km or mi unit label chosen from useMetric.
     */
    private fun loadTotalDistance(birthdayStat: BirthdayStat.TotalDistance) {
        val stats = Stats(
            distance = birthdayStat.value, //Distance needs to be in Meters
            calories = 0.0,
            speed = 0.0,
            pace = 0.0
        )

        val formatter = statsFormatter(birthdayStat.activityType)
        val formattedStats = formatter.getFormattedStats(stats)
        eventRelay.accept(
            LoyaltyBirthdayViewModelEvent.LoadTotalDistance(
                statsForDisplay = formattedStats,
                unitResId = getDistanceUnitResId(),
            )
        )
    }

    /**
     * Chooses the fastest-activity title by activity type, with a generic title for all other
     * types.
     */
    private fun getFastestActivityResId(activityType: ActivityType) = when (activityType) {
        ActivityType.RUN -> R.string.happy_birthday_fastest_run
        ActivityType.BIKE -> R.string.happy_birthday_fastest_bike
        ActivityType.WALK -> R.string.happy_birthday_fastest_walk
        ActivityType.SWIMMING -> R.string.happy_birthday_fastest_swim
        else -> R.string.happy_birthday_fastest_activity
    }

    /**
     * Only dismisses the dialog. No analytics event is logged for this click.
     */
    private fun onCloseModalClicked() {
        eventRelay.accept(LoyaltyBirthdayViewModelEvent.DismissInfoModal)
    }

    /**
     * The click is logged before the URL check, so it is counted even when no promo was loaded.
     */
    private fun onTermsAndConditionsClicked() {
        logButtonClickEvent(LoyaltyBirthdayButtonType.TermsAndConditions)
        viewModelScope.launch(dispatcherProvider.ioDispatcher) {
            // Without terms from a loaded promo, nothing is sent to the view.
            val termsAndConditionsUrl = termsAndConditionsUrl ?: return@launch
            val redirectUri = ssoAuthUrlProvider.getSsoAuthUrlSuspend(termsAndConditionsUrl)
            eventRelay.accept(LoyaltyBirthdayViewModelEvent.RedirectToWeb(redirectUri))
        }
    }

    private fun onLongestActivityWithMapCardClicked() {
        logButtonClickEvent(LoyaltyBirthdayButtonType.LongestActivityCard)
    }

    private fun onLongestActivityWithoutMapCardClicked() {
        logButtonClickEvent(LoyaltyBirthdayButtonType.LongestActivityCard)
    }

    /**
     * Logs the upper code button and sends a CopyToClipboard event only when a promo code has been
     * loaded.
     */
    private fun onUpperPromoClicked() {
        logButtonClickEvent(LoyaltyBirthdayButtonType.CopyToClipboardDiscountCodeUpper)
        promoCode?.let { code ->
            eventRelay.accept(LoyaltyBirthdayViewModelEvent.CopyToClipboard(code))
        }
    }

    private fun onElevationGainedCardClicked() {
        logButtonClickEvent(LoyaltyBirthdayButtonType.ElevationGainedCard)
    }

    /**
     * One view event serves both the distance and the duration card, and isDuration picks which
     * analytics type is logged.
     */
    private fun onDistanceCardClicked() {
        if (isDuration) {
            logButtonClickEvent(LoyaltyBirthdayButtonType.TotalDurationCard)
        } else {
            logButtonClickEvent(LoyaltyBirthdayButtonType.TotalDistanceCard)
        }
    }

    private fun onFastestActivityCardClicked() {
        logButtonClickEvent(LoyaltyBirthdayButtonType.FastestActivityCard)
    }

    private fun onLowerPromoClicked() {
        logButtonClickEvent(LoyaltyBirthdayButtonType.CopyToClipboardDiscountCodeLower)
        promoCode?.let { code ->
            eventRelay.accept(LoyaltyBirthdayViewModelEvent.CopyToClipboard(code))
        }
    }

    /**
     * The purchase URL is first turned into an SSO auth URL on the IO dispatcher, and the view
     * gets that URL to open.
     */
    private fun onShopBtnClicked() {
        logButtonClickEvent(LoyaltyBirthdayButtonType.ShopPrimaryCtaButton)
        viewModelScope.launch(dispatcherProvider.ioDispatcher) {
            // Returns without an event when no promo with a purchase URL has been loaded.
            val purchaseUrl = purchaseUrl ?: return@launch
            val redirectUri = ssoAuthUrlProvider.getSsoAuthUrlSuspend(purchaseUrl)
            eventRelay.accept(LoyaltyBirthdayViewModelEvent.RedirectToWeb(redirectUri))
        }
    }

    private fun onPromoInfoClicked() {
        logButtonClickEvent(LoyaltyBirthdayButtonType.PromoInfoButton)
        eventRelay.accept(LoyaltyBirthdayViewModelEvent.OpenPromoInfoDialog)
    }

    /**
     * Metric keeps meters and rounds them, so 12.6 becomes 13. Otherwise the meters are converted
     * to feet through Distance and then rounded to an integer.
     */
    private fun getConvertedElevationValue(elevation: Double): Int {
        return if (useMetric) {
            elevation.roundToInt()
        } else {
            Distance(elevation, Distance.DistanceUnits.METERS)
                .getDistanceMagnitude(Distance.DistanceUnits.FEET).roundToInt()
        }
    }

    /**
     * Both unit labels follow the same cached useMetric flag as the converted values, so numbers
     * and labels always agree.
     */
    @StringRes
    private fun getDistanceUnitResId() = if (useMetric) {
        R.string.global_kilometersAbbrev
    } else {
        R.string.global_milesAbbrev
    }

    @StringRes
    private fun getElevationUnitResId() = if (useMetric) {
        R.string.global_metersAbbrev
    } else {
        R.string.global_feetAbbrev
    }

    /**
     * Maps the server weather string to a drawable through WeatherIcon. A null string gives a null
     * icon.
     */
    private fun getWeatherIcon(favouriteWeather: String?): Int?  {
        return favouriteWeather
            ?.let { weather ->
                WeatherIcon.getIconFromString(weather).iconResId
            }.orElse { null }
    }

    /**
     * Runs on the IO dispatcher. A new mapper is created for each call.
     */
    private suspend fun fetchBirthdayCardInfoFromServer(): BirthdayCardInfo? = withContext(dispatcherProvider.ioDispatcher) {
        try {
            val birthdayCardInfoDto = loyaltyApi.getBirthdayCardInfo()
            BirthdayCardInfoDtoToDomainMapper().mapItem(input = birthdayCardInfoDto, context = Unit)
        } catch (e: Exception) {
            // Any exception from the network call or the mapping becomes null, which the caller
            // reports as an Error event.
            null
        }
    }

    /**
     * Logs the button-press analytics event with the button type's own string value.
     */
    private fun logButtonClickEvent(buttonType: LoyaltyBirthdayButtonType) {
        val event = ActionEventNameAndProperties.BirthdayCardButtonPressed(buttonType.buttonType)
        eventLogger.logEventExternal(event.name, event.properties)
    }

    override fun onCleared() {
        super.onCleared()
        // clear disposes every Rx subscription but keeps the container usable. The coroutines are
        // cancelled separately with viewModelScope.
        disposables.clear()
    }
}
