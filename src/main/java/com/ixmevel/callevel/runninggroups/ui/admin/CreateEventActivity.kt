/*
 * Collects the fields of a new group event and passes each edit to CreateEventViewModel as a view
 * event on one relay, then draws whatever the view model sends back. Edits go through sendEvent,
 * which follows each one with InputChanged, and the StateValidated replies turn the Next button
 * and the field subtitles on or off. onCreate subscribes to the view model's events before it
 * calls init and sends OnViewCreated, so replies to either reach the screen. The selectors and the
 * time handler return their choices as Rx streams, and every subscription is added to
 * autoDisposable. Only an EventDetailsCreated reply opens the cover upload step.
 */
package com.ixmevel.callevel.runningGroups.ui.admin

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.google.android.libraries.places.api.model.Place
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.pro.databinding.ActivityCreateEventBinding
import com.ixmevel.callevel.runningGroups.domain.RunningGroupsDifficultyLevel
import com.ixmevel.callevel.runningGroups.domain.RunningGroupsEventTerrain
import com.ixmevel.callevel.runningGroups.service.RunningGroupsFactory
import com.ixmevel.callevel.runningGroups.ui.event.handlers.PlacesApiWrapper
import com.ixmevel.callevel.runningGroups.ui.event.handlers.PlacesApiWrapperImpl
import com.ixmevel.callevel.runningGroups.ui.event.handlers.RGEventActivityTypeSelector
import com.ixmevel.callevel.runningGroups.ui.event.handlers.RGEventDateTimeHandler
import com.ixmevel.callevel.runningGroups.ui.event.handlers.RGEventLevelSelector
import com.ixmevel.callevel.runningGroups.ui.event.handlers.RGEventTerrainSelector
import com.ixmevel.callevel.ui.base.BaseActivity
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.android.schedulers.AndroidSchedulers
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * First step of an admin's new group event: the form (name, times, location, capacity, level,
 * activity, terrain, e-mail, description). The view model keeps the draft in the event creator;
 * Next saves it and opens the cover upload step.
 */
class CreateEventActivity : BaseActivity() {

    companion object {
        val TAG: String = CreateEventActivity::class.java.simpleName
        /**
         * These three keys carry the group from newIntent to onCreate, where uuid and name are
         * read with !!, so an intent that lacks them makes onCreate throw.
         */
        private const val GROUP_UUID_KEY = "groupUuidKey"
        private const val GROUP_NAME_KEY = "groupNameKey"
        private const val GROUP_LOGO_KEY = "groupLogoKey"
        /**
         * Used by dateTimeText in the default locale: a short weekday, short month and day with no
         * year, e.g. "Sat, Jul 6".
         */
        private const val EVENT_DATE_FORMAT = "EEE, MMM d"
        /**
         * A 12-hour time with no space before the AM/PM marker, e.g. 7:05PM.
         */
        private const val EVENT_TIME_FORMAT = "h:mmaaa"

        fun newIntent(context: Context, groupUuid: String, groupName: String, groupLogo: String?): Intent =
            Intent(context, CreateEventActivity::class.java)
                .putExtra(GROUP_UUID_KEY, groupUuid)
                .putExtra(GROUP_NAME_KEY, groupName)
                .putExtra(GROUP_LOGO_KEY, groupLogo)
    }

    private lateinit var binding: ActivityCreateEventBinding
    /**
     * The only channel from this screen to the view model. A PublishRelay never terminates and
     * keeps nothing, so any event accepted while nothing observes it is lost.
     */
    private val eventSubject: PublishRelay<CreateRunningGroupsEventViewEvent> = PublishRelay.create()
    private val placesApiWrapper: PlacesApiWrapper = PlacesApiWrapperImpl()
    /**
     * Set in setupUI, because it needs the activity.
     */
    private lateinit var timeHandler: RGEventDateTimeHandler

    /**
     * viewModels keeps one instance across configuration changes, so the factory runs only when no
     * instance exists yet. It wires the view model to the event creator that holds the draft.
     */
    private val viewModel: CreateEventViewModel by viewModels {
        object : ViewModelProvider.Factory {
            /**
             * The cast is unchecked because the factory ignores modelClass and always builds
             * CreateEventViewModel; this delegate only ever asks for that class.
             */
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                CreateEventViewModel(
                    EventLoggerFactory.getEventLogger(),
                    RunningGroupsFactory.getEventCreator(applicationContext)
                ) as T
        }
    }

    /**
     * The Places search screen; a picked place goes to the view model, which fills the location.
     */
    private val locationSearch = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            // A RESULT_OK without a data intent is ignored. The place goes through sendEvent, so
            // InputChanged follows it and the form is validated with the new location.
            result.data?.let { sendEvent(CreateRunningGroupsEventViewEvent.LocationSelected(placesApiWrapper.getPlaceFromIntent(it))) }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityCreateEventBinding.inflate(layoutInflater)
        setContentView(binding.root)
        title = getString(R.string.create_public_running_event_screen_title)

        // Observed on the main thread because every handler touches views; errors are only logged.
        viewModel.viewModelEvents
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ processViewModelEvent(it) }, { LogUtil.e(TAG, "Error in view model event subscription", it) })
            .let { autoDisposable.add(it) }
        // The view model gets the relay that every later edit is sent on.
        viewModel.init(eventSubject)

        setupUI()
        // The logo may be null. This is sent after setupUI, so if the view model answers with
        // InitializeState, each setText in showState fires the text watchers and sends the
        // restored value back as an edit.
        eventSubject.accept(
            CreateRunningGroupsEventViewEvent.OnViewCreated(
                intent.getStringExtra(GROUP_UUID_KEY)!!,
                intent.getStringExtra(GROUP_NAME_KEY)!!,
                intent.getStringExtra(GROUP_LOGO_KEY)
            )
        )
    }

    override fun customOnBackPressed() {
        // The view model hears the back press before the base class handles it.
        eventSubject.accept(CreateRunningGroupsEventViewEvent.OnBackButtonPressed)
        super.customOnBackPressed()
    }

    /**
     * Every edit is sent to the view model, followed by InputChanged so it validates the form again.
     */
    private fun sendEvent(event: CreateRunningGroupsEventViewEvent) {
        eventSubject.accept(event)
        eventSubject.accept(CreateRunningGroupsEventViewEvent.InputChanged)
    }

    private fun processViewModelEvent(event: CreateEventViewModelEvent) {
        // Each case maps one view model event to a view change; only EventDetailsCreated leaves
        // the screen.
        when (event) {
            is CreateEventViewModelEvent.StateValidated -> showValidation(event.result)
            is CreateEventViewModelEvent.LocationValidated -> binding.eventLocationText.text = event.location
            is CreateEventViewModelEvent.InitializeState -> showState(event.state)
            is CreateEventViewModelEvent.EventDetailsCreated ->
                startActivity(Intent(this, CreateEventUploadCoverActivity::class.java))
        }
    }

    private fun showValidation(validation: ViewStateValidation) {
        // Next follows the overall result, while each subtitle shows its own field's message.
        binding.nextBt.isEnabled = validation.isValid
        binding.eventNameSubtitle.text = message(validation.eventName)
        binding.startTimeCell.setSubtitle(message(validation.startTime))
        binding.endTimeCell.setSubtitle(message(validation.endTime))
        binding.eventLocationSubtitle.text = message(validation.location)
        binding.capacitySubtitle.text = message(validation.capacity)
        binding.emailSubtitle.text = message(validation.email)
        binding.descriptionSubtitle.text = message(validation.description)
    }

    /**
     * A result without a message (resource 0) shows no text.
     */
    private fun message(result: StateValidationResult): String {
        val resId = when (result) {
            is StateValidationResult.Valid -> result.validMessageResId
            is StateValidationResult.Invalid -> result.invalidMessageResId
        }
        // For example, an Invalid result whose invalidMessageResId is 0 clears the subtitle
        // instead of failing in getString.
        return if (resId == 0) "" else getString(resId)
    }

    /**
     * Fills the form from a saved draft.
     */
    private fun showState(state: CreateEventViewState) {
        binding.eventNameInputEditText.setText(state.eventName)
        // 0 marks a time that is not set, so the cell keeps the text it had.
        if (state.startTime != 0L) binding.startTimeCell.setEndText(dateTimeText(state.startTime))
        if (state.endTime != 0L) binding.endTimeCell.setEndText(dateTimeText(state.endTime))
        binding.eventLocationText.text = state.location.fullDisplayName()
        // A capacity of 0 (no limit) is written as "0", and the watcher sends it back as 0.
        binding.capacityInputEditText.setText(state.capacity.toString())
        // level and terrain are stored as ordinals of these enums; a value outside their range
        // throws ArrayIndexOutOfBoundsException here.
        binding.difficultyLevelCell.setEndText(getString(RunningGroupsDifficultyLevel.values()[state.level].difficultyLevelUiStringId))
        binding.activityCell.setEndText(state.activity.getActivityUiString(this))
        binding.terrainCell.setEndText(getString(RunningGroupsEventTerrain.values()[state.terrain].eventTerrainUiString))
        binding.emailInputEditText.setText(state.email)
        binding.descriptionInputEditText.setText(state.description)
    }

    /**
     * Both formats get the same instant, in the default locale and time zone, and the string
     * resource joins the two parts.
     */
    private fun dateTimeText(time: Long): String {
        val locale = Locale.getDefault()
        return getString(
            R.string.create_event_field_subtitle_concatenating_date_time,
            SimpleDateFormat(EVENT_DATE_FORMAT, locale).format(Date(time)),
            SimpleDateFormat(EVENT_TIME_FORMAT, locale).format(Date(time))
        )
    }

    /**
     * The watcher fires on every keystroke and also on setText from code, so each change becomes
     * an edit followed by InputChanged.
     */
    private fun onTextChanged(editText: EditText, event: (String) -> CreateRunningGroupsEventViewEvent) {
        editText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                sendEvent(event(s.toString()))
            }
        })
    }

    private fun setupUI() {
        onTextChanged(binding.eventNameInputEditText) { CreateRunningGroupsEventViewEvent.OnEventNameUpdated(it) }
        onTextChanged(binding.emailInputEditText) { CreateRunningGroupsEventViewEvent.OnEmailUpdated(it) }
        onTextChanged(binding.descriptionInputEditText) { CreateRunningGroupsEventViewEvent.OnDescriptionUpdated(it) }
        // An empty capacity field means no limit (0); text that is no number is sent as -1, which
        // the view model rejects.
        onTextChanged(binding.capacityInputEditText) {
            // For example, "" gives 0, "25" gives 25 and "2x" gives -1.
            CreateRunningGroupsEventViewEvent.OnCapacityUpdated(if (it.isEmpty()) 0 else it.toIntOrNull() ?: -1)
        }

        timeHandler = RGEventDateTimeHandler(this)
        // The handler reports picked times in milliseconds, the unit Date(time) takes.
        timeHandler.eventsObservable
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ event ->
                when (event) {
                    is RGEventDateTimeHandler.HandlerEvents.SetStartTime -> {
                        // The cell text changes at once; the view model gets the time through
                        // sendEvent, so it is validated again.
                        binding.startTimeCell.setEndText(dateTimeText(event.time))
                        sendEvent(CreateRunningGroupsEventViewEvent.OnStartTimeUpdated(event.time))
                    }
                    is RGEventDateTimeHandler.HandlerEvents.SetEndTime -> {
                        binding.endTimeCell.setEndText(dateTimeText(event.time))
                        sendEvent(CreateRunningGroupsEventViewEvent.OnEndTimeUpdated(event.time))
                    }
                }
            }, { LogUtil.e(TAG, "Error in time cell event subscription", it) })
            .let { autoDisposable.add(it) }
        binding.startTimeCell.setOnClickListener { timeHandler.onStartTimeCellClicked() }
        binding.endTimeCell.setOnClickListener { timeHandler.onEndTimeCellClicked() }

        // Every click initializes the wrapper and opens autocomplete for address components, id,
        // display name and location; the chosen place comes back through locationSearch.
        binding.locationCell.setOnClickListener {
            placesApiWrapper.initialize(applicationContext, "YOUR_PLACES_API_KEY")
            val fields = listOf(Place.Field.ADDRESS_COMPONENTS, Place.Field.ID, Place.Field.DISPLAY_NAME, Place.Field.LOCATION)
            locationSearch.launch(placesApiWrapper.createAutocompleteIntent(this, fields))
        }

        binding.difficultyLevelCell.setOnClickListener {
            // The dialog starts on the view model's current level. Each click adds one more
            // subscription to autoDisposable.
            RGEventLevelSelector(this, supportFragmentManager).select(viewModel.state.level)
                .subscribe({ (index, item) ->
                    binding.difficultyLevelCell.setEndText(item)
                    sendEvent(CreateRunningGroupsEventViewEvent.OnLevelUpdated(index))
                }, { LogUtil.e(TAG, "Error in difficulty cell click event subscription", it) })
                .let { autoDisposable.add(it) }
        }
        binding.activityCell.setOnClickListener {
            // The current activity from the draft is passed in so the selector can mark it.
            RGEventActivityTypeSelector(this, supportFragmentManager).select(viewModel.state.activity)
                .subscribe({ (index, item) ->
                    binding.activityCell.setEndText(item)
                    sendEvent(CreateRunningGroupsEventViewEvent.OnActivityUpdated(index))
                }, { LogUtil.e(TAG, "Error in activity cell click event subscription", it) })
                .let { autoDisposable.add(it) }
        }
        binding.terrainCell.setOnClickListener {
            // The terrain ordinal from the draft is passed in so the selector can mark it.
            RGEventTerrainSelector(this, supportFragmentManager).select(viewModel.state.terrain)
                .subscribe({ (index, item) ->
                    binding.terrainCell.setEndText(item)
                    sendEvent(CreateRunningGroupsEventViewEvent.OnTerrainUpdated(index))
                }, { LogUtil.e(TAG, "Error in terrain cell click event subscription", it) })
                .let { autoDisposable.add(it) }
        }

        // Next sends no InputChanged and starts no screen itself; moving on waits for an
        // EventDetailsCreated reply.
        binding.nextBt.setOnClickListener { eventSubject.accept(CreateRunningGroupsEventViewEvent.OnNextButtonPressed) }
    }
}
