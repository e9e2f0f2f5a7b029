/*
 * Shows a celebration screen after a virtual race is finished: it plays staggered firework
 * animations, loads the event and race results through a view model, and offers two buttons, one
 * to return to the activity summary and one to share. Screen events go to the view model through a
 * relay; the view model's events come back on the main thread and are routed by a single
 * dispatcher to view updates. The view model is only wired up when the launching intent carries
 * all three identifiers. Each button press is logged as an analytics event before it takes effect.
 */
package com.ixmevel.callevel.races.ui.postactivity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import com.bumptech.glide.Glide
import com.ixmevel.callevel.core.measurement.Distance
import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.ViewEventNameAndProperties
import com.ixmevel.callevel.logging.eventlogging.EventLogger
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.preference.RKPreferenceManager
import com.ixmevel.callevel.preference.locale.LocaleFactory
import com.ixmevel.callevel.races.R
import com.ixmevel.callevel.races.RacesModule
import com.ixmevel.callevel.virtualraces.VirtualRaceValidator
import com.ixmevel.callevel.pro.databinding.VirtualRaceCelebrationBinding
import com.ixmevel.callevel.races.model.RegisteredEvent
import com.ixmevel.callevel.races.model.VirtualRace
import com.ixmevel.callevel.trips.data.StatsFormatterFactory
import com.ixmevel.callevel.trips.model.ActivityType
import com.ixmevel.callevel.trips.model.StatusUpdate
import com.ixmevel.callevel.ui.base.BaseActivity
import com.ixmevel.callevel.ui.fireworks.FireworkView
import com.jakewharton.rxbinding2.view.clicks
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.Locale

class VirtualRaceCelebrationActivity : BaseActivity() {

    private lateinit var binding: VirtualRaceCelebrationBinding

    /**
     * Carries screen events to the view model. Being a publish relay, it delivers only items
     * accepted after a subscriber exists, so anything sent before the view model subscribes is
     * dropped.
     */
    private val viewRelay: PublishRelay<VirtualRaceCelebrationViewEvent> = PublishRelay.create()
    private val eventLogger: EventLogger by lazy { EventLoggerFactory.getEventLogger() }
    /**
     * Lazy because the binding is only assigned in onCreate. The list is first read in onStart,
     * which runs after onCreate.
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
        // The result is set to OK up front, with the incoming intent, so the caller sees OK
        // however the screen is closed.
        setResult(Activity.RESULT_OK, intent)

        val tripUUID = intent.getStringExtra(TRIP_UUID_KEY)
        val eventUUID = intent.getStringExtra(EVENT_UUID_KEY)
        val raceUUID = intent.getStringExtra(RACE_UUID_KEY)
        // If any of the three extras is absent, no view model is created. The screen then shows
        // only the fireworks and its static layout, and the view-created event below has no
        // listener.
        if (tripUUID != null && eventUUID != null && raceUUID != null) {
            initializeViewModel(eventUUID = eventUUID, raceUUID = raceUUID, tripUUID = tripUUID)
        }

        // Sent after initializeViewModel so that the view model is already subscribed to the relay
        // and receives this event.
        viewRelay.accept(VirtualRaceCelebrationViewEvent.VirtualRaceCelebrationViewCreated)
        logViewEvent()
    }

    override fun onStart() {
        super.onStart()
        // Each firework starts 500ms after the previous one within a shared cycle
        val totalDurationMs = fireworkViews.size * 500
        fireworkViews.forEachIndexed { i, firework ->
            firework.startAnimation(i * 500, totalDurationMs)
        }
    }

    override fun onStop() {
        super.onStop()
        // The animations stop whenever the screen is hidden and are restarted from scratch by
        // onStart.
        fireworkViews.forEach { it.stopAnimation() }
    }

    private fun logViewEvent() {
        val nameAndProperties = ViewEventNameAndProperties.PostVirtualRaceCelebrationPageViewed()
        eventLogger.logEventExternal(nameAndProperties.name, nameAndProperties.properties)
    }

    private fun initializeViewModel(eventUUID: String, raceUUID: String, tripUUID: String) {
        // The view model is obtained from the activity-scoped viewModels delegate. Its initialize
        // call returns the stream of view-model events, which is moved to the main thread before
        // it touches any views.
        val vm = viewModels<VirtualRaceCelebrationViewModel>()

        vm.value.initialize(
            upstream = viewRelay,
            eventUuid = eventUUID,
            raceUuid = raceUUID,
            tripUuid = tripUUID,
            context = this
        )
            .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { processViewModelEvent(it) },
                    { LogUtil.e(TAG, "Error in view-model subscription", it) }
                )
    }

    private fun processViewModelEvent(viewEvent: VirtualRaceCelebrationViewModelEvent) {
        // Routes each view-model event to a view change. Start and completion events for both
        // loading and sharing share one loader image, so that loader only shows the visibility set
        // by the most recent event.
        when(viewEvent) {
            is VirtualRaceCelebrationViewModelEvent.StartedLoadingVirtualEvent,
            VirtualRaceCelebrationViewModelEvent.StartedShareRequest -> {
                binding.loaderImage.visibility = View.VISIBLE
            }
            is VirtualRaceCelebrationViewModelEvent.CompletedLoadingVirtualEvent,
            VirtualRaceCelebrationViewModelEvent.CompletedShareRequest -> {
                binding.loaderImage.visibility = View.GONE
            }
            is VirtualRaceCelebrationViewModelEvent.VirtualEventFetched -> {
                // The buttons are wired only after the event and race are known, because every
                // press logs their details.
                setupCtaListeners(registeredEvent = viewEvent.registeredEvent, virtualRace = viewEvent.virtualRace)
                populateEventImage(viewEvent.registeredEvent)
                updateTitle(viewEvent.registeredEvent.subEventName)
            }
            is VirtualRaceCelebrationViewModelEvent.LaunchShareFlow -> { launchShareFlow(viewEvent.trip.tripId, viewEvent.statusUpdate) }
            VirtualRaceCelebrationViewModelEvent.SharePermissionsDenied -> {
                LogUtil.i(TAG, "Share permissions were denied")
            }
            is VirtualRaceCelebrationViewModelEvent.ShareRequestError -> {
                LogUtil.e(TAG, viewEvent.message)
            }
            is VirtualRaceCelebrationViewModelEvent.RaceResultsLoaded -> {
                displayResults(viewEvent.results)
            }
        }
    }

    private fun updateTitle(subEventName: String) {
        binding.congratsTextView.text = getString(R.string.vr_celebration_completion_title, subEventName)
    }

    private fun populateEventImage(registeredEvent: RegisteredEvent) {
        Glide.with(this)
            .load(registeredEvent.logo)
            .placeholder(R.drawable.ic_race_flag_with_padding)
            .error(R.drawable.ic_race_flag_with_padding)
            .into(binding.raceCardLogo.raceImageView)
    }

    private fun setupCtaListeners(
        registeredEvent: RegisteredEvent,
        virtualRace: VirtualRace
    ) {
        // A tap on the summary button logs the press, then finishes the screen, which returns the
        // OK result set in onCreate.
        binding.activitySummaryCta
            .clicks()
            .doOnNext {
                logActionEvent(
                    registeredEvent = registeredEvent,
                    virtualRace = virtualRace,
                    actionType = "Go to Activity Summary"
                )
            }
            .subscribe(
                {
                    finish()
                },
                {
                    LogUtil.e(TAG, "Error in activity summary cta subscription", it)
                }
            )

        // A tap on the share button is logged and turned into a share-tapped screen event. The
        // view model answers with loading, permission, error or LaunchShareFlow events.
        binding.shareCta
            .clicks()
            .doOnNext {
                logActionEvent(
                    registeredEvent = registeredEvent,
                    virtualRace = virtualRace,
                    actionType = "Share Activity"
                )
            }
            .map { VirtualRaceCelebrationViewEvent.VirtualRaceCelebrationShareCtaTapped }
            .subscribe(viewRelay) {
                LogUtil.e(TAG, "Error in share cta subscription", it)
            }
    }

    private fun logActionEvent(
        registeredEvent: RegisteredEvent,
        virtualRace: VirtualRace,
        actionType: String,
    ) {
        // The distance is worked out by the race for this specific registered event. The button
        // title is the actionType passed in by the caller.
        val nameAndProperties = ActionEventNameAndProperties.PostVirtualRaceCelebrationPageCtaPressed(
            distanceMeters = virtualRace.raceDistanceMeters(registeredEvent),
            virtualRaceName = virtualRace.name,
            virtualEventName = registeredEvent.subEventName,
            actualEventName = registeredEvent.name,
            eventId = registeredEvent.uuid,
            virtualRaceId = virtualRace.uuid,
            buttonTitle = actionType
        )

        eventLogger.logEventExternal(nameAndProperties.name, nameAndProperties.properties)
    }

    /**
     * The share screen's intent comes from the module's launch-intents provider, keyed by the trip
     * id and the status update sent by the view model.
     */
    private fun launchShareFlow(tripId: Long, statusUpdate: StatusUpdate) {
        startActivity(
            RacesModule.launchIntentsProvider.getShareActivityLaunchIntent(
                context = this,
                tripId = tripId,
                statusUpdate = statusUpdate
            )
        )
    }

    /**
     * Turns the validator's race results into a run activity and formats it with the run stats
     * formatter. The result is three stats: distance, time, and the formatter's primary display,
     * which is shown in the pace slots. All values are formatted with the app locale, not the
     * system locale.
     */
    private fun displayResults(results: VirtualRaceValidator.RaceResults) {
        val pref = RKPreferenceManager.getInstance(this)
        val activity = VirtualRaceResultsStatsBuilder.build(results)
        val stats = StatsFormatterFactory.getFormatter(ActivityType.RUN, this).getFormattedStats(activity)
        val tag = LocaleFactory.provider(this).appLocale
        // The distance unit label comes from the metric preference, while the distance value comes
        // from the formatter.
        val distanceUnits = if (pref.metricUnits) Distance.DistanceUnits.KILOMETERS else Distance.DistanceUnits.MILES
        val distanceValue = stats.distance.formattedValue(tag)
        val paceUnits = stats.primaryDisplay.formattedUnits(this, tag)
        val paceValue = stats.primaryDisplay.formattedValue(tag)
        val timeValue = stats.time.formattedValue(tag)
        val timeUnits= stats.time.formattedUnits(this, tag)

        displayDistanceStat(distanceValue, distanceUnits, tag)
        displayTimeStat(timeValue, timeUnits)
        displayPrimaryStat(paceUnits, paceValue)
    }

    private fun displayDistanceStat(distanceValue: String, distanceUnits: Distance.DistanceUnits, tag: Locale) {
        // The unit's label text is lowercased using the app locale, so the case mapping follows
        // the app's language.
        val distanceUnitsLabelText = distanceUnits.getunAbbrevString(this).lowercase(tag)
        binding.distanceLabel.text = distanceUnitsLabelText
        binding.distanceLabel.visibility = View.VISIBLE
        binding.distanceValue.text = distanceValue
        binding.distanceValue.visibility = View.VISIBLE
    }

    /**
     * Labels and values start hidden in the layout as far as this code shows; each display method
     * makes them visible only once text is set.
     */
    private fun displayPrimaryStat(primaryDisplayUnits: String, primaryDisplayValue: String) {
        binding.paceLabel.text = primaryDisplayUnits
        binding.paceValue.text = primaryDisplayValue
        binding.paceLabel.visibility = View.VISIBLE
        binding.paceValue.visibility = View.VISIBLE
    }

    private fun displayTimeStat(timeValue: String, timeUnits: String) {
        binding.timeValue.text = timeValue
        binding.timeLabel.text = timeUnits
        binding.timeValue.visibility = View.VISIBLE
        binding.timeLabel.visibility = View.VISIBLE
    }

    companion object {
        private const val TAG ="VirtualRaceCelebrationActivity"
        /**
         * Callers must put all three extras under exactly these keys. newIntent adds none of them,
         * so the caller has to add each extra to the returned intent.
         */
        const val TRIP_UUID_KEY = "trip_uuid"
        const val EVENT_UUID_KEY = "eventUuid"
        const val RACE_UUID_KEY = "race_uuid"
        fun newIntent(context: Context): Intent {
            return Intent(context, VirtualRaceCelebrationActivity::class.java)
        }
    }
}
