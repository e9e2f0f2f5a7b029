/*
 * Shows a race mode switch for an elevated race event and keeps it in step with a picker view
 * model shared with the host activity. Switch changes pass through viewEventRelay into the view
 * model, and the events it sends back are handled on the main thread by processViewModelEvent.
 * That handler sets the switch's checked and enabled state, the subtitle, two outward relays and
 * the binding to the audio cue fetcher service. The view model subscription starts in onCreate,
 * before any view exists, so UI updates that arrive while binding is null do nothing.
 * OnViewCreated is sent only after the switch listener is attached, and onStop unbinds every
 * tracked service connection.
 */
package com.ixmevel.callevel.virtualraces.racestab.raceinfo.racemode

import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.ViewModelProvider
import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.EventNameAndProperties
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.preference.locale.LocaleFactory
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.pro.databinding.VirtualRaceRaceModeElevatedBinding
import com.ixmevel.callevel.ui.RKAlertDialogBuilder
import com.ixmevel.callevel.ui.base.BaseFragment
import com.ixmevel.callevel.virtualraces.model.RegisteredEvent
import com.ixmevel.callevel.virtualraces.model.VirtualRace
import com.ixmevel.callevel.virtualraces.racemode.RaceModeAudioCueFetcherService
import com.ixmevel.callevel.virtualraces.racemode.RaceModeAudioCueStateManager
import com.ixmevel.callevel.virtualraces.racestab.raceinfo.racemode.VirtualRaceModePickerEvent.AudioCueFetchEvent
import com.ixmevel.callevel.virtualraces.racestab.raceinfo.racemode.VirtualRaceModePickerEvent.ViewModel.CompletedDeletingRaceModeFiles
import com.ixmevel.callevel.virtualraces.racestab.raceinfo.racemode.VirtualRaceModePickerEvent.ViewModel.CompletedFetchingRaceModeFiles
import com.ixmevel.callevel.virtualraces.racestab.raceinfo.racemode.VirtualRaceModePickerEvent.ViewModel.ErrorFetchingRaceModeFiles
import com.ixmevel.callevel.virtualraces.racestab.raceinfo.racemode.VirtualRaceModePickerEvent.ViewModel.RaceModeDoesNotNeedFetch
import com.ixmevel.callevel.virtualraces.racestab.raceinfo.racemode.VirtualRaceModePickerEvent.ViewModel.RaceModeNeedsFetch
import com.ixmevel.callevel.virtualraces.racestab.raceinfo.racemode.VirtualRaceModePickerEvent.ViewModel.RequestBindToRaceModeAudioCueService
import com.ixmevel.callevel.virtualraces.racestab.raceinfo.racemode.VirtualRaceModePickerEvent.ViewModel.RequestRaceModeIntro
import com.ixmevel.callevel.virtualraces.racestab.raceinfo.racemode.VirtualRaceModePickerEvent.ViewModel.RequestUnbindToRaceModeAudioCueService
import com.ixmevel.callevel.virtualraces.racestab.raceinfo.racemode.VirtualRaceModePickerEvent.ViewModel.StartedDeletingRaceModeFiles
import com.ixmevel.callevel.virtualraces.racestab.raceinfo.racemode.VirtualRaceModePickerEvent.ViewModel.StartedFetchingRaceModeFiles
import com.jakewharton.rxbinding2.widget.RxCompoundButton
import com.jakewharton.rxrelay2.BehaviorRelay
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.Locale

/**
 * Fragment responsible for managing the state of an elevated event Race Mode
 */
class VirtualRaceModeElevatedPickerFragment: BaseFragment() {

    /**
     * Non-null only between onCreateView and onDestroyView; every UI helper reads it with safe
     * calls, so events outside that window change no views.
     */
    private var binding: VirtualRaceRaceModeElevatedBinding? = null
    /**
     * Holds only connections whose bindService call returned true; unbindConnection removes each
     * one before unbinding, so a connection is unbound at most once.
     */
    private val activeServiceConnections = ArrayList<ServiceConnection>()

    /**
     * A PublishRelay keeps no past value, so subscribers see only fetch events sent after they
     * subscribe.
     */
    private val audioCueFetchRelay: PublishRelay<AudioCueFetchEvent> = PublishRelay.create()
    /**
     * Starts at false, and a new subscriber gets the latest value at once. It becomes true only on
     * CompletedFetchingRaceModeFiles or RaceModeDoesNotNeedFetch.
     */
    private val activeRaceModeRelay: BehaviorRelay<Boolean> = BehaviorRelay.createDefault(false)

    //Observable that broadcasts updates to when the RM toggle values change
    val activeRaceModeEnabled: Observable<Boolean> =
        activeRaceModeRelay
            .doOnNext { logRaceModeStateChanges(it) }

    //Observable that broadcasts when audio files are being fetch/completed
    val audioCueFetchEvents: Observable<AudioCueFetchEvent> = audioCueFetchRelay


    // Shared with the host activity, built from the fragment arguments
    private val viewModel: VirtualRaceModePickerViewModel by ViewModelLazy(
        VirtualRaceModePickerViewModel::class,
        { requireActivity().viewModelStore },
        {
            // The view model lives in the activity's store, so this factory runs only when that
            // store has no instance yet; a later fragment reuses the existing view model and its
            // arguments are not read here.
            object : ViewModelProvider.Factory {
                @Suppress("UNCHECKED_CAST")
                override fun <T : ViewModel> create(modelClass: Class<T>): T {
                    val audioCueStateManger = RaceModeAudioCueStateManager.newInstance(requireContext())

                    // A missing or non-VirtualRace "race" argument throws, so the fragment must be
                    // built with newInstance.
                    val race = arguments?.getSerializable(BUNDLE_EVENT_RACE) as? VirtualRace
                    val raceUuid = race?.uuid
                        ?: throw Exception("Race UUID not passed to VirtualRaceModePickerFragment")

                    // Null when newInstance was given no segment UUID, since the key is then never
                    // written.
                    val segmentUuid: String? = arguments?.getString(BUNDLE_EVENT_SEGMENT_UUID)
                    // Falls back to the system locale from LocaleFactory when the argument is
                    // absent or not a Locale.
                    val locale = arguments?.getSerializable(BUNDLE_LOCALE) as? Locale
                        ?: LocaleFactory.provider(requireContext()).systemLocale
                    val activityExtras = arguments?.getBundle(BUNDLE_ACTIVITY_EXTRAS)
                    return VirtualRaceModePickerViewModel(audioCueStateManger, raceUuid, segmentUuid,
                        locale, activityExtras, RaceModeSeenPersistorUserSettingsWrapper(requireContext())) as T
                }
            }
        }
    )


    /**
     * Carries OnViewCreated and ToggleRaceModeSwitch events; handed to the view model once, when
     * subscribeToViewModel runs.
     */
    private val viewEventRelay: PublishRelay<VirtualRaceModePickerEvent.View> = PublishRelay.create()


    /**
     * Whether the switch is enabled or not
     */
    private val isToggleRaceModeSwitchEnabled: Boolean?
        get() = binding?.switchToggle?.isEnabled

    /**
     * Binds the requested connection to the foreground fetcher service
     */
    private fun bindToService(connection: ServiceConnection) {
        // The service is started as well as bound, so on Android it keeps running after onStop
        // unbinds this fragment's connections.
        val uploadServiceIntent = Intent(context, RaceModeAudioCueFetcherService::class.java)
        context?.startService(uploadServiceIntent)
        if (context?.bindService(
                uploadServiceIntent,
                connection,
                Context.BIND_AUTO_CREATE
            ) == true) {
            // A bind that fails is not tracked, so unbindConnection and onStop never try to unbind
            // it.
            activeServiceConnections.add(connection)
        }
    }

    /**
     * Display alert dialog when audio cue has failed to download
     */
    private fun displayErrorOnFetch() {
        // Returns without showing anything when the fragment is not attached.
        RKAlertDialogBuilder(context ?: return)
            .setMessage(R.string.vr_race_mode_download_error)
            .setPositiveButton(R.string.global_ok) { dialog, _ -> dialog?.dismiss() }
            .show()

    }

    /**
     * Called from doOnNext on activeRaceModeEnabled, so it logs once per emission for each
     * subscriber.
     */
    private fun logRaceModeStateChanges(enabled: Boolean) {
        LogUtil.i("VirtualRaceModePickerFragment", "Race mode is ${if(enabled) "on" else "off"}")
    }

    /**
     * Log when the toggle switch has been selected
     */
    private fun logSwitchChecked(isChecked: Boolean) {
        // Both arguments must deserialize; if either is missing, nothing is logged.
        val race = arguments?.getSerializable(BUNDLE_EVENT_RACE) as? VirtualRace
        val registeredEvent = arguments?.getSerializable(BUNDLE_EVENT) as? RegisteredEvent

        if (registeredEvent != null && race != null) {
            val eventLogger = EventLoggerFactory.getEventLogger()
            val event: EventNameAndProperties = ActionEventNameAndProperties.RaceModeTogglePressed(
                    raceName = race.name,
                    subEventName = registeredEvent.subEventName,
                    eventName = registeredEvent.name,
                    eventUuid = registeredEvent.uuid,
                    raceUuid= race.uuid,
                    status = if (isChecked) "On" else "Off",
                    location = "Elevated")
            eventLogger.logEventExternal(event.name, event.properties)
        }
    }

    /**
     * Entry point for handling view model events
     */
    private fun processViewModelEvent(viewModelEvent: VirtualRaceModePickerEvent.ViewModel) {
        // Example fetch: StartedFetchingRaceModeFiles leaves the switch checked but disabled,
        // emits StartedFetching and keeps active race mode false. CompletedFetchingRaceModeFiles
        // then enables the switch, emits CompletedFetching, sets active race mode to true and
        // hides the subtitle. In the branches that re-enable the switch, the checked state is set
        // first. While the switch is disabled, that change cannot pass the enabled filter in
        // onViewCreated and be sent back as a user toggle.
        when (viewModelEvent) {
            is StartedDeletingRaceModeFiles -> {
                // Disable toggle switch
                toggleRaceModeSwitchEnabled(false)
                // Turn it off
                toggleRaceModeChecked(false)
                // Active race mode turns off as soon as deletion starts, before the files are
                // gone.
                activeRaceModeRelay.accept(false)
            }
            is CompletedDeletingRaceModeFiles -> {
                // Turn it off
                toggleRaceModeChecked(false)
                // Enable toggle switch
                toggleRaceModeSwitchEnabled(true)
                //re-update subtitle display
                refreshSubtitle()
            }
            is StartedFetchingRaceModeFiles -> {
                // Disable toggle switch
                toggleRaceModeSwitchEnabled(false)
                // Turn it on
                toggleRaceModeChecked(true)
                audioCueFetchRelay.accept(AudioCueFetchEvent.StartedFetching)
                // The switch shows checked during a download, but activeRaceModeEnabled stays
                // false until the files arrive.
                activeRaceModeRelay.accept(false)
            }
            is CompletedFetchingRaceModeFiles -> {
                //Toggle on
                toggleRaceModeChecked(true)
                // Enable toggle switch
                toggleRaceModeSwitchEnabled(true)
                audioCueFetchRelay.accept(AudioCueFetchEvent.CompletedFetching)
                activeRaceModeRelay.accept(true)
                //re-update subtitle display
                refreshSubtitle()
            }
            is RaceModeDoesNotNeedFetch -> {
                //Toggle on
                toggleRaceModeChecked( true)
                // Enable toggle switch
                toggleRaceModeSwitchEnabled( true)
                activeRaceModeRelay.accept(true)
                //re-update subtitle display
                refreshSubtitle()
            }
            is RequestBindToRaceModeAudioCueService -> {
                bindToService(viewModelEvent.serviceConnection)
            }
            is RequestUnbindToRaceModeAudioCueService -> {
                unbindConnection(viewModelEvent.serviceConnection)
            }
            is ErrorFetchingRaceModeFiles -> {
                // Turn it off
                toggleRaceModeChecked(false)
                // Enable toggle switch
                toggleRaceModeSwitchEnabled( true)
                // Display error dialog
                displayErrorOnFetch()
                // Fetch listeners also get CompletedFetching on failure, so that event alone does
                // not mean success. activeRaceModeEnabled is left unchanged here.
                audioCueFetchRelay.accept(AudioCueFetchEvent.CompletedFetching)
            }
            is RaceModeNeedsFetch -> {
                // Leaves the switch off and usable, and the subtitle is shown again because the
                // switch is unchecked.
                toggleRaceModeChecked(false)
                toggleRaceModeSwitchEnabled(true)
                refreshSubtitle()
            }
            is RequestRaceModeIntro -> {
                // The dialog's result sets the switch, which can feed a new toggle event back to
                // the view model.
                showRaceModeIntroDialog()
            }
        }
    }

    /**
     * Re-displays the subtitle if the switch is not checked
     */
    private fun refreshSubtitle() {
        // Reads the checked state, not the enabled state, and stops when there is no view. A
        // checked switch hides the subtitle and an unchecked one shows it.
        val switchEnabled = binding?.switchToggle?.isChecked ?: return
        binding?.raceModeSubtitle?.visibility = if (switchEnabled) View.GONE else View.VISIBLE
    }

    /**
     * Displays the dialog about race mode when the switch is toggled
     */
    private fun showRaceModeIntroDialog() {
        // The dialog is shown when the subscription starts. take(1) ends the stream after the
        // first result, and doAfterTerminate dismisses the dialog after completion or error. The
        // result goes through toggleRaceModeChecked; if the switch is enabled, that change passes
        // the filter in onViewCreated and reaches the view model as ToggleRaceModeSwitch.
        VirtualRaceModeDialogFragment().let { virtualRaceModeDialog ->
            virtualRaceModeDialog.dialogResult
                .take(1)
                .doOnSubscribe {
                    virtualRaceModeDialog.show(childFragmentManager, "race_mode_intro")
                }
                .doAfterTerminate {
                    virtualRaceModeDialog.dismiss()
                }
                .subscribe({
                    toggleRaceModeChecked(it.enable)
                }, {
                    LogUtil.e("VirtualRaceModePickerFragment", "Error in race mode intro dialog subscription", it)
                })
                .let { autoDisposable.add(it) }
        }
    }


    /**
     * Events are moved to the main thread because the handler changes views. Relay emissions still
     * happen when they arrive before the view exists, but switch and subtitle changes are lost
     * then.
     */
    private fun subscribeToViewModel() {
        viewModel
            .bindToViewModelEvents(viewEventRelay)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                processViewModelEvent(it)
            }, {
                LogUtil.e("VirtualRaceModePickerFragment", "Error in vm event subscription", it)
            }).let { autoDisposable.add(it) }
    }

    /**
     * Toggles switch to the provided state
     */
    private fun toggleRaceModeChecked(isChecked: Boolean) {
        // Changing isChecked in code fires the checkedChanges stream set up in onViewCreated, just
        // as a tap does.
        binding?.switchToggle?.isChecked = isChecked
    }

    /**
     * Toggle the switch's ability to be interacted with
     */
    private fun toggleRaceModeSwitchEnabled(enabled: Boolean) {
        // The enabled flag also gates which checked changes onViewCreated forwards, so it marks
        // whether switch changes count as user input.
        binding?.switchToggle?.isEnabled = enabled
    }

    /**
     * Unbinds this fragment from receiving updates from the RaceModeAudioCueFetcherService
     */
    private fun unbindConnection(connection: ServiceConnection) {
        // Ensuring that we are not double unbinding.
        try {
            // The contains check skips connections that were never bound or were already unbound.
            // An exception from unbindService is only logged at debug level.
            if (activeServiceConnections.contains(connection)) {
                activeServiceConnections.remove(connection)
                context?.unbindService(connection)
            }
        } catch (e: Exception) {
            LogUtil.d("VirtualRaceModePickerFragment", "Exception unbinding connection. It was likely not bound.")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Subscribes once per fragment instance, not once per view, so a recreated view does not
        // add a second view model subscription.
        subscribeToViewModel()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated without attaching to container; the fragment manager adds the returned root.
        binding = VirtualRaceRaceModeElevatedBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding makes the safe-call UI helpers do nothing until the next
        // onCreateView.
        binding = null
    }

    override fun onStop() {
        super.onStop()
        // Iterates over a copy because unbindConnection removes entries from
        // activeServiceConnections, which would break iteration over the live list.
        activeServiceConnections.toList().forEach { unbindConnection(it) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        //Keep the toggle switch disabled until the view is made
        toggleRaceModeSwitchEnabled(false)
        // checkedChanges emits the current state as soon as it is subscribed. The switch was
        // disabled just above, so that first value is dropped by the filter. Only changes made
        // while the switch is enabled are logged and forwarded to the view model.
        binding?.switchToggle?.let { switch ->
            RxCompoundButton.checkedChanges(
                switch)
                .filter { isToggleRaceModeSwitchEnabled == true }
                .doOnNext { logSwitchChecked(it) }
                .map { VirtualRaceModePickerEvent.View.ToggleRaceModeSwitch(it) }
                .subscribe(viewEventRelay::accept) { throwable ->
                    LogUtil.e("VirtualRaceModePickerFragment", "Error in race mode switch changes", throwable)
                }
                .let { autoDisposable.add(it) }
        }
        //Update the viewEventRelay to signal view creation is finished
        viewEventRelay.accept(VirtualRaceModePickerEvent.View.OnViewCreated)
    }

    /**
     * Argument keys written by newInstance and read by the view model factory and
     * logSwitchChecked.
     */
    companion object {
        private const val BUNDLE_EVENT = "event"
        private const val BUNDLE_EVENT_RACE = "race"
        private const val BUNDLE_EVENT_SEGMENT_UUID = "segment_uuid"
        private const val BUNDLE_LOCALE = "locale"
        private const val BUNDLE_ACTIVITY_EXTRAS = "activity_extras"

        /**
         * Factory method to create a VirtualRaceModeElevatedPickerFragment
         */
        fun newInstance(
            event: RegisteredEvent,
            race: VirtualRace,
            eventSegmentUuid: String?,
            vrLocale: Locale,
            activityExtras: Bundle?
        ): VirtualRaceModeElevatedPickerFragment {
            // The event, race and locale are always stored. The segment UUID and activity extras
            // are only put in the bundle when they are non-null.
            return VirtualRaceModeElevatedPickerFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(BUNDLE_EVENT, event)
                    putSerializable(BUNDLE_EVENT_RACE, race)
                    // With no segment UUID, the key is left out, so the factory reads null.
                    eventSegmentUuid?.let { putString(BUNDLE_EVENT_SEGMENT_UUID, it) }
                    putSerializable(BUNDLE_LOCALE, vrLocale)
                    activityExtras?.let { putBundle(BUNDLE_ACTIVITY_EXTRAS, it) }
                }
            }
        }

    }
}
