/*
 * Shows a celebration screen after a virtual race is finished. The screen reads trip, event and
 * race ids from the launching intent and connects them to a view model through a relay of view
 * events. It then draws whatever the view model emits, on the main thread: a loader, the event
 * logo and title, the result stats, and the share screen. Fireworks play while the screen is
 * started and stop when it is stopped. Each button tap is sent to the event logger, then either
 * closes the screen or goes into the relay as a share request.
 */
package com.ixmevel.callevel.virtualraces.postactivity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.core.view.isVisible
import com.bumptech.glide.Glide
import com.ixmevel.callevel.core.measurement.Distance
import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.EventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.ViewEventNameAndProperties
import com.ixmevel.callevel.logging.eventlogging.EventLogger
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.preference.locale.LocaleFactory
import com.ixmevel.callevel.preference.RKPreferenceManager
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.pro.databinding.VirtualRaceCelebrationBinding
import com.ixmevel.callevel.trips.data.StatsFormatterFactory
import com.ixmevel.callevel.trips.model.ActivityType
import com.ixmevel.callevel.trips.model.StatusUpdate
import com.ixmevel.callevel.trips.share.ShareActivity
import com.ixmevel.callevel.trips.share.ShareOverlayMode
import com.ixmevel.callevel.ui.fireworks.FireworkView
import com.ixmevel.callevel.ui.base.BaseActivity
import com.ixmevel.callevel.virtualraces.VirtualRaceValidator
import com.ixmevel.callevel.virtualraces.model.RegisteredEvent
import com.ixmevel.callevel.virtualraces.model.VirtualRace
import com.ixmevel.callevel.virtualraces.postactivity.VirtualRaceCelebrationViewEvent.VirtualRaceCelebrationShareCtaTapped
import com.ixmevel.callevel.virtualraces.postactivity.VirtualRaceCelebrationViewEvent.VirtualRaceCelebrationViewCreated
import com.ixmevel.callevel.virtualraces.postactivity.VirtualRaceCelebrationViewModelEvent.CompletedLoadingVirtualEvent
import com.ixmevel.callevel.virtualraces.postactivity.VirtualRaceCelebrationViewModelEvent.CompletedShareRequest
import com.ixmevel.callevel.virtualraces.postactivity.VirtualRaceCelebrationViewModelEvent.LaunchShareFlow
import com.ixmevel.callevel.virtualraces.postactivity.VirtualRaceCelebrationViewModelEvent.RaceResultsLoaded
import com.ixmevel.callevel.virtualraces.postactivity.VirtualRaceCelebrationViewModelEvent.SharePermissionsDenied
import com.ixmevel.callevel.virtualraces.postactivity.VirtualRaceCelebrationViewModelEvent.ShareRequestError
import com.ixmevel.callevel.virtualraces.postactivity.VirtualRaceCelebrationViewModelEvent.StartedLoadingVirtualEvent
import com.ixmevel.callevel.virtualraces.postactivity.VirtualRaceCelebrationViewModelEvent.StartedShareRequest
import com.ixmevel.callevel.virtualraces.postactivity.VirtualRaceCelebrationViewModelEvent.VirtualEventFetched
import com.jakewharton.rxbinding2.view.clicks
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.Locale

class VirtualRaceCelebrationActivity : BaseActivity() {

    private lateinit var binding: VirtualRaceCelebrationBinding

    /**
     * Carries view events into the view model's stream. A PublishRelay does not buffer, so events
     * accepted while nothing is subscribed are dropped. If the view model was never connected, the
     * created event and share taps reach no one.
     */
    private val viewRelay: PublishRelay<VirtualRaceCelebrationViewEvent> = PublishRelay.create()
    private val eventLogger: EventLogger by lazy {
        EventLoggerFactory.getEventLogger()
    }
    /**
     * Lazy because it reads binding. It must first be touched after onCreate has inflated the
     * layout, which onStart guarantees. The list order sets the order in which the fireworks fire.
     */
    private val fireworkViews: List<FireworkView> by lazy {
        listOf(
            binding.firework1,
            binding.firework2,
            binding.firework3,
            binding.firework4,
            binding.firework5,
            binding.firework6,
            binding.firework7
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = VirtualRaceCelebrationBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The result is set before anything else, so leaving by back or by the summary button
        // reports RESULT_OK and hands back the launching intent.
        setResult(Activity.RESULT_OK, intent)

        val tripUuid = intent.getStringExtra("trip_uuid")
        val eventUuid = intent.getStringExtra("eventUuid")
        val raceUuid = intent.getStringExtra("race_uuid")

        // All three extras are required. If any one is missing, no view model is connected, so no
        // event ever arrives, and the buttons are never wired because setupCtaListeners only runs
        // on VirtualEventFetched.
        if (tripUuid != null && eventUuid != null && raceUuid != null) {
            initializeViewModel(eventUuid, raceUuid, tripUuid)
        }

        // Sent after initializeViewModel has subscribed to the relay. Sending it earlier would
        // lose it, because the relay does not replay.
        viewRelay.accept(VirtualRaceCelebrationViewCreated)

        logViewEvent()
    }

    override fun onStart() {
        super.onStart()
        /** Animate the fireworks one after another */
        val delay = 500
        // With seven views, duration = 7 × 500 = 3500. Firework i starts at i × 500, so the starts
        // run 0, 500, … 3000, and each firework gets the same total of 3500.
        val duration = fireworkViews.size * delay
        fireworkViews.forEachIndexed { index, firework ->
            firework.startAnimation(index * delay, duration)
        }
    }

    override fun onStop() {
        super.onStop()
        // Stop all fireworks in case it hasn't finished.
        fireworkViews.forEach { it.stopAnimation() }
    }

    private fun initializeViewModel(eventUuid: String, raceUuid: String, tripUuid: String) {
        // Connect the view model.
        val viewModel: VirtualRaceCelebrationViewModel by viewModels()
        // The activity is passed in along with the relay and ids. An error ends the Rx stream, so
        // after the error is logged no further view-model events are drawn.
        viewModel.initialize(viewRelay, eventUuid, raceUuid, tripUuid, this)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ processViewModelEvent(it) },
                { error: Throwable? -> LogUtil.e(TAG, "Error in view-model subscription", error) })
    }

    private fun updateTitle(subEventName: String) {
        binding.congratsTextView.text = getString(R.string.vr_celebration_completion_title, subEventName)
    }

    private fun populateEventImage(event: RegisteredEvent) {
        Glide.with(this)
            .load(event.logo)
            .placeholder(R.drawable.ic_raceflag_blue)
            .error(R.drawable.ic_raceflag_blue)
            .into(binding.raceCardLogo.raceImageView)
    }

    private fun processViewModelEvent(viewModelEvent: VirtualRaceCelebrationViewModelEvent) {
        // Start events show the loader and completion events hide it, for both loading and
        // sharing. Events not matched here fall to else and are ignored.
        when (viewModelEvent) {
            is StartedLoadingVirtualEvent,
            StartedShareRequest -> binding.loaderImage.visibility = View.VISIBLE
            is CompletedLoadingVirtualEvent,
            CompletedShareRequest -> binding.loaderImage.visibility = View.GONE
            is VirtualEventFetched -> {
                // The buttons are wired only once the event and race are known, because every tap
                // is logged with their details.
                setupCtaListeners(viewModelEvent.registeredEvent, viewModelEvent.virtualRace)
                populateEventImage(viewModelEvent.registeredEvent)
                updateTitle(viewModelEvent.registeredEvent.subEventName)
            }
            is LaunchShareFlow -> launchShareFlow(
                viewModelEvent.trip.tripId,
                viewModelEvent.statusUpdate
            )
            // A denied permission is only logged; nothing changes on screen.
            SharePermissionsDenied -> LogUtil.i(TAG, "Share permissions were denied")
            is ShareRequestError -> LogUtil.e(TAG, viewModelEvent.message)
            is RaceResultsLoaded -> displayResults(viewModelEvent.results)
            else -> Unit
        }
    }

    private fun displayResults(results: VirtualRaceValidator.RaceResults) {
        val pref = RKPreferenceManager.getInstance(this@VirtualRaceCelebrationActivity)
        // The activity type is fixed to RUN, so the stats are always formatted as for a run.
        val activityType = ActivityType.RUN

        val stats = VirtualRaceResultsStatsBuilder.build(results)
        val statsFormatter = StatsFormatterFactory.getFormatter(activityType, this)
        val formattedStats = statsFormatter.getFormattedStats(stats)
        val locale = LocaleFactory.provider(this).appLocale
        val units =
            if (pref.metricUnits) Distance.DistanceUnits.KILOMETERS else Distance.DistanceUnits.MILES

        val distance = formattedStats.distance.formattedValue(this, locale)
        val distanceLabel = formattedStats.primaryDisplay.formattedUnits(this, locale)
        // The formatter's primary display values end up in the pace views, through
        // displayPrimaryStat.
        val distanceValue = formattedStats.primaryDisplay.formattedValue(this, locale)
        val time = formattedStats.time.formattedValue(this, locale)
        val timeUnits = formattedStats.time.formattedUnits(this, locale)

        displayDistanceStat(distance, units, locale)
        displayTimeStat(time, timeUnits)
        displayPrimaryStat(distanceLabel, distanceValue)
    }

    private fun displayDistanceStat(
        distance: String,
        units: Distance.DistanceUnits,
        locale: Locale
    ) {
        with(binding.distanceLabel) {
            // The unit's unabbreviated name, lowercased with the app locale rather than the device
            // default.
            text =
                units.getunAbbrevString(this@VirtualRaceCelebrationActivity).lowercase(locale)
            isVisible = true
        }
        with(binding.distanceValue) {
            text = distance
            isVisible = true
        }
    }

    private fun displayTimeStat(time: String, timeUnits: String) {
        binding.timeValue.text = time
        binding.timeLabel.text = timeUnits
        binding.timeValue.isVisible = true
        binding.timeLabel.isVisible = true
    }

    private fun displayPrimaryStat(label: String, value: String) {
        binding.paceLabel.text = label
        binding.paceValue.text = value
        binding.paceLabel.isVisible = true
        binding.paceValue.isVisible = true
    }

    /**
     * Marked CheckResult because neither subscription's disposable is kept.
     */
    @SuppressLint("CheckResult")
    private fun setupCtaListeners(event: RegisteredEvent, race: VirtualRace) {
        // Setup click listener for the cta to close this activity and return back to the activity summary.
        binding.activitySummaryCta.clicks()
            .doOnNext { logActionEvent(event, race, "Go to Activity Summary") }
            .subscribe({ finish() },
                { error: Throwable? ->
                    LogUtil.e(TAG, "Error in activity summary cta subscription", error)
                })

        // Setup click listener for share cta
        binding.shareCta.clicks()
            .doOnNext { logActionEvent(event, race, "Share Activity") }
            .map { VirtualRaceCelebrationShareCtaTapped }
            .subscribe(viewRelay,
                { error: Throwable? -> LogUtil.e(TAG, "Error in share cta subscription", error) })
    }

    private fun launchShareFlow(tripId: Long, statusUpdate: StatusUpdate?) {
        // Opens the share screen for this trip with the virtual race overlay. The status update
        // may be null.
        startActivity(
            ShareActivity.getStartingIntent(
                this,
                tripId,
                statusUpdate,
                true,
                ShareOverlayMode.VIRTUAL_RACE
            )
        )
    }

    private fun logViewEvent() {
        // Runs from onCreate, so it is logged again each time the activity is recreated.
        val event: EventNameAndProperties = ViewEventNameAndProperties.PostVirtualRaceCelebrationPageViewed()
        eventLogger.logEventExternal(event.name, event.properties)
    }

    private fun logActionEvent(
        event: RegisteredEvent,
        race: VirtualRace,
        button: String
    ) {
        // The race distance is computed for this particular event. The button string tells the two
        // CTAs apart in the logged properties.
        val actionEvent: EventNameAndProperties = ActionEventNameAndProperties.PostVirtualRaceCelebrationPageCtaPressed(
            race.raceDistanceMeters(event),
            race.name,
            event.subEventName,
            event.name,
            event.uuid,
            race.uuid,
            button
        )
        eventLogger.logEventExternal(actionEvent.name, actionEvent.properties)
    }

    companion object {
        private const val TAG = "VirtualRaceCelebrationActivity"

        /**
         * The intent carries no extras. Callers must add trip_uuid, eventUuid and race_uuid, or
         * the screen stays unconnected as described in onCreate.
         */
        fun newIntent(context: Context): Intent {
            return Intent(context, VirtualRaceCelebrationActivity::class.java)
        }
    }
}
