/*
 * Shows the details page for one registered event within a virtual race, with a view model
 * deciding what to show. Button taps, fragment callbacks and resume/pause lifecycle events become
 * view events in one relay, which is handed to the view model. The view model replies with events
 * that are handled on the main thread: show loading, rebuild the fragment sections, set the bottom
 * buttons, show or hide the race-mode picker, ask for start-trip confirmation, or report the start
 * result. The picker's race-mode flag is kept in a behavior relay and is read when the user
 * confirms starting a trip. The launching intent must carry the event and race identifiers that
 * newIntent writes.
 */
package com.ixmevel.callevel.races.ui.raceinfo

import com.ixmevel.callevel.virtualraces.racestab.raceinfo.VirtualRaceInfoViewEvent
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.annotation.IdRes
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.ViewModelProvider
import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties
import com.ixmevel.callevel.logging.eventlogging.EventLogger
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.preference.locale.LocaleFactory
import com.ixmevel.callevel.races.R
import com.ixmevel.callevel.races.RacesFactory
import com.ixmevel.callevel.virtualraces.cache.VirtualRaceCacheManager
import com.ixmevel.callevel.races.databinding.VirtualRaceInfoBinding
import com.ixmevel.callevel.virtualraces.model.EventRegistrationStatus
import com.ixmevel.callevel.races.model.IndividualRegisteredEvent
import com.ixmevel.callevel.races.model.RegisteredEvent
import com.ixmevel.callevel.races.model.RelayRegisteredEvent
import com.ixmevel.callevel.races.model.VirtualRace
import com.ixmevel.callevel.virtualraces.racestab.raceinfo.VirtualRaceInfoViewEvent.StartNowRequestReceived
import com.ixmevel.callevel.virtualraces.racestab.raceinfo.VirtualRaceInfoViewEvent.UnsupportedViewEvent
import com.ixmevel.callevel.virtualraces.racestab.raceinfo.VirtualRaceInfoViewEvent.VirtualRaceInfoViewInBackground
import com.ixmevel.callevel.virtualraces.racestab.raceinfo.VirtualRaceInfoViewEvent.VirtualRaceInfoViewInForeground
import com.ixmevel.callevel.virtualraces.racestab.raceinfo.VirtualRaceInfoViewEvent.VirtualRaceRefresh
import com.ixmevel.callevel.races.ui.raceinfo.linktrip.VirtualRaceLinkRecentTripActivity
import com.ixmevel.callevel.races.ui.raceinfo.participants.VirtualRaceInfoParticipantListFragment
import com.ixmevel.callevel.races.ui.raceinfo.racemode.VirtualRaceModeElevatedPickerFragment
import com.ixmevel.callevel.races.ui.raceinfo.racemode.VirtualRaceModePickerEvent
import com.ixmevel.callevel.trips.start.StartTripAnalyticsLogger
import com.ixmevel.callevel.trips.start.StartTripFactory
import com.ixmevel.callevel.ui.RKAlertDialogBuilder
import com.ixmevel.callevel.ui.base.BaseActivity
import com.ixmevel.callevel.WebViewActivity
import com.jakewharton.rxbinding2.internal.AnyToUnit
import com.jakewharton.rxbinding2.view.RxView
import com.jakewharton.rxrelay2.BehaviorRelay
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.Locale

class VirtualRaceInfoActivity : BaseActivity(), StartTripAnalyticsLogger {

    private lateinit var binding: VirtualRaceInfoBinding

    /**
     * Single entry point for every view event sent to the view model. A PublishRelay drops values
     * emitted while nothing is subscribed, so events count only after subscribeToViewModel has
     * run.
     */
    private val viewEventRelay: PublishRelay<VirtualRaceInfoViewEvent> =
        PublishRelay.create()
    private val eventLogger: EventLogger by lazy { EventLoggerFactory.getEventLogger() }
    /**
     * Holds the latest race-mode flag from the picker fragment. It starts as false, so a trip
     * confirmed before the picker emits is started with race mode off.
     */
    private val raceModeRelay = BehaviorRelay.createDefault(false)
    /**
     * Read lazily from the launching intent. It is null when newIntent was given no sub-event
     * name, and the toolbar then keeps its default title.
     */
    private val subEventName: String? by lazy { intent.getStringExtra(SUB_EVENT_NAME_KEY) }

    override fun logStartActivityClicked(gpsWarningOverride: Boolean, activityType: String?) {
    }

    /**
     * The factory below runs only when the activity's ViewModelStore has no instance yet. The
     * first access happens in subscribeToViewModel during onCreate.
     */
    private val viewModel: VirtualRaceInfoViewModel by ViewModelLazy(
        VirtualRaceInfoViewModel::class,
        { viewModelStore },
        {
            object : ViewModelProvider.Factory {
                @Suppress("UNCHECKED_CAST")
                override fun <T : ViewModel> create(modelClass: Class<T>): T {
                    val activity = this@VirtualRaceInfoActivity
                    val startTripLocationProvider = StartTripFactory.locationProvider(false, activity)
                    // The !! makes a missing event or race UUID extra throw a NullPointerException
                    // while the view model is created, before any UI is bound.
                    val eventUUID: String = intent?.getStringExtra(EVENT_UUID_KEY)!!
                    val virtualRaceUUID: String = intent?.getStringExtra(RACE_UUID_KEY)!!
                    val startTripController = StartTripFactory.controller(
                        activity,
                        null,
                        startTripLocationProvider,
                        activity
                    )

                    return VirtualRaceInfoViewModel(
                        eventUUID,
                        virtualRaceUUID,
                        startTripLocationProvider,
                        startTripController,
                        VirtualRaceInfoPreferencesWrapper(applicationContext),
                        VirtualRaceCacheManager,
                        RacesFactory.eventProvider(applicationContext),
                        LocaleFactory.provider(applicationContext),
                        EventLoggerFactory.getEventLogger()
                    ) as T
                }
            }
        }
    )

    /**
     * Order matters here. The binding must exist before view-model events arrive, because every
     * handler touches it. The subscription must exist before VirtualRaceInfoViewCreated is
     * emitted, or the publish relay would drop that event.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = VirtualRaceInfoBinding.inflate(layoutInflater)
        setContentView(binding.root)
        subscribeToViewModel()
        setupToolbar()
        viewEventRelay.accept(VirtualRaceInfoViewEvent.VirtualRaceInfoViewCreated)
    }

    /**
     * The exit animation is set after super.finish so that closing this screen always slides it
     * out to the right. That includes the finish inside
     * refreshActivityAndVirtualRaceModeSwitchFragment.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(0, R.anim.activity_slide_right_out)
    }

    /**
     * replace swaps out any countdown already in the container, so a repeated upcoming status
     * shows only one countdown.
     */
    private fun addCountdown(startDate: Long) {
        val dateRangeFragment = VirtualRaceCountdownFragment.newInstance(startDate)
        supportFragmentManager.beginTransaction()
            .replace(R.id.race_countdown_container, dateRangeFragment)
            .commit()
    }

    private fun addDateRange(race: VirtualRace) {
        val dateRangeFragment = VirtualRaceDateRangeFragment.newInstance(race)
        supportFragmentManager.beginTransaction()
            .replace(R.id.race_date_container, dateRangeFragment)
            .commit()
    }

    private fun addHeader(event: RegisteredEvent, race: VirtualRace) {
        val headerFragment = VirtualRaceInfoHeaderFragment.newInstance(event, race)
        supportFragmentManager.beginTransaction()
            .replace(R.id.race_info_header, headerFragment)
            .commit()
    }

    /**
     * Wires the list fragment's three callbacks before it is attached. A start-trip request
     * becomes StartNowRequestReceived, which is the same event as the Track Race Now button, and
     * both invite and manage-team taps are logged first.
     */
    private fun addParticipantList(event: RegisteredEvent, race: VirtualRace) {
        val participantListFragment = VirtualRaceInfoParticipantListFragment.newInstance(event, race)
        participantListFragment.startTripRequestEvents
            .doOnNext { logRaceInfoPageButtonPress("Track Now") }
            .map { StartNowRequestReceived }
            .subscribe(viewEventRelay)

        val disposable = participantListFragment.inviteFriendsToRelaySegmentEvents
            .doOnNext { logRaceInfoPageButtonPress("Invite") }
            .subscribe { item ->
                when (event) {
                    is RelayRegisteredEvent -> {
                        // A share sheet opens only for relay events that have a team join URL.
                        // Individual events, and relay events whose URL is null, ignore the invite
                        // tap.
                        event.teamJoinUrl?.let { joinUrl ->
                            showShareSheet(item.segmentPosition, joinUrl, race.name)
                        }
                    }
                    is IndividualRegisteredEvent -> { }
                }
            }
        autoDisposable.add(disposable)

        autoDisposable.add(
            participantListFragment.manageTeamEvents
                .doOnNext { logRaceInfoPageButtonPress("Manage Team") }
                .subscribe(
                    { item -> launchTeamManagement(item.manageTeamUrl) },
                    { LogUtil.e(TAG, "Error in manage team cta click subscription", it) }
                )
        )

        supportFragmentManager.beginTransaction()
            .replace(R.id.participant_list_container, participantListFragment)
            .commit()
    }

    private fun addRaceTips(event: RegisteredEvent) {
        // Race tips show only for events that are not completed and whose own relay segment is not
        // known to be complete. For an individual event the cast yields null, and null != false is
        // true, so they show. For a relay event with isOwnSegmentComplete true, not() gives false
        // and they are hidden. With null they show.
        if (event.status != EventRegistrationStatus.COMPLETED && (event as? RelayRegisteredEvent)?.isOwnSegmentComplete?.not() != false) {
            binding.racePrepContainer.visibility = View.VISIBLE
        } else {
            binding.racePrepContainer.visibility = View.GONE
        }
    }

    private fun displayIneligibleActivityTypeDialog() {
        RKAlertDialogBuilder(this)
            .setTitle(R.string.global_defaultErrorDialogTitle)
            .setMessage(R.string.virtualRace_activityTypeError)
            .setPositiveButton(R.string.global_ok) { dialog: DialogInterface, _: Int -> dialog.dismiss() }.create().show()
    }

    /**
     * The dialog's Single emits true or false. The filter turns a cancel into an empty completion,
     * so only a confirmation produces StartTripConfirmed. That event carries the current race-mode
     * flag and is fed back into the view-event relay.
     */
    private fun handleStartTripConfirmation(registeredEvent: RegisteredEvent, virtualRace: VirtualRace) {
        autoDisposable.add(
            showStartTripConfirmationDialog(registeredEvent, virtualRace).toObservable()
                .filter { it }
                .map { raceModeRelay.value ?: false }
                .map { startEnable -> VirtualRaceInfoViewEvent.StartTripConfirmed(startEnable) }
                .subscribe(
                    viewEventRelay,
                    { LogUtil.e(TAG, "Error in start trip confirmation flow") }
                )
        )
    }

    /**
     * A successful trip start closes this screen. A failure only logs, and the page stays as it
     * is.
     */
    private fun handleStartTripRequestResult(success: Boolean) {
        if (success) {
            finish()
        } else {
            LogUtil.w(TAG, "Trip wasn't started")
        }
    }

    /**
     * This is the exact reverse of showLoading: the spinner is hidden and both the scroll content
     * and the anchored bottom buttons become visible.
     */
    private fun hideLoading() {
        binding.containerLoading.visibility = View.GONE
        binding.contentScrollView.visibility = View.VISIBLE
        binding.anchoredBottomLayout.visibility = View.VISIBLE
    }

    private fun hideRaceMode() {
        binding.raceModeElevatedContainer.visibility = View.GONE
    }

    private fun launchLinkRecentActivity(event: RegisteredEvent, race: VirtualRace) {
        val intent = VirtualRaceLinkRecentTripActivity.newIntent(event, race, this)
        startActivity(intent)
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left)
    }

    private fun launchResultsPage(resultsUrl: String) {
        val intent = Intent(Intent.ACTION_VIEW)
        intent.data = Uri.parse(resultsUrl)
        startActivity(intent)
    }

    /**
     * A null URL does nothing. Otherwise the web page opens with MANAGE_TEAM_REQUEST_CODE, and
     * each result delivered on return sends VirtualRaceRefresh so the view model reloads the team
     * data.
     */
    private fun launchTeamManagement(manageTeamUrl: String?) {
        manageTeamUrl?.let { manageUrl ->
            startActivityForResultRx(
                WebViewActivity.callingIntent(this, manageUrl), MANAGE_TEAM_REQUEST_CODE
            ).subscribe(
                { viewEventRelay.accept(VirtualRaceRefresh) },
                { LogUtil.e(TAG, "Error while refreshing when coming back from Manage Team", it) }
            )
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left)
        }
    }

    private fun logRaceInfoPageButtonPress(buttonText: String) {
        val event = ActionEventNameAndProperties.RaceInfoPageButtonPressed(buttonText)
        eventLogger.logEventExternal(event.name, event.properties)
    }

    private fun logViewResultsEvent(registeredEvent: RegisteredEvent, virtualRace: VirtualRace) {
        val event = ActionEventNameAndProperties
            .ViewResultsCtaPressed(registeredEvent.uuid, virtualRace.uuid, "Completed Race Info Screen")
        eventLogger.logEventExternal(event.name, event.properties)
    }

    /**
     * Only resume and pause reach the view model as meaningful events. Every other lifecycle event
     * maps to UnsupportedViewEvent. Resume may also relaunch the screen before the foreground
     * event is returned.
     */
    private fun mapLifecycleEventToViewEvent(lifecycleEvent: Lifecycle.Event): VirtualRaceInfoViewEvent =
        when (lifecycleEvent) {
            Lifecycle.Event.ON_RESUME -> {
                refreshActivityAndVirtualRaceModeSwitchFragment()
                VirtualRaceInfoViewInForeground
            }
            Lifecycle.Event.ON_PAUSE -> {
                VirtualRaceInfoViewInBackground
            }
            else -> {
                UnsupportedViewEvent
            }
        }

    private fun processViewModelEvent(viewModelEvent: VirtualRaceInfoViewModelEvent) {
        when (viewModelEvent) {
            // Represents the loading state of the UI.
            is VirtualRaceInfoViewModelEvent.Loading -> showLoading()
            // Represents the display state of various sections, including event details and virtual race information.
            is VirtualRaceInfoViewModelEvent.Sections -> setupSections(viewModelEvent.registeredEvent, viewModelEvent.virtualRace)
            // Triggers the confirmation flow for starting a trip.
            is VirtualRaceInfoViewModelEvent.StartTripConfirmationRequired -> {
                handleStartTripConfirmation(viewModelEvent.registeredEvent, viewModelEvent.virtualRace)
            }
            // Represents an error scenario when the activity type is invalid for a virtual race.
            is VirtualRaceInfoViewModelEvent.IneligibleActivityType -> displayIneligibleActivityTypeDialog()
            // Represents the result of a request to start a trip.
            is VirtualRaceInfoViewModelEvent.StartTripRequestResult -> handleStartTripRequestResult(viewModelEvent.success)
            // Represents the display state of the race mode section of the UI.
            is VirtualRaceInfoViewModelEvent.DisplayRaceModeSection -> {
                showRaceMode(viewModelEvent.registeredEvent, viewModelEvent.virtualRace, viewModelEvent.segmentUUID, viewModelEvent.locale)
            }
            // Represents the state of the UI where the race mode section is hidden.
            is VirtualRaceInfoViewModelEvent.HideRaceModeSection -> hideRaceMode()
            // Represents the update of the call-to-action (CTA) status.
            is VirtualRaceInfoViewModelEvent.SetCtaStatus -> updateCtaStatus(viewModelEvent.status, viewModelEvent.event, viewModelEvent.race)
        }
    }

    /**
     * Restart the activity when a fragment is present in race_mode_elevated_container
     */
    private fun refreshActivityAndVirtualRaceModeSwitchFragment() {
        // On the first resume the picker has not been added yet, so nothing happens. On later
        // resumes with the picker present, the screen is closed and relaunched with the same
        // intent and extras.
        supportFragmentManager
            .findFragmentById(R.id.race_mode_elevated_container)
            ?.let {
                finish()
                startActivity(intent)
            }
    }

    /**
     * Every fragment in the manager is removed, including the picker and any countdown. The
     * sections are then rebuilt from the new event and race. The countdown comes back only through
     * a later SetCtaStatus event.
     */
    private fun setupSections(event: RegisteredEvent, race: VirtualRace) {
        val fragments = supportFragmentManager.fragments
        for (f in fragments) {
            supportFragmentManager.beginTransaction().remove(f).commit()
        }
        // The removals run now, so showRaceMode no longer finds the old picker and adds a new one.
        supportFragmentManager.executePendingTransactions()

        addRaceTips(event)
        addHeader(event, race)
        addParticipantList(event, race)
        addDateRange(race)

        hideLoading()
    }

    /**
     * The toolbar becomes the action bar with an up arrow. Its title is overridden only when a
     * sub-event name was passed in.
     */
    private fun setupToolbar() {
        val toolbar = binding.toolbarLayout.toolbar

        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        subEventName?.let {
            toolbar.title = it
        }
    }

    private fun showLoading() {
        binding.contentScrollView.visibility = View.GONE
        binding.anchoredBottomLayout.visibility = View.GONE
        binding.containerLoading.visibility = View.VISIBLE
    }

    /**
     * The picker is created and subscribed only when the container is empty, so a repeated
     * DisplayRaceModeSection event adds no second picker or duplicate subscriptions. The container
     * is made visible in both cases.
     */
    private fun showRaceMode(event: RegisteredEvent, race: VirtualRace, segmentUUID: String?, locale: Locale) {
        @IdRes val id = R.id.race_mode_elevated_container
        val fragment = supportFragmentManager.findFragmentById(id)
        if (fragment == null) {
            val virtualRaceModePickerFragment = VirtualRaceModeElevatedPickerFragment.newInstance(
                event, race, segmentUUID, locale, intent?.extras
            )
            autoDisposable.add(
                virtualRaceModePickerFragment.audioCueFetchEvents
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        // Only StartedFetching shows the progress overlay. Any other fetch event
                        // hides it.
                        val toggleLoadingState = it is VirtualRaceModePickerEvent.AudioCueFetchEvent.StartedFetching
                        toggleAudioCuesProgressBar(toggleLoadingState)
                    }, {
                        LogUtil.e(TAG, "Error in audio cue fetch event subscription", it)
                    })
            )

            autoDisposable.add(
                virtualRaceModePickerFragment.activeRaceModeEnabled
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(raceModeRelay, {
                        LogUtil.e(TAG, "Error subscribing to race mode changes", it)
                    })
            )

            supportFragmentManager.beginTransaction().replace(id, virtualRaceModePickerFragment).commit()
        }
        binding.raceModeElevatedContainer.visibility = View.VISIBLE
    }

    /**
     * The body is the formatted invite text (segment position, then race name), a blank line, and
     * then the join URL. The subject uses the race name only. The chooser is created with no
     * title.
     */
    private fun showShareSheet(segmentPosition: Int, joinTeamUrl: String, raceName: String) {
        val shareMessage = resources.getString(
            R.string.ekiden_invite_friend_to_race_message,
            segmentPosition,
            raceName
        ) + "\n\n" + joinTeamUrl
        val shareSubject = resources.getString(R.string.ekiden_invite_email_subject, raceName)

        val intent = Intent()
        intent.action = Intent.ACTION_SEND
        intent.putExtra(Intent.EXTRA_TEXT, shareMessage)
        intent.putExtra(Intent.EXTRA_SUBJECT, shareSubject)
        intent.type = "text/plain"

        ContextCompat.startActivity(this, Intent.createChooser(intent, null), null)
    }

    /**
     * The dialog is shown only when the returned Single is subscribed. It is dismissed after
     * success or error, and only its confirmed flag is passed on.
     */
    private fun showStartTripConfirmationDialog(event: RegisteredEvent, race: VirtualRace): Single<Boolean> =
        VirtualRaceStartNowConfirmationDialogFragment.newInstance(event, race).let {
            it.dialogResult.doOnSubscribe { _ ->
                it.show(supportFragmentManager, START_NOW_CONFIRMATION_TAG)
            }
                .map { result -> result.confirmed }
                .doAfterTerminate { it.dismiss() }
        }

    /**
     * The view model gets the relay's events merged with the mapped lifecycle events. Its replies
     * are moved to the main thread because they change views and fragments, and stream errors are
     * logged.
     */
    private fun subscribeToViewModel() {
        autoDisposable.add(
            viewModel.bindToViewEvents(
                viewEventRelay
                    .mergeWith(lifecycle().map { mapLifecycleEventToViewEvent(it) })
            )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(::processViewModelEvent) {
                    LogUtil.e(TAG, "Error in view model event subscription", it)
                }
        )
    }

    private fun toggleAudioCuesProgressBar(visible: Boolean) {
        if (visible) {
            binding.progressShadowContainer.visibility = View.VISIBLE
        } else {
            binding.progressShadowContainer.visibility = View.GONE
        }
    }

    /**
     * Upcoming hides all three buttons and adds a countdown. Active shows Track and Link and hides
     * Results. Complete hides Track and Link and shows Results only for a non-null, non-empty URL.
     * For example, a resultsUrl of "" leaves the Results button's visibility unchanged.
     */
    private fun updateCtaStatus(status: VirtualRaceInfoCtaStatus, event: RegisteredEvent, race: VirtualRace) {
        when (status) {
            is VirtualRaceInfoCtaStatus.VirtualRaceCtaUpcoming -> {
                binding.trackRaceNowCta.visibility = View.GONE
                binding.linkRecentActivityCta.visibility = View.GONE
                binding.viewResultsCta.visibility = View.GONE
                addCountdown(status.startDate)
            }
            is VirtualRaceInfoCtaStatus.VirtualRaceCtaActive -> {
                // Tapping Track Race Now sends the same StartNowRequestReceived event that the
                // participant list sends, so both lead the view model to the same start flow.
                RxView.clicks(binding.trackRaceNowCta)
                    .map(AnyToUnit)
                    .doOnNext { logRaceInfoPageButtonPress("Track Race Now") }
                    .map { StartNowRequestReceived }
                    .subscribe(viewEventRelay)

                RxView.clicks(binding.linkRecentActivityCta)
                    .map(AnyToUnit)
                    .doOnNext { logRaceInfoPageButtonPress("Link Recent Activity") }
                    .subscribe(
                        { launchLinkRecentActivity(event, race) },
                        { LogUtil.e(TAG, "Error in link recent activity cta", it) }
                    )

                binding.trackRaceNowCta.visibility = View.VISIBLE
                binding.linkRecentActivityCta.visibility = View.VISIBLE
                binding.viewResultsCta.visibility = View.GONE
            }
            is VirtualRaceInfoCtaStatus.VirtualRaceCtaComplete -> {
                binding.trackRaceNowCta.visibility = View.GONE
                binding.linkRecentActivityCta.visibility = View.GONE
                status.resultsUrl?.let { resultsPageUrl ->
                    if (resultsPageUrl.isNotEmpty()) {
                        RxView.clicks(binding.viewResultsCta)
                            .map(AnyToUnit)
                            .doOnNext { logViewResultsEvent(event, race) }
                            .subscribe(
                                { launchResultsPage(status.resultsUrl) },
                                { LogUtil.e(TAG, "Error in view results clicks subscription") }
                            )
                        binding.viewResultsCta.visibility = View.VISIBLE
                    }
                }
            }
        }
    }

    companion object {

        private const val TAG = "VirtualRaceInfoActivity"
        /**
         * Request code passed to startActivityForResultRx when the manage-team web page is opened.
         */
        private const val MANAGE_TEAM_REQUEST_CODE = 100
        private const val START_NOW_CONFIRMATION_TAG = "start_now_confirmation"

        /**
         * Extra keys shared between newIntent and the reads in this activity. The view model
         * factory requires the event and race UUIDs, while the sub-event name is optional.
         */
        const val EVENT_NAME_KEY = "event_name"
        const val SUB_EVENT_NAME_KEY = "sub_event_name"
        const val EVENT_UUID_KEY = "event_uuid"
        const val RACE_UUID_KEY = "race_uuid"

        /**
         * Builds the intent this activity expects. subEventName may be null. In that case the
         * extra is stored as null and the toolbar keeps its default title.
         */
        fun newIntent(
            context: Context,
            eventName: String,
            subEventName: String?,
            eventUUID: String,
            virtualRaceUUID: String
        ): Intent {
            val intent = Intent(context, VirtualRaceInfoActivity::class.java)
            intent.putExtra(EVENT_UUID_KEY, eventUUID)
            intent.putExtra(EVENT_NAME_KEY, eventName)
            intent.putExtra(SUB_EVENT_NAME_KEY, subEventName)
            intent.putExtra(RACE_UUID_KEY, virtualRaceUUID)
            return intent
        }
    }
}
