/*
 * Shows one registered virtual race event and its race by passing user and lifecycle signals to a
 * view model and drawing whatever view model events come back. Clicks, child fragment streams,
 * dialog answers and mapped lifecycle events all go into viewEventRelay. subscribeToViewModel
 * merges them and hands them to bindToViewEvents. The replies are observed on the main thread, and
 * processViewModelEvent routes each one to a UI method. raceModeRelay holds the last race mode
 * switch value from the picker fragment and is read when a start trip is confirmed, while
 * ctaDisposables owns the click subscriptions of the bottom buttons.
 */
package com.ixmevel.callevel.virtualraces.racestab.raceinfo

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.ViewModelProvider
import com.ixmevel.callevel.WebViewActivity
import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties
import com.ixmevel.callevel.logging.eventlogging.EventLogger
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.preference.locale.LocaleFactory
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.pro.databinding.VirtualRaceInfoBinding
import com.ixmevel.callevel.trips.start.StartTripAnalyticsLogger
import com.ixmevel.callevel.trips.start.StartTripFactory
import com.ixmevel.callevel.trips.starttrip.StartTripLocationProvider
import com.ixmevel.callevel.ui.RKAlertDialogBuilder
import com.ixmevel.callevel.ui.base.BaseActivity
import com.ixmevel.callevel.virtualraces.VirtualRaceFactory
import com.ixmevel.callevel.virtualraces.cache.VirtualRaceCacheManager
import com.ixmevel.callevel.virtualraces.model.EventRegistrationStatus
import com.ixmevel.callevel.virtualraces.model.IndividualRegisteredEvent
import com.ixmevel.callevel.virtualraces.model.RegisteredEvent
import com.ixmevel.callevel.virtualraces.model.RelayRegisteredEvent
import com.ixmevel.callevel.virtualraces.model.VirtualRace
import com.ixmevel.callevel.virtualraces.racestab.raceinfo.linktrip.VirtualRaceLinkRecentTripActivity
import com.ixmevel.callevel.virtualraces.racestab.raceinfo.participants.VirtualRaceInfoParticipantListFragment
import com.ixmevel.callevel.virtualraces.racestab.raceinfo.racemode.VirtualRaceModeElevatedPickerFragment
import com.ixmevel.callevel.virtualraces.racestab.raceinfo.racemode.VirtualRaceModePickerEvent
import com.jakewharton.rxbinding2.view.clicks
import com.jakewharton.rxrelay2.BehaviorRelay
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import java.util.Locale

/**
 * Implements StartTripAnalyticsLogger so it can be handed to StartTripFactory.controller, and its
 * logStartActivityClicked does nothing.
 */
class VirtualRaceInfoActivity : BaseActivity(), StartTripAnalyticsLogger {
    /**
     * A PublishRelay only delivers to subscribers that already exist, so onCreate subscribes the
     * view model before the first event is accepted.
     */
    private val viewEventRelay: PublishRelay<VirtualRaceInfoViewEvent> = PublishRelay.create()
    private val eventLogger: EventLogger by lazy { EventLoggerFactory.getEventLogger() }
    private lateinit var binding: VirtualRaceInfoBinding
    /**
     * Starts at false, so a start confirmed before the picker fragment has emitted anything yields
     * StartTripConfirmed(false).
     */
    private val raceModeRelay = BehaviorRelay.createDefault(false)
    /**
     * Cleared before each rebinding of the bottom buttons so a repeated status does not stack
     * duplicate click handlers.
     */
    private val ctaDisposables = CompositeDisposable()
    /**
     * Null when the launching intent has no sub event name, in which case setupToolbar keeps the
     * default title.
     */
    private val subEventName: String? by lazy {
        intent.getStringExtra(ARG_SUB_EVENT_NAME)
    }

    /**
     * The factory only runs when the viewModelStore holds no instance yet, so the intent extras
     * below are read on first creation only.
     */
    private val viewModel: VirtualRaceInfoViewModel by ViewModelLazy(
        VirtualRaceInfoViewModel::class,
        { viewModelStore },
        {
            object : ViewModelProvider.Factory {
                @Suppress("UNCHECKED_CAST")
                override fun <T : ViewModel> create(modelClass: Class<T>): T {
                    // The same provider instance is given to both the trip controller and the view
                    // model.
                    val locationProvider: StartTripLocationProvider =
                        StartTripFactory.locationProvider(false, this@VirtualRaceInfoActivity)
                    // The non-null assertion throws when the extra is missing; newIntent puts both
                    // UUIDs from non-null parameters.
                    val eventUUID = intent?.getStringExtra(ARG_EVENT_UUID)!!
                    val raceUUID = intent?.getStringExtra(ARG_VIRTUAL_RACE_UUID)!!
                    val controller = StartTripFactory.controller(
                        this@VirtualRaceInfoActivity,
                        null,
                        locationProvider,
                        this@VirtualRaceInfoActivity
                    )

                    return VirtualRaceInfoViewModel(
                        eventUUID = eventUUID,
                        raceUUID = raceUUID,
                        startTripLocationProvider = locationProvider,
                        startTripController = controller,
                        activityTypeProvider = VirtualRaceInfoPreferencesWrapper(applicationContext),
                        virtualRaceCachePolicyHolder = VirtualRaceCacheManager,
                        virtualEventProvider = VirtualRaceFactory.provider(applicationContext),
                        localeProvider = LocaleFactory.provider(applicationContext),
                        eventLogger = EventLoggerFactory.getEventLogger()
                    ) as T
                }
            }
        }
    )

    /**
     * The binding must exist before subscribeToViewModel, because view model events touch binding
     * views.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = VirtualRaceInfoBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Registers ctaDisposables with autoDisposable, the container every other subscription
        // here uses.
        autoDisposable.add(ctaDisposables)
        subscribeToViewModel()
        setupToolbar()

        // Accepted only after subscribeToViewModel so the relay has a subscriber and the event is
        // not lost.
        viewEventRelay.accept(VirtualRaceInfoViewEvent.VirtualRaceInfoViewCreated)
    }

    /**
     * Any event type not listed is ignored.
     */
    private fun processViewModelEvent(event: VirtualRaceInfoViewModelEvent) {
        when (event) {
            is VirtualRaceInfoViewModelEvent.Loading -> showLoading()
            is VirtualRaceInfoViewModelEvent.Sections -> setupSections(event.registeredEvent, event.virtualRace)
            is VirtualRaceInfoViewModelEvent.StartTripConfirmationRequired -> handleStartTripConfirmation(event.registeredEvent, event.virtualRace)
            is VirtualRaceInfoViewModelEvent.IneligibleActivityType -> displayIneligibleActivityTypeDialog()
            is VirtualRaceInfoViewModelEvent.StartTripRequestResult -> handleStartTripRequestResult(event.success)
            is VirtualRaceInfoViewModelEvent.DisplayRaceModeSection -> showRaceMode(event.registeredEvent, event.virtualRace, event.segmentUUID, event.locale)
            is VirtualRaceInfoViewModelEvent.HideRaceModeSection -> hideRaceMode()
            is VirtualRaceInfoViewModelEvent.SetCtaStatus -> updateCtaStatus(event.status, event.event, event.race)
            else -> Unit
        }
    }

    private fun hideRaceMode() {
        binding.raceModeElevatedContainer.visibility = View.GONE
    }

    /**
     * The picker is created and its streams are subscribed only while the container is empty, so
     * repeated DisplayRaceModeSection events just show the container again.
     */
    private fun showRaceMode(event: RegisteredEvent, race: VirtualRace, segmentUUID: String?, locale: Locale) {
        if (supportFragmentManager.findFragmentById(R.id.race_mode_elevated_container) == null) {
            val raceModeSwitchFragment = VirtualRaceModeElevatedPickerFragment.newInstance(event, race, segmentUUID, locale, intent?.extras)

            autoDisposable.add(
                raceModeSwitchFragment.audioCueFetchEvents
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ audioCueEvent ->
                        toggleAudioCuesProgressBar(audioCueEvent is VirtualRaceModePickerEvent.AudioCueFetchEvent.StartedFetching)
                    }, { e ->
                        LogUtil.e(TAG, "Error in audio cue fetch event subscription", e)
                    })
            )

            autoDisposable.add(
                raceModeSwitchFragment.activeRaceModeEnabled
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(raceModeRelay) { e ->
                        LogUtil.e(TAG, "Error subscribing to race mode changes", e)
                    }
            )

            supportFragmentManager.beginTransaction()
                .replace(
                    R.id.race_mode_elevated_container,
                    raceModeSwitchFragment
                ).commit()
        }

        binding.raceModeElevatedContainer.visibility = View.VISIBLE
    }

    /**
     * takeIf yields null for false, so only a failed request reaches the warning; a successful one
     * closes the screen through the overridden finish.
     */
    private fun handleStartTripRequestResult(success: Boolean) {
        success.takeIf { it }?.let {
            finish()
        } ?: LogUtil.w(TAG, "Trip wasn't started")
    }

    /**
     * A dialog answer of false is filtered out and sends nothing. An answer of true becomes
     * StartTripConfirmed carrying the current race mode value.
     */
    private fun handleStartTripConfirmation(event: RegisteredEvent, race: VirtualRace) {
        autoDisposable.add(
            showStartTripConfirmationDialog(event, race).toObservable()
                .filter { it }
                .map {
                    return@map raceModeRelay.value ?: false
                }
                .map { VirtualRaceInfoViewEvent.StartTripConfirmed(it) }
                .subscribe(viewEventRelay) { LogUtil.e(TAG, "Error in start trip confirmation flow") }
        )
    }

    private fun displayIneligibleActivityTypeDialog() {
        val dialog = RKAlertDialogBuilder(this)
            .setTitle(R.string.global_defaultErrorDialogTitle)
            .setMessage(R.string.virtualRace_activityTypeError)
            .setPositiveButton(R.string.global_ok) { dialogInterface, _ -> dialogInterface.dismiss() }
            .create()
        dialog.show()
    }

    /**
     * Chooses the bottom buttons by status. Upcoming hides all three and shows a countdown. Active
     * shows track and link. Complete hides both and may show results.
     */
    private fun updateCtaStatus(status: VirtualRaceInfoCtaStatus, event: RegisteredEvent, race: VirtualRace) {
        when (status) {
            is VirtualRaceCtaUpcoming -> {
                binding.trackRaceNowCta.visibility = View.GONE
                binding.linkRecentActivityCta.visibility = View.GONE
                binding.viewResultsCta.visibility = View.GONE
                addCountdown(status.startDate)
            }
            is VirtualRaceCtaActive -> {
                // Drops earlier click subscriptions before subscribing again, so each click
                // produces one event.
                ctaDisposables.clear()
                ctaDisposables.add(
                    binding.trackRaceNowCta.clicks()
                        .doOnNext { logRaceInfoPageButtonPress(TRACK_RACE_NOW_CTA) }
                        .map { VirtualRaceInfoViewEvent.StartNowRequestReceived }
                        .subscribe(viewEventRelay)
                )

                ctaDisposables.add(
                    binding.linkRecentActivityCta.clicks()
                        .doOnNext { logRaceInfoPageButtonPress(LINK_RECENT_ACTIVITY_CTA) }
                        .subscribe({ launchLinkRecentActivity(event, race) }, { e -> LogUtil.e(TAG, "Error in link recent activity cta", e) })
                )

                binding.trackRaceNowCta.visibility = View.VISIBLE
                binding.linkRecentActivityCta.visibility = View.VISIBLE
                binding.viewResultsCta.visibility = View.GONE
            }
            is VirtualRaceCtaComplete -> {
                binding.trackRaceNowCta.visibility = View.GONE
                binding.linkRecentActivityCta.visibility = View.GONE

                // The results button is wired and made visible only when the URL is neither null
                // nor empty.
                status.resultsUrl?.takeIf { it.isNotEmpty() }?.let { url ->
                    ctaDisposables.clear()
                    ctaDisposables.add(
                        binding.viewResultsCta.clicks()
                            .doOnNext { logViewResultsEvent(event, race) }
                            .subscribe({ launchResultsPage(url) }, { LogUtil.e(TAG, "Error in view results clicks subscription") })
                    )

                    binding.viewResultsCta.visibility = View.VISIBLE
                }
            }
        }
    }

    private fun logViewResultsEvent(event: RegisteredEvent, race: VirtualRace) {
        // The fixed string is sent as the source property of the view results event.
        ActionEventNameAndProperties.ViewResultsCtaPressed(event.uuid, race.uuid, "Completed Race Info Screen").let {
            eventLogger.logEventExternal(it.name, it.properties)
        }
    }

    override fun logStartActivityClicked(isStartNow: Boolean, source: String?) {
        // Currently not logging any analytics for start activity clicked for virtual races.
    }

    /**
     * The label is one of the CTA constants in the companion object.
     */
    private fun logRaceInfoPageButtonPress(buttonPress: String) {
        ActionEventNameAndProperties.RaceInfoPageButtonPressed(buttonPress).let {
            eventLogger.logEventExternal(it.name, it.properties)
        }
    }

    private fun launchLinkRecentActivity(event: RegisteredEvent, race: VirtualRace) {
        startActivity(VirtualRaceLinkRecentTripActivity.newIntent(event, race, this))
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left)
    }

    private fun launchResultsPage(url: String) {
        val intent = Intent(Intent.ACTION_VIEW)
        intent.data = Uri.parse(url)
        startActivity(intent)
    }

    /**
     * Builds a plain-text share that is the invite message, a blank line, then the team join URL.
     * The message is formatted with the segment number and event name, and the subject with the
     * event name alone.
     */
    private fun showShareSheet(segment: Int, joinTeamUrl: String, eventName: String) {
        val eventNameString = resources.getString(R.string.ekiden_invite_friend_to_race_message, segment, eventName)
        val bodyText = eventNameString + "\n\n" + joinTeamUrl
        val subject = resources.getString(R.string.ekiden_invite_email_subject, eventName)
        val shareChooser = Intent()
        shareChooser.action = Intent.ACTION_SEND
        shareChooser.putExtra(Intent.EXTRA_TEXT, bodyText)
        shareChooser.putExtra(Intent.EXTRA_SUBJECT, subject)
        shareChooser.type = "text/plain"
        // A null chooser title leaves the system chooser with its own default heading.
        ContextCompat.startActivity(this, Intent.createChooser(shareChooser, null), null)
    }

    /**
     * replace drops whatever fragment the container held, so calling again does not stack
     * countdowns.
     */
    private fun addCountdown(startTime: Long) {
        val fragment = VirtualRaceCountdownFragment.newInstance(startTime)
        supportFragmentManager.beginTransaction()
            .replace(R.id.race_countdown_container, fragment)
            .commit()
    }

    private fun addDateRange(race: VirtualRace) {
        val fragment = VirtualRaceDateRangeFragment.newInstance(race)
        supportFragmentManager.beginTransaction()
            .replace(R.id.race_date_container, fragment)
            .commit()
    }

    private fun addHeader(event: RegisteredEvent, race: VirtualRace) {
        val fragment = VirtualRaceInfoHeaderFragment.newInstance(event, race)
        supportFragmentManager.beginTransaction()
            .replace(R.id.race_info_header, fragment)
            .commit()
    }

    /**
     * Subscribes to the participant list's three streams before attaching it. Track now becomes
     * StartNowRequestReceived, invite opens a share sheet, and manage team opens a web view.
     */
    private fun addParticipantList(event: RegisteredEvent, race: VirtualRace) {
        val fragment = VirtualRaceInfoParticipantListFragment.newInstance(event, race)

        autoDisposable.add(
            fragment.startTripRequestEvents
                .doOnNext { logRaceInfoPageButtonPress(TRACK_NOW_CTA) }
                .map { VirtualRaceInfoViewEvent.StartNowRequestReceived }
                .subscribe(viewEventRelay)
        )

        autoDisposable.add(
            fragment.inviteFriendsToRelaySegmentEvents
                .doOnNext { logRaceInfoPageButtonPress(INVITE_CTA) }
                .subscribe {
                    // Only relay events with a non-null team join URL share anything, using the
                    // segment position from the emitted invite event; individual events ignore the
                    // click.
                    when (event) {
                        is RelayRegisteredEvent -> event.teamJoinUrl?.let { url ->
                            showShareSheet(it.segmentPosition, url, race.name)
                        }
                        is IndividualRegisteredEvent -> {}
                    }
                }
        )

        autoDisposable.add(
            fragment.manageTeamEvents
                .doOnNext { logRaceInfoPageButtonPress(MANAGE_TEAM_CTA) }
                .subscribe(
                    { launchTeamManagement(it.manageTeamUrl) },
                    { LogUtil.e(TAG, "Error in manage team cta click subscription", it) }
                )
        )

        supportFragmentManager.beginTransaction()
            .replace(R.id.participant_list_container, fragment)
            .commit()
    }

    /**
     * Race prep is hidden when the whole registration is complete or, for a relay, when the user's
     * own segment is done; otherwise it is shown.
     */
    private fun addRaceTips(event: RegisteredEvent) {
        when {
            event.status == EventRegistrationStatus.COMPLETED -> binding.racePrepContainer.visibility = View.GONE
            event is RelayRegisteredEvent && event.isOwnSegmentComplete() -> binding.racePrepContainer.visibility = View.GONE
            else -> binding.racePrepContainer.visibility = View.VISIBLE
        }
    }

    /**
     * A null URL does nothing.
     */
    private fun launchTeamManagement(manageTeamUrl: String?) {
        manageTeamUrl?.let {
            startActivityForResultRx(WebViewActivity.callingIntent(this, it), MANAGE_TEAM_WEBVIEW_REQUEST_CODE)
                .subscribe({
                    viewEventRelay.accept(VirtualRaceInfoViewEvent.VirtualRaceRefresh)
                }, { e ->
                    LogUtil.e(TAG, "Error while refreshing when coming back from Manage Team", e)
                })
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left)
        }
    }

    /**
     * Reverses showLoading, and setupSections calls it once all sections are added.
     */
    private fun hideLoading() {
        binding.containerLoading.visibility = View.GONE
        binding.contentScrollView.visibility = View.VISIBLE
        binding.anchoredBottomLayout.visibility = View.VISIBLE
    }

    private fun showLoading() {
        binding.contentScrollView.visibility = View.GONE
        binding.anchoredBottomLayout.visibility = View.GONE
        binding.containerLoading.visibility = View.VISIBLE
    }

    /**
     * Removes every fragment currently in the manager, the race mode picker included, and then
     * adds the sections for the new data.
     */
    private fun setupSections(event: RegisteredEvent, race: VirtualRace) {
        for (fragment in supportFragmentManager.fragments) {
            supportFragmentManager.beginTransaction().remove(fragment).commit()
        }
        // The removals run now, so a later race mode section no longer finds the old picker.
        supportFragmentManager.executePendingTransactions()
        addRaceTips(event)
        addHeader(event, race)
        addParticipantList(event, race)
        addDateRange(race)
        hideLoading()
    }

    /**
     * Only resume and pause have meaning for the view model; every other lifecycle event maps to
     * UnsupportedViewEvent.
     */
    private fun mapLifecycleEventToViewEvent(event: Lifecycle.Event): VirtualRaceInfoViewEvent =
        when (event) {
            Lifecycle.Event.ON_RESUME -> {
                // Runs before the foreground event is returned, so a resume with the picker
                // attached restarts the screen.
                refreshActivityAndVirtualRaceModeSwitchFragment()
                VirtualRaceInfoViewEvent.VirtualRaceInfoViewInForeground
            }
            Lifecycle.Event.ON_PAUSE -> VirtualRaceInfoViewEvent.VirtualRaceInfoViewInBackground
            else -> VirtualRaceInfoViewEvent.UnsupportedViewEvent
        }

    private fun refreshActivityAndVirtualRaceModeSwitchFragment() {
        // Destroys and recreates this activity from scratch when the race mode picker fragment
        // is already attached.
        supportFragmentManager.findFragmentById(R.id.race_mode_elevated_container)?.let {
            // The restart reuses the same intent and therefore the same extras; finish here also
            // plays the slide-out animation from the override below.
            finish()
            startActivity(intent)
        }
    }

    /**
     * Every exit path uses this override, including a successful trip start and the resume
     * restart. Passing 0 gives no enter animation.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(0, R.anim.activity_slide_right_out)
    }

    private fun setupToolbar() {
        setSupportActionBar(binding.toolbar.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // The title is replaced only when a sub event name was passed.
        subEventName?.let {
            binding.toolbar.toolbar.title = it
        }
    }

    /**
     * The dialog is shown only once the Single is subscribed. Its result is reduced to the
     * confirmed flag, and the dialog is dismissed after success or error.
     */
    private fun showStartTripConfirmationDialog(event: RegisteredEvent, race: VirtualRace): Single<Boolean> {
        val dialogFragment = VirtualRaceStartNowConfirmationDialogFragment.newInstance(event, race)

        return dialogFragment.dialogResult
            .doOnSubscribe {
                dialogFragment.show(supportFragmentManager, "start_now_confirmation")
            }
            .map {
                return@map it.confirmed
            }
            .doAfterTerminate { dialogFragment.dismiss() }
    }

    /**
     * Lifecycle events are mapped and merged with view events into one input stream, and replies
     * are moved to the main thread because every handler changes views.
     */
    private fun subscribeToViewModel() {
        autoDisposable.add(
            viewModel.bindToViewEvents(
                viewEventRelay.mergeWith(lifecycle().map { mapLifecycleEventToViewEvent(it) })
            )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { processViewModelEvent(it) },
                    { LogUtil.e(TAG, "Error in view model event subscription", it) }
                )
        )
    }

    /**
     * The overlay is visible while audio cues are being fetched and gone otherwise.
     */
    private fun toggleAudioCuesProgressBar(audioCueFetchEvent: Boolean) {
        if (audioCueFetchEvent) { binding.progressShadowContainer.visibility = View.VISIBLE } else { binding.progressShadowContainer.visibility = View.GONE }
    }

    companion object {
        private const val TAG = "VirtualRaceInfoActivity"
        /**
         * Intent extra keys read by the view model factory, subEventName and newIntent.
         */
        private const val ARG_EVENT_UUID = "event_uuid"
        private const val ARG_VIRTUAL_RACE_UUID = "race_uuid"
        private const val ARG_EVENT_NAME = "event_name"
        private const val ARG_SUB_EVENT_NAME = "sub_event_name"

        /**
         * Request code used when launching the manage team web view.
         */
        const val MANAGE_TEAM_WEBVIEW_REQUEST_CODE = 100

        /**
         * Button labels sent as the property of RaceInfoPageButtonPressed.
         */
        private const val TRACK_RACE_NOW_CTA = "Track Race Now"
        private const val LINK_RECENT_ACTIVITY_CTA = "Link Recent Activity"
        private const val TRACK_NOW_CTA = "Track Now"
        private const val INVITE_CTA = "Invite"
        private const val MANAGE_TEAM_CTA = "Manage Team"

        /**
         * Builds the launching intent. The two UUIDs are required by the view model factory, and a
         * null sub event name is stored as a missing title.
         */
        fun newIntent(
            context: Context,
            eventName: String,
            subEventName: String?,
            eventUUID: String,
            virtualRaceUUID: String
        ) =
            Intent(context, VirtualRaceInfoActivity::class.java).apply {
                putExtra(ARG_EVENT_UUID, eventUUID)
                putExtra(ARG_EVENT_NAME, eventName)
                putExtra(ARG_SUB_EVENT_NAME, subEventName)
                putExtra(ARG_VIRTUAL_RACE_UUID, virtualRaceUUID)
            }
    }
}
