/*
 * Shows a race mode switch for one virtual race and connects it to a view model. The switch is
 * disabled until the view model answers. From then on, user toggles go out to the view model
 * through a relay, and the view model's events come back on the main thread. Those events set the
 * switch, publish fetch and race mode state to outside observers, bind or unbind the audio cue
 * service, and open an intro dialog. Service bindings are tracked in a list and released in
 * onStop, and view subscriptions are cleared in onDestroyView.
 */
package com.ixmevel.callevel.virtualraces.racestab.raceinfo

import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import com.ixmevel.callevel.ui.base.BaseFragment
import com.ixmevel.callevel.ui.RKAlertDialogBuilder
import com.ixmevel.callevel.logging.eventlogging.EventLogger
import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.EventNameAndProperties
import com.ixmevel.callevel.preference.RKPreferenceManager
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.pro.databinding.VirtualRaceRaceModeBinding
import com.ixmevel.callevel.ui.ActionCell
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.virtualraces.VirtualEvent
import com.ixmevel.callevel.virtualraces.model.VirtualRace
import com.ixmevel.callevel.virtualraces.racemode.RaceModeAudioCueFetcherService
import com.ixmevel.callevel.virtualraces.racestab.raceinfo.racemode.VirtualRaceModeDialogFragment
import com.jakewharton.rxrelay2.BehaviorRelay
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import java.util.ArrayList
import java.util.Locale

class VirtualRaceModePickerFragment : BaseFragment() {
    private var binding: VirtualRaceRaceModeBinding? = null
    /**
     * Holds only connections whose bindService call returned true, so unbindConnection never
     * unbinds a connection this fragment did not record.
     */
    private val activeServiceConnections = ArrayList<ServiceConnection>()
    /**
     * Carries fetch start and end to outside observers. A PublishRelay keeps no value, so late
     * subscribers miss earlier fetch events.
     */
    private val audioCueFetchRelay: PublishRelay<AudioCueFetchEvent> = PublishRelay.create()
    /**
     * Starts at false and replays its latest value to each new subscriber, so observers always get
     * the current race mode state straight away.
     */
    private val activeRaceModeRelay = BehaviorRelay.createDefault(false)
    private val viewDisposables = CompositeDisposable()

    /**
     * The logging in doOnNext runs once per subscriber for each value, so two subscribers log
     * every change twice.
     */
    val activeRaceModeEnabled: Observable<Boolean> = activeRaceModeRelay.doOnNext {
        logRaceModeStateChanges(it)
    }

    val audioCueFetchEvents: Observable<AudioCueFetchEvent> = audioCueFetchRelay

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = VirtualRaceRaceModeBinding.inflate(inflater, container, false)
        val raceUUID = arguments?.getString(KEY_RACE_UUID)
        val segmentUuid = arguments?.getString(KEY_SEGMENT_UUID)
        // If the locale argument is missing or is not a Locale, the system locale from the
        // preference manager is used.
        val locale = arguments?.getSerializable(
            KEY_LOCALE) as? Locale ?: RKPreferenceManager.getInstance(context).systemLocale
        val activityExtras = arguments?.getBundle(KEY_ACTIVITY_EXTRAS)
        raceUUID?.let {
            // The view model and its event relay are only created when a race UUID exists. Without
            // one, the switch stays enabled but nothing listens to it.
            val vm: VirtualRaceModePickerViewModel by viewModels()
            val viewEventRelay = PublishRelay.create<VirtualRaceModePickerViewEvent>()

            //we will enable this UI only once it has been initialized
            binding?.raceModeActionCell?.isEnabled = false

            // The filter relies on the enabled flag to tell user toggles from the code's own
            // setChecked calls. The code unchecks or checks the switch while it is still disabled,
            // so those changes never reach the view model.
            binding?.raceModeActionCell?.checkedChanges()
                ?.filter {
                    //filtering out changed emissions when the switch is disabled
                    binding?.raceModeActionCell?.isEnabled == true
                }?.doOnNext {
                    logSwitchChecked(it)
                }?.map {
                    VirtualRaceModePickerViewEvent.ToggleRaceModeSwitch(
                        it
                    )
                }
                ?.subscribe(viewEventRelay) { throwable ->
                    LogUtil.e(TAG, "Error in race mode switch changes", throwable)
                }?.let { viewDisposables.add(it) }

            // The view model gets the toggle relay before OnViewCreated is sent. Its events are
            // moved to the main thread because they touch views and dialogs.
            vm.initialize(
                requireContext(),
                viewEventRelay,
                it,
                segmentUuid,
                locale,
                activityExtras
            ).observeOn(AndroidSchedulers.mainThread())
                .subscribe({ event ->
                    processViewModelEvent(event)
                }, { throwable -> LogUtil.e(TAG, "Error in vm event subscription", throwable) })
                .also { viewDisposables.add(it) }

            // Sent last, after both subscriptions exist, so the view model's first reply cannot be
            // missed.
            viewEventRelay.accept(VirtualRaceModePickerViewEvent.OnViewCreated)
        } ?: run {
            LogUtil.e(TAG, "Race UUID not passed to VirtualRaceModePickerFragment")
        }

        return binding?.root
    }

    /**
     * Logs an analytics event only when the activity extras hold both a VirtualRace and a
     * VirtualEvent. Otherwise the toggle goes unlogged. For example, checked = true sends "On" as
     * the toggle value.
     */
    private fun logSwitchChecked(checked: Boolean) {
        val extras = arguments?.getBundle(KEY_ACTIVITY_EXTRAS)
        val event = extras?.getSerializable(KEY_RACE_EVENT) as? VirtualEvent
        val race = extras?.getSerializable(KEY_VIRTUAL_RACE) as? VirtualRace
        if (race != null && event != null) {
            val eventNameAndProperties: EventNameAndProperties =
                ActionEventNameAndProperties.RaceModeTogglePressed(
                    race.name,
                    event.subEventName,
                    event.name,
                    event.uuid,
                    race.uuid,
                    (if (checked) "On" else "Off"),
                    null
                )
            EventLogger.getInstance(context?.applicationContext).logEventExternal(
                eventNameAndProperties.name,
                eventNameAndProperties.properties
            )
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // clear, unlike dispose, leaves the CompositeDisposable usable, so a recreated view can
        // add new subscriptions to it.
        viewDisposables.clear()
        binding = null
    }

    override fun onStop() {
        super.onStop()
        // Iterates over a copy because unbindConnection removes items from the list, and removing
        // from the list being walked would throw.
        ArrayList(activeServiceConnections).forEach {
            unbindConnection(it)
        }
    }

    /**
     * In each branch, the switch is disabled before race mode is set to false, so the user cannot
     * toggle during a fetch or delete. CompletedFetching turns race mode on only after the switch
     * is enabled again.
     */
    private fun processViewModelEvent(event: VirtualRaceModePickerViewModelEvent) {
        if (event is VirtualRaceModePickerViewModelEvent.StartedDeletingRaceModeFiles) {
            toggleRaceModeSwitchEnabled(false)
            activeRaceModeRelay.accept(false)
        } else if (event is VirtualRaceModePickerViewModelEvent.CompletedDeletingRaceModeFiles) {
            toggleRaceModeSwitchEnabled(true)
        } else if (event is VirtualRaceModePickerViewModelEvent.StartedFetchingRaceModeFiles) {
            toggleRaceModeSwitchEnabled(false)
            audioCueFetchRelay.accept(AudioCueFetchEvent.StartedFetching)
            activeRaceModeRelay.accept(false)
        } else if (event is VirtualRaceModePickerViewModelEvent.CompletedFetchingRaceModeFiles) {
            toggleRaceModeSwitchEnabled(true)
            audioCueFetchRelay.accept(AudioCueFetchEvent.CompletedFetching)
            activeRaceModeRelay.accept(true)
        } else if (event is VirtualRaceModePickerViewModelEvent.RaceModeDoesNotNeedFetch) {
            toggleRaceModeChecked(true)
            toggleRaceModeSwitchEnabled(true)
            activeRaceModeRelay.accept(true)
        } else if (event is VirtualRaceModePickerViewModelEvent.RequestBindToRaceModeAudioCueService) {
            bindToService(event.serviceConnection)
        } else if (event is VirtualRaceModePickerViewModelEvent.RequestUnbindToRaceModeAudioCueService) {
            unbindConnection(event.serviceConnection)
        } else if (event is VirtualRaceModePickerViewModelEvent.ErrorFetchingRaceModeFiles) {
            // The switch is unchecked before it is enabled, so the filter drops this reset and it
            // is not sent back as a toggle.
            toggleRaceModeChecked(false)
            toggleRaceModeSwitchEnabled(true)
            displayErrorOnFetch()
            // CompletedFetching is still emitted so observers waiting on StartedFetching see an
            // end, but race mode is left unchanged here.
            audioCueFetchRelay.accept(AudioCueFetchEvent.CompletedFetching)
        } else if (event is VirtualRaceModePickerViewModelEvent.RaceModeNeedsFetch) {
            // Unchecked while still disabled, so the filter drops this change and the view model
            // gets no toggle back.
            toggleRaceModeChecked(false)
            toggleRaceModeSwitchEnabled(true)
        } else if (event == VirtualRaceModePickerViewModelEvent.RequestRaceModeIntro) {
            // The intro dialog's result calls setChecked. If the switch is enabled at that moment,
            // the change passes the filter and reaches the view model as a toggle.
            showRaceModeIntroDialog()
        }
    }

    private fun displayErrorOnFetch() {
        RKAlertDialogBuilder(requireContext())
            .setMessage(R.string.vr_race_mode_download_error)
            .setPositiveButton(R.string.global_ok) { dialogInterface, _ ->
                dialogInterface?.dismiss()
            }
            .show()
    }

    private fun toggleRaceModeSwitchEnabled(enabled: Boolean) {
        binding?.raceModeActionCell?.isEnabled = enabled
    }

    private fun toggleRaceModeChecked(checked: Boolean) {
        binding?.raceModeActionCell?.setChecked(checked)
    }

    /**
     * Unbinds only connections that are recorded, and removes them first, so a second request for
     * the same connection does nothing. Any exception from unbindService is logged at debug level
     * and swallowed.
     */
    private fun unbindConnection(connection: ServiceConnection) {
        try {
            if (activeServiceConnections.contains(connection)) {
                activeServiceConnections.remove(connection)
                context?.unbindService(connection)
            }
        } catch (e: Exception) {
            LogUtil.d(TAG, "Exception unbinding connection. It was likely not bound.")
        }
    }

    /**
     * BIND_AUTO_CREATE creates the service if it is not running. If context is null, the result
     * falls back to false and the connection is not recorded.
     */
    private fun bindToService(connection: ServiceConnection) {
        val startServiceIntent = Intent(context, RaceModeAudioCueFetcherService::class.java)
        //so the service won't be destroyed after fragment is
        context?.startService(startServiceIntent)
        val isIdle = context?.bindService(
            startServiceIntent,
            connection,
            Context.BIND_AUTO_CREATE
        ) ?: false
        if (isIdle) {
            activeServiceConnections.add(connection)
        }
    }

    /**
     * Holds just the two fetch states that outside observers can see: a fetch has begun, or it has
     * ended (with or without an error).
     */
    sealed class AudioCueFetchEvent {
        object StartedFetching : AudioCueFetchEvent()
        object CompletedFetching : AudioCueFetchEvent()
    }

    companion object {
        private const val KEY_VIRTUAL_RACE = "race"
        private const val KEY_RACE_EVENT = "event"
        private const val KEY_RACE_UUID = "race_uuid"
        private const val KEY_SEGMENT_UUID = "segment_uuid"
        private const val KEY_ACTIVITY_EXTRAS = "activity_extras"
        private const val KEY_LOCALE = "locale"
        private const val TAG = "VirtualRaceModePickerFragment"

        /**
         * Only the race UUID and locale are required. A missing segment UUID or missing extras
         * leave their keys out, and onCreateView then reads them back as null.
         */
        fun newInstance(
            raceUUID: String,
            segmentUUID: String?,
            locale: Locale,
            activityExtras: Bundle?
        ): VirtualRaceModePickerFragment {
            val frag = VirtualRaceModePickerFragment()
            val args = Bundle()
            args.putString(KEY_RACE_UUID, raceUUID)
            segmentUUID?.let {
                // Segment UUID may not always be available.
                args.putString(KEY_SEGMENT_UUID, it)
            }
            args.putSerializable(KEY_LOCALE, locale)
            activityExtras?.let { args.putBundle(KEY_ACTIVITY_EXTRAS, it) }
            frag.arguments = args
            return frag
        }
    }

    /**
     * For example, true logs "Race mode is on" at info level.
     */
    private fun logRaceModeStateChanges(enabled: Boolean) {
        val stateText = if (enabled) "on" else "off"
        LogUtil.i(TAG, "Race mode is $stateText")
    }

    private fun showRaceModeIntroDialog() {
        val dialog = VirtualRaceModeDialogFragment()
        // take(1) ends the stream after the first result, and that end triggers the dismiss in
        // doAfterTerminate. The dialog is shown only once subscription starts.
        dialog.dialogResult
            .take(1)
            .doOnSubscribe { dialog.show(childFragmentManager, "race_mode_intro") }
            .doAfterTerminate { dialog.dismiss() }
            .subscribe({ result ->
                // This is where the result of the dialog comes in
                binding?.raceModeActionCell?.setChecked(result.enable)
            }, { throwable -> LogUtil.e(TAG, "Error in race mode intro dialog subscription", throwable) })
    }
}
