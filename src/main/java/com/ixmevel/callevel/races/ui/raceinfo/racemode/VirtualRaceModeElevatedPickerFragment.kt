/*
 * Shows a race mode switch and keeps it in step with a view model shared with the host activity.
 * Switch changes are filtered, wrapped as view events and pushed into viewEventRelay, which the
 * view model consumes through bindToViewModelEvents. The view model's answers come back on the
 * main thread and drive the switch state, the subtitle, the intro and error dialogs, and binding
 * to the audio cue service. Fetch progress and whether race mode is active are re-emitted to
 * outside listeners through two public observables. Bound service connections are tracked in one
 * list and all released in onStop.
 */
package com.ixmevel.callevel.races.ui.raceinfo.racemode

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.ViewModelProvider
import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.preference.locale.LocaleFactory
import com.ixmevel.callevel.races.R
import com.ixmevel.callevel.pro.databinding.VirtualRaceRaceModeElevatedBinding
import com.ixmevel.callevel.races.model.RegisteredEvent
import com.ixmevel.callevel.races.model.VirtualRace
import com.ixmevel.callevel.virtualraces.racemode.RaceModeAudioCueFetcherService
import com.ixmevel.callevel.virtualraces.racemode.RaceModeAudioCueStateManager
import com.ixmevel.callevel.ui.RKAlertDialogBuilder
import com.ixmevel.callevel.ui.base.BaseFragment
import com.jakewharton.rxbinding2.widget.RxCompoundButton
import com.jakewharton.rxrelay2.BehaviorRelay
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.Locale

@SuppressLint("CheckResult")
class VirtualRaceModeElevatedPickerFragment : BaseFragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView, so every UI helper uses safe calls and
     * does nothing while no view exists.
     */
    private var binding: VirtualRaceRaceModeElevatedBinding? = null

    /**
     * Publish relay, so a listener only sees fetch events emitted after it subscribes.
     */
    private val audioCueFetchRelay = PublishRelay.create<VirtualRaceModePickerEvent.AudioCueFetchEvent>()
    val audioCueFetchEvents: Observable<VirtualRaceModePickerEvent.AudioCueFetchEvent> = audioCueFetchRelay

    private val activeRaceModeRelay = BehaviorRelay.createDefault(false)
    /**
     * The behavior relay starts at false and replays its latest value to each new subscriber. The
     * logging in doOnNext runs once per subscriber for each value.
     */
    val activeRaceModeEnabled: Observable<Boolean> = activeRaceModeRelay.doOnNext { logRaceModeStateChanges(it) }

    /**
     * Holds only connections whose bindService call returned true, so unbindConnection never
     * unbinds a connection this fragment did not bind.
     */
    private val activeServiceConnections = mutableListOf<ServiceConnection>()
    private val viewEventRelay = PublishRelay.create<VirtualRaceModePickerEvent.View>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Subscribing here, before any view exists, makes sure the view model listens before
        // OnViewCreated is sent. Events that arrive with no view only skip the switch updates,
        // while the relays still emit.
        subscribeToViewModel()
    }

    // Shared with the hosting activity
    private val viewModel: VirtualRaceModePickerViewModel by ViewModelLazy(
        VirtualRaceModePickerViewModel::class,
        { requireActivity().viewModelStore },
        {
            object : ViewModelProvider.Factory {
                @Suppress("UNCHECKED_CAST")
                override fun <T : ViewModel> create(modelClass: Class<T>): T {
                    // ViewModelProvider calls this factory only when the activity's store has no
                    // instance yet. Otherwise the existing view model is reused and this
                    // fragment's arguments are not read.
                    val manager = RaceModeAudioCueStateManager.newInstance(requireContext())
                    val raceUuid = getRaceUuidArg()
                    return if(raceUuid != null) {
                        // The locale comes from the arguments and falls back to the system locale
                        // when it is missing. Segment and activity extras may be null.
                        VirtualRaceModePickerViewModel(
                            raceModeManager = manager,
                            raceUUID = raceUuid,
                            segmentUUID = arguments?.getString(SEGMENT_UUID_KEY),
                            userLocale = getLocaleArg() ?: LocaleFactory.provider(requireContext()).getSystemLocale(),

                            activityExtras = arguments?.getBundle(ACTIVITY_EXTRAS_KEY),
                            raceModeSeenPersistor = RaceModeSeenPersistorUserSettingsWrapper(requireContext())
                        ) as T
                    } else {
                        // Thrown when the race argument is absent or is not a VirtualRace, because
                        // the race UUID is taken from it.
                        throw IllegalArgumentException("Race UUID not passed to VirtualRaceModePickerFragment")
                    }
                }
            }
        }
    )

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = VirtualRaceRaceModeElevatedBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        this.binding = null
    }

    override fun onStop() {
        super.onStop()
        // Iterates over a copy because unbindConnection removes entries from the list being looped
        // over.
        val activeConnections = ArrayList(activeServiceConnections)
        for(connection in activeConnections) { unbindConnection(connection) }
    }

    private fun subscribeToViewModel() {
        val vmEventObservable = viewModel.bindToViewModelEvents(viewEventRelay).observeOn(AndroidSchedulers.mainThread())
        autoDisposable.add(vmEventObservable.subscribe({ processViewModelEvent(it) }) { LogUtil.e(TAG, "Error in vm event subscription", it) })
    }

    private fun processViewModelEvent(event: VirtualRaceModePickerEvent.ViewModel) {
        when(event) {
            is VirtualRaceModePickerEvent.ViewModel.RequestRaceModeIntro -> showRaceModeIntroDialog()
            is VirtualRaceModePickerEvent.ViewModel.RequestBindToRaceModeAudioCueService -> bindToService(event.serviceConnection)
            is VirtualRaceModePickerEvent.ViewModel.RequestUnbindToRaceModeAudioCueService -> unbindConnection(event.serviceConnection)
            is VirtualRaceModePickerEvent.ViewModel.RaceModeNeedsFetch -> {
                // The checked state is set before the switch is enabled. The change then happens
                // while the switch is disabled, so the enabled filter in onViewCreated keeps it
                // from being sent back to the view model as a user toggle.
                toggleRaceModeChecked(false)
                toggleRaceModeSwitchEnabled(true)
                refreshSubtitle()
            }
            is VirtualRaceModePickerEvent.ViewModel.RaceModeDoesNotNeedFetch -> {
                toggleRaceModeChecked(true)
                toggleRaceModeSwitchEnabled(true)
                // Race mode counts as active only when its files are present, either already
                // downloaded or just fetched.
                activeRaceModeRelay.accept(true)
                refreshSubtitle()
            }
            is VirtualRaceModePickerEvent.ViewModel.ErrorFetchingRaceModeFiles -> {
                toggleRaceModeChecked(false)
                toggleRaceModeSwitchEnabled(true)
                displayErrorOnFetch()
                // A failed fetch also emits CompletedFetching, so a listener that saw
                // StartedFetching always gets a closing event.
                audioCueFetchRelay.accept(VirtualRaceModePickerEvent.AudioCueFetchEvent.CompletedFetching)
            }
            is VirtualRaceModePickerEvent.ViewModel.StartedFetchingRaceModeFiles -> {
                // Disabled first, so checking the switch while the fetch is running is not
                // reported as a user toggle.
                toggleRaceModeSwitchEnabled(false)
                toggleRaceModeChecked(true)
                audioCueFetchRelay.accept(VirtualRaceModePickerEvent.AudioCueFetchEvent.StartedFetching)
                activeRaceModeRelay.accept(false)
            }
            is VirtualRaceModePickerEvent.ViewModel.CompletedFetchingRaceModeFiles -> {
                toggleRaceModeChecked(true)
                toggleRaceModeSwitchEnabled(true)
                audioCueFetchRelay.accept(VirtualRaceModePickerEvent.AudioCueFetchEvent.CompletedFetching)
                activeRaceModeRelay.accept(true)
                refreshSubtitle()
            }
            is VirtualRaceModePickerEvent.ViewModel.StartedDeletingRaceModeFiles -> {
                toggleRaceModeSwitchEnabled(false)
                toggleRaceModeChecked(false)
                // Race mode turns inactive as soon as deletion starts, and the switch stays
                // disabled until CompletedDeletingRaceModeFiles.
                activeRaceModeRelay.accept(false)
            }
            is VirtualRaceModePickerEvent.ViewModel.CompletedDeletingRaceModeFiles -> {
                toggleRaceModeChecked(false)
                toggleRaceModeSwitchEnabled(true)
                refreshSubtitle()
            }
        }
    }

    // Null while no view is bound
    private fun isToggleRaceModeSwitchEnabled() = binding?.switchToggle?.isEnabled

    private fun refreshSubtitle() {
        // The subtitle is visible only while the switch is off. For example, a checked switch
        // gives isVisible = false.
        binding?.switchToggle?.isChecked?.let {
            binding?.raceModeSubtitle?.isVisible = !it
        }
    }

    private fun showRaceModeIntroDialog() {
        val dialogFragment = VirtualRaceModeDialogFragment()
        // The dialog is shown only when the result stream is subscribed. take(1) keeps the first
        // result, and doAfterTerminate dismisses the dialog after completion or error.
        val dialogResult = dialogFragment.dialogResult.take(1).doOnSubscribe { dialogFragment.show(childFragmentManager, RACE_MODE_INTRO_TAG) }.doAfterTerminate {
            dialogFragment.dismiss()
        }

        autoDisposable.add(dialogResult.subscribe({
            // The switch is enabled at this point, so this change passes the enabled filter and
            // reaches the view model as a ToggleRaceModeSwitch event.
            toggleRaceModeChecked(it.enable)
        }, {
            LogUtil.e(TAG, "Error in race mode intro dialog subscription", it)
        }))
    }

    private fun bindToService(serviceConnection: ServiceConnection) {
        val intent = Intent(context, RaceModeAudioCueFetcherService::class.java)
        // Starting the service before binding keeps it running after this fragment unbinds,
        // because a started service stays alive until it is stopped.
        context?.startService(intent)
        if(context?.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE) == true) {
            activeServiceConnections.add(serviceConnection)
        }
    }

    private fun unbindConnection(serviceConnection: ServiceConnection) {
        try {
            // Removes the connection before unbinding, so a later call for the same connection
            // does nothing. Exceptions from unbindService are logged and not rethrown.
            if(activeServiceConnections.contains(serviceConnection)) {
                activeServiceConnections.remove(serviceConnection)
                context?.unbindService(serviceConnection)
            }
        } catch (ex: Exception) {
            LogUtil.d(TAG, "Exception unbinding connection. It was likely not bound.")
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Stays disabled until the view model reports the race mode state
        toggleRaceModeSwitchEnabled(false)

        // checkedChanges emits the current value on subscribe. The switch was just disabled, so
        // that initial value and any later programmatic change made while disabled are dropped by
        // the filter.
        binding?.switchToggle?.let { switchView ->

            autoDisposable.add(
                RxCompoundButton.checkedChanges(switchView)
                    .filter { this.isToggleRaceModeSwitchEnabled() == true }
                    .doOnNext {
                        logSwitchChecked(it)
                    }
                    .map { VirtualRaceModePickerEvent.View.ToggleRaceModeSwitch(it) }
                    .subscribe(viewEventRelay) { LogUtil.e(TAG, "Error in race mode switch changes", it) }
            )
        }

        // Sent only after the switch stream is wired up, so the view model's reply to this event
        // can safely update the switch.
        viewEventRelay.accept(VirtualRaceModePickerEvent.View.OnViewCreated)
    }

    private fun logSwitchChecked(checked: Boolean) {
        // The analytics event is sent only when both the registered event and the race can be read
        // back from the arguments.
        val event = getRegisteredEventArg()
        val race = getVirtualRaceArg()
        if(event != null && race != null) {
            val eventAndProperties = ActionEventNameAndProperties.RaceModeTogglePressed(
                virtualRaceName = race.name,
                classType = event.subEventName,
                eventName = event.name,
                eventUuid = event.uuid,
                virtualRaceUuid = race.uuid,
                newstate = if (checked) "On" else "Off",
                source = "Elevated"
            )
            EventLoggerFactory.getEventLogger().logEventExternal(eventAndProperties.name, eventAndProperties.properties)
        }
    }

    private fun logRaceModeStateChanges(on: Boolean) {
        LogUtil.i(TAG, "Race mode is " + (if(on) "on" else "off"))
    }

    private fun toggleRaceModeChecked(checked: Boolean) {
        binding?.switchToggle?.isChecked = checked
    }

    private fun toggleRaceModeSwitchEnabled(isEnabled: Boolean) {
        binding?.switchToggle?.isEnabled = isEnabled
    }

    private fun getRegisteredEventArg() : RegisteredEvent? {
        // From API 33 the typed getSerializable is used. Older versions use the untyped call with
        // a safe cast, so a value of the wrong type yields null instead of throwing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return arguments?.getSerializable(EVENT_KEY, RegisteredEvent::class.java)
        }

        return arguments?.getSerializable(EVENT_KEY) as? RegisteredEvent
    }

    private fun getVirtualRaceArg() : VirtualRace? {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return arguments?.getSerializable(RACE_KEY, VirtualRace::class.java)
        }

        return arguments?.getSerializable(RACE_KEY) as? VirtualRace
    }

    private fun getLocaleArg() : Locale? {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return arguments?.getSerializable(LOCALE_KEY, Locale::class.java)
        }

        return arguments?.getSerializable(LOCALE_KEY) as? Locale
    }

    /**
     * No separate UUID is stored. It is read from the serialized race argument.
     */
    private fun getRaceUuidArg() : String? {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return arguments?.getSerializable(RACE_KEY, VirtualRace::class.java)?.uuid
        }
        return (arguments?.getSerializable(RACE_KEY) as? VirtualRace)?.uuid
    }

    private fun displayErrorOnFetch() {
        RKAlertDialogBuilder(context)
            .setMessage(R.string.vr_race_mode_download_error)
            .setPositiveButton(R.string.global_ok) { dialog, _ -> dialog?.dismiss() }
            .show()
    }

    companion object {
        private const val TAG = "VirtualRaceModePickerFragment"
        private const val RACE_MODE_INTRO_TAG = "race_mode_intro"
        private const val EVENT_KEY = "event"
        private const val RACE_KEY = "race"
        private const val LOCALE_KEY = "locale"
        private const val SEGMENT_UUID_KEY = "segment_uuid"
        private const val ACTIVITY_EXTRAS_KEY = "activity_extras"

        /**
         * Event, race and locale are always stored. The segment UUID and activity extras are
         * written only when non-null, so later reads of those keys give null.
         */
        fun newInstance(
            event: RegisteredEvent,
            race: VirtualRace,
            segmentUUID: String?,
            locale: Locale,
            activityIntentExtras: Bundle?
        ) = VirtualRaceModeElevatedPickerFragment().apply {
            arguments = Bundle().apply {
                putSerializable(EVENT_KEY, event)
                putSerializable(RACE_KEY, race)
                segmentUUID?.let { putString(SEGMENT_UUID_KEY, it) }
                putSerializable(LOCALE_KEY, locale)
                activityIntentExtras?.let { putBundle(ACTIVITY_EXTRAS_KEY, it) }
            }
        }
    }
}
