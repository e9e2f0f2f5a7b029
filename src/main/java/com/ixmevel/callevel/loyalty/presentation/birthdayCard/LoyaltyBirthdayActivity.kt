/*
 * Draws the birthday card screen from LoyaltyBirthdayViewModel's events and sends taps and
 * lifecycle moments back to it. onCreate hides every card, subscribes to the view model on the
 * main thread and only then sends Created. Each Load event reveals and fills one card.
 * LoadingFinished swaps the spinner for the content or for the error view. The map wrapper is made
 * from the layout and follows the activity's lifecycle calls.
 */
package com.ixmevel.callevel.loyalty.presentation.birthdayCard

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View.GONE
import android.view.View.VISIBLE
import com.ixmevel.callevel.api.sso.SsoFactory
import com.ixmevel.callevel.core.extensions.addTo
import com.ixmevel.callevel.core.io.PrimaryDispatcherProvider
import com.ixmevel.callevel.core.util.extensions.viewModelBuilder
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory
import com.ixmevel.callevel.logging.log.logE
import com.ixmevel.callevel.loyalty.LoyaltyDataSyncTaskProviderFromApp
import com.ixmevel.callevel.loyalty.R
import com.ixmevel.callevel.loyalty.api.LoyaltyApiFactory
import com.ixmevel.callevel.loyalty.databinding.LoyaltyBirthdayBinding
import com.ixmevel.callevel.loyalty.databinding.LoyaltyDistanceCardBinding
import com.ixmevel.callevel.maps.MapProvider
import com.ixmevel.callevel.maps.TripRouteMapBitmapProviderImpl
import com.ixmevel.callevel.preference.settings.UserSettingsFactory
import com.ixmevel.callevel.trips.TripsModule
import com.ixmevel.callevel.trips.data.StatsForDisplay
import com.ixmevel.callevel.trips.data.StatsFormatterFactory
import com.ixmevel.callevel.ui.UIModule
import com.ixmevel.callevel.trips.maps.MapViewWrapper
import com.ixmevel.callevel.ui.base.BaseActivity
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.Locale

/**
 * The birthday card: the user's year in stats and, when there is one, the birthday promo code.
 * Everything shown comes from [LoyaltyBirthdayViewModel]'s events; taps go back to it as
 * [LoyaltyBirthdayViewEvent]s.
 */
class LoyaltyBirthdayActivity : BaseActivity() {

    /**
     * Callers build the intent here, so the source extra always uses the same key.
     */
    companion object {
        private const val EXTRA_SOURCE_NAME = "birthdayCardSourceName"

        /**
         * [source] is the screen that opened the card; null (an unknown source name) is sent on as
         * an empty name.
         */
        fun newIntent(context: Context, source: BirthdayCardIntentSource?): Intent =
            Intent(context, LoyaltyBirthdayActivity::class.java)
                .putExtra(EXTRA_SOURCE_NAME, source?.name.orEmpty())
    }

    private lateinit var binding: LoyaltyBirthdayBinding
    /**
     * Created in onCreate from the layout's map view and passed into the view model, so it must
     * exist before the view model is first built.
     */
    private lateinit var mapViewWrapper: MapViewWrapper
    /**
     * Carries every view event to the view model. A PublishRelay keeps nothing for later
     * subscribers, so an event sent before the view model subscribes is lost.
     */
    private val viewRelay = PublishRelay.create<LoyaltyBirthdayViewEvent>()
    /**
     * Read fresh on each use, so formatted values follow whatever the default locale is when an
     * event is drawn.
     */
    private val locale: Locale get() = Locale.getDefault()

    /**
     * The factory reads mapViewWrapper, so the view model must first be touched only after
     * onCreate assigns it; in onCreate the first touch is the bindToViewEvents call.
     */
    private val viewModel: LoyaltyBirthdayViewModel by viewModelBuilder {
        LoyaltyBirthdayViewModel(
            PrimaryDispatcherProvider,
            LoyaltyApiFactory.getLoyaltyApi(applicationContext),
            SsoFactory.getSsoAuthUrlProvider(this),
            UserSettingsFactory.getInstance(applicationContext),
            { activityType -> StatsFormatterFactory.getFormatter(activityType, applicationContext) },
            EventLoggerFactory.getEventLogger(),
            TripRouteMapBitmapProviderImpl(),
            mapViewWrapper,
            TripsModule.tripsPersister,
            LoyaltyDataSyncTaskProviderFromApp(applicationContext)
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = LoyaltyBirthdayBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Built from the longest trip card's map view and given savedInstanceState at once, before
        // the view model that uses it exists.
        mapViewWrapper = MapProvider.createMap(binding.longestTripWithMap.map)
        mapViewWrapper.onCreate(savedInstanceState)

        // Loading until the view model says it is done.
        binding.loadingView.visibility = VISIBLE
        // The content, the error view and the info modal start hidden; LoadingFinished, Error or
        // Expired decides whether the content or the error view appears.
        binding.birthdayView.visibility = GONE
        binding.errorView.root.visibility = GONE
        binding.infoModal.root.visibility = GONE
        // Every card starts hidden, so only cards whose Load event arrives are shown; a card the
        // view model never fills stays gone.
        listOf(
            binding.topPromo.root, binding.bottomPromo.root, binding.distanceStatCardContainer.root,
            binding.elevationStatCardContainer.root, binding.fastestActivityStatCardContainer.root,
            binding.longestTripWithMap.root, binding.longestTripWithoutMap.root
        ).forEach { it.visibility = GONE }

        // Listeners only push events into the relay; every decision, including what a promo tap
        // does, belongs to the view model.
        setupClickListeners()
        // Events are drawn on the main thread because processViewModelEvent touches views. The
        // subscription is tied to autoDisposable. An error ends the stream and is only logged,
        // leaving the screen as it was.
        viewModel.bindToViewEvents(viewRelay)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(::processViewModelEvent) { logE("Error in view model event subscription", it) }
            .addTo(autoDisposable)
        // Sent only after the subscription above exists, since the relay would drop it otherwise.
        viewRelay.accept(LoyaltyBirthdayViewEvent.Created)
    }

    override fun onResume() {
        super.onResume()
        // The map is resumed after super, and below it is paused and destroyed before super, so it
        // stays inside the activity's active span.
        mapViewWrapper.onResume()
        // Sent on every resume, not just the first, each time with the same source name from the
        // intent. An intent without the extra sends an empty name.
        viewRelay.accept(LoyaltyBirthdayViewEvent.Resumed(intent.getStringExtra(EXTRA_SOURCE_NAME).orEmpty()))
    }

    override fun onPause() {
        mapViewWrapper.onPause()
        super.onPause()
    }

    override fun onLowMemory() {
        super.onLowMemory()
        mapViewWrapper.onLowMemory()
    }

    override fun onDestroy() {
        mapViewWrapper.onDestroy()
        super.onDestroy()
    }

    private fun setupClickListeners() {
        with(binding) {
            shopBtn.setOnClickListener { viewRelay.accept(LoyaltyBirthdayViewEvent.OnShopButtonClicked) }
            // The two promo code containers send different events, upper and lower, so the view
            // model can tell which one was tapped.
            topPromo.topPromoCodeContainer.root.setOnClickListener { viewRelay.accept(LoyaltyBirthdayViewEvent.OnUpperPromoClicked) }
            bottomPromo.bottomPromoCodeContainer.root.setOnClickListener { viewRelay.accept(LoyaltyBirthdayViewEvent.OnLowerPromoClicked) }
            topPromo.bottomInfo.setOnClickListener { viewRelay.accept(LoyaltyBirthdayViewEvent.OnPromoInfoClicked) }
            bottomPromo.bottomDescription.setOnClickListener { viewRelay.accept(LoyaltyBirthdayViewEvent.OnTermsAndConditionsClicked) }
            distanceStatCardContainer.root.setOnClickListener { viewRelay.accept(LoyaltyBirthdayViewEvent.OnDistanceCardClicked) }
            fastestActivityStatCardContainer.root.setOnClickListener { viewRelay.accept(LoyaltyBirthdayViewEvent.OnFastestActivityCardClicked) }
            elevationStatCardContainer.root.setOnClickListener { viewRelay.accept(LoyaltyBirthdayViewEvent.OnElevationGainedCardClicked) }
            longestTripWithMap.root.setOnClickListener { viewRelay.accept(LoyaltyBirthdayViewEvent.OnLongestActivityWithMapCardClicked) }
            longestTripWithoutMap.root.setOnClickListener { viewRelay.accept(LoyaltyBirthdayViewEvent.OnLongestActivityWithoutMapCardClicked) }
            infoModal.btnClose.setOnClickListener { viewRelay.accept(LoyaltyBirthdayViewEvent.OnCloseModalClicked) }
        }
    }

    /**
     * Each event sets only the views it names and leaves every other view as it was, so the screen
     * is the sum of all the events received so far.
     */
    private fun processViewModelEvent(event: LoyaltyBirthdayViewModelEvent) {
        with(binding) {
            when (event) {
                is LoyaltyBirthdayViewModelEvent.BirthdayInfoLoaded -> {
                    // The first name is a format argument of the title string; the subtitle
                    // arrives as a resource id chosen by the view model.
                    happyBirthdayTitle.text = getString(R.string.happy_birthday_title, event.firstName)
                    happyBirthdaySubtitle.setText(event.happyBirthdaySubtitleResId)
                }
                is LoyaltyBirthdayViewModelEvent.LoadPromoInfo -> {
                    // With promo info, the top promo is always shown; the bottom one is shown only
                    // when showBottomPromo is true. Both show the same code, and the modal text
                    // filled here stays hidden until OpenPromoInfoDialog.
                    topPromo.root.visibility = VISIBLE
                    topPromo.topDescription.text = event.promoInfo.description
                    topPromo.topPromoCodeContainer.promoCode.text = event.promoInfo.code
                    topPromo.bottomInfoTitle.text = event.promoInfo.infoTitle
                    infoModal.title.text = event.promoInfo.infoTitle
                    infoModal.message.text = event.promoInfo.infoDescription
                    bottomPromo.root.visibility = if (event.showBottomPromo) VISIBLE else GONE
                    bottomPromo.bottomDescription.text = event.promoInfo.termsAndConditions
                    bottomPromo.bottomPromoCodeContainer.promoCode.text = event.promoInfo.code
                }
                is LoyaltyBirthdayViewModelEvent.LoadMap -> longestTripWithMap.cachedMap.setImageBitmap(event.bitmap)
                is LoyaltyBirthdayViewModelEvent.LoadLongestDurationTrip -> with(longestTripWithoutMap) {
                    // Uses the same card as LoadLongestTripWithoutMap; this variant shows only
                    // time and, when known, heart rate.
                    root.visibility = VISIBLE
                    tripName.text = event.tripName
                    activityType.setText(event.activityTypeResId)
                    activityIcon.setImageResource(event.activityIconResId)
                    distanceStat.visibility = GONE
                    paceStat.visibility = GONE
                    elevationStat.visibility = GONE
                    timeValue.text = event.statsForDisplay.time.formattedValue(locale)
                    timeUnit.text = event.statsForDisplay.time.formattedUnits(this@LoyaltyBirthdayActivity, locale)
                    // The heart rate row is shown only for a non-null heart rate, as its plain
                    // toString text.
                    heartRateStat.visibility = if (event.heartRate != null) VISIBLE else GONE
                    heartRateValue.text = event.heartRate?.toString()
                }
                is LoyaltyBirthdayViewModelEvent.LoadTotalDistance -> with(distanceStatCardContainer) {
                    // Total distance and total duration both write into the same distance card, so
                    // whichever arrives later is what shows.
                    root.visibility = VISIBLE
                    value.text = event.statsForDisplay.distance.formattedValue(locale)
                    unit.setText(event.unitResId)
                }
                is LoyaltyBirthdayViewModelEvent.LoadTotalDuration -> with(distanceStatCardContainer) {
                    root.visibility = VISIBLE
                    showStat(event.statsForDisplay.time)
                }
                is LoyaltyBirthdayViewModelEvent.LoadFastestActivity -> with(fastestActivityStatCardContainer) {
                    root.visibility = VISIBLE
                    fastestActivity.setText(event.titleResId)
                    value.text = event.statsForDisplay.primaryDisplay.formattedValue(locale)
                    unit.text = event.statsForDisplay.primaryDisplay.formattedUnits(this@LoyaltyBirthdayActivity, locale)
                }
                is LoyaltyBirthdayViewModelEvent.LoadTotalElevation -> with(elevationStatCardContainer) {
                    root.visibility = VISIBLE
                    // Elevation is shown as raw number text and does not go through the locale
                    // formatter.
                    value.text = event.elevation.toString()
                    unit.setText(event.unitResId)
                    val weatherIcon = event.favoriteWeatherIconResId
                    // The weather label and icon appear only when the view model gives a weather
                    // icon; a null icon hides both.
                    favoriteWeather.visibility = if (weatherIcon != null) VISIBLE else GONE
                    icon.visibility = if (weatherIcon != null) VISIBLE else GONE
                    weatherIcon?.let { icon.setImageResource(it) }
                }
                is LoyaltyBirthdayViewModelEvent.LoadLongestTripWithMap -> with(longestTripWithMap) {
                    // The map card's bitmap arrives separately as LoadMap; this event fills only
                    // the text stats.
                    root.visibility = VISIBLE
                    longestActivityTitle.setText(event.titleResId)
                    distanceValue.text = event.statsForDisplay.distance.formattedValue(locale)
                    distanceUnit.setText(event.distanceUnitResId)
                    paceValue.text = event.statsForDisplay.primaryDisplay.formattedValue(locale)
                    paceUnit.text = event.statsForDisplay.primaryDisplay.formattedUnits(this@LoyaltyBirthdayActivity, locale)
                    timeValue.text = event.statsForDisplay.time.formattedValue(locale)
                    timeUnit.text = event.statsForDisplay.time.formattedUnits(this@LoyaltyBirthdayActivity, locale)
                    elevationValue.text = event.elevation.toString()
                    elevationUnit.setText(event.elevationUnitResId)
                }
                is LoyaltyBirthdayViewModelEvent.LoadLongestTripWithoutMap -> with(longestTripWithoutMap) {
                    // Same card as LoadLongestDurationTrip, but showing distance, pace, time and
                    // elevation with heart rate hidden. Unlike the map card, it also names the
                    // trip and the activity.
                    root.visibility = VISIBLE
                    title.setText(event.titleResId)
                    tripName.text = event.tripName
                    activityType.setText(event.activityTypeResId)
                    activityIcon.setImageResource(event.activityIconResId)
                    heartRateStat.visibility = GONE
                    distanceValue.text = event.statsForDisplay.distance.formattedValue(locale)
                    distanceUnit.setText(event.distanceUnitResId)
                    paceValue.text = event.statsForDisplay.primaryDisplay.formattedValue(locale)
                    paceUnit.text = event.statsForDisplay.primaryDisplay.formattedUnits(this@LoyaltyBirthdayActivity, locale)
                    timeValue.text = event.statsForDisplay.time.formattedValue(locale)
                    timeUnit.text = event.statsForDisplay.time.formattedUnits(this@LoyaltyBirthdayActivity, locale)
                    elevationValue.text = event.elevation.toString()
                    elevationUnit.setText(event.elevationUnitResId)
                }
                is LoyaltyBirthdayViewModelEvent.LoadingFinished -> {
                    // The only event that hides the loading view; withError true shows the error
                    // view and false shows the card.
                    loadingView.visibility = GONE
                    birthdayView.visibility = if (event.withError) GONE else VISIBLE
                    errorView.root.visibility = if (event.withError) VISIBLE else GONE
                }
                is LoyaltyBirthdayViewModelEvent.RedirectToWeb -> UIModule.inAppBrowser(this@LoyaltyBirthdayActivity).launch(event.url)
                // Error and Expired swap the card for the error view but leave the loading view as
                // it is.
                LoyaltyBirthdayViewModelEvent.Error, LoyaltyBirthdayViewModelEvent.Expired -> {
                    birthdayView.visibility = GONE
                    errorView.root.visibility = VISIBLE
                }
                LoyaltyBirthdayViewModelEvent.OpenPromoInfoDialog -> infoModal.root.visibility = VISIBLE
                LoyaltyBirthdayViewModelEvent.DismissInfoModal -> infoModal.root.visibility = GONE
                is LoyaltyBirthdayViewModelEvent.CopyToClipboard -> {
                    val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    clipboard.setPrimaryClip(ClipData.newPlainText(getString(R.string.happy_birthday_promo_code), event.text))
                }
            }
        }
    }

    /**
     * Fills a distance card layout from any stat, taking both value and units from the stat's
     * formatter in the current locale.
     */
    private fun LoyaltyDistanceCardBinding.showStat(stat: StatsForDisplay.Stat) {
        value.text = stat.formattedValue(locale)
        unit.text = stat.formattedUnits(this@LoyaltyBirthdayActivity, locale)
    }
}
