/*
 * Edit form for a running-group event that loads the event being edited from the activity-scoped
 * EditEventViewModel into its fields and sends every user change back to that view model. The view
 * model's validation state sets whether Next is enabled and the hint under each field. The
 * date/time and location handlers are created in setupHandlers before setupUI runs, because
 * populateUI already calls timeHandler. Pickers and handlers report results through Rx streams,
 * and those subscriptions are added to autoDisposable. Next leads to the upload step, which the
 * navigation action names.
 */
package com.ixmevel.callevel.runninggroups.features.events.ui.edit

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import com.ixmevel.callevel.logging.log.logE
import com.ixmevel.callevel.preference.locale.LocaleFactory
import com.ixmevel.callevel.runninggroups.R
import com.ixmevel.callevel.runninggroups.databinding.FragmentEditRgEventFormBinding
import com.ixmevel.callevel.runninggroups.features.events.domain.EventTerrain
import com.ixmevel.callevel.runninggroups.features.events.handlers.EventActivityTypeSelector
import com.ixmevel.callevel.runninggroups.features.events.handlers.EventDateTimeHandler
import com.ixmevel.callevel.runninggroups.features.events.handlers.EventLevelSelector
import com.ixmevel.callevel.runninggroups.features.events.handlers.EventLocationHandler
import com.ixmevel.callevel.runninggroups.features.events.handlers.EventTerrainSelector
import com.ixmevel.callevel.runninggroups.features.groups.domain.RGDifficultyLevel
import com.ixmevel.callevel.trips.model.ActivityType
import com.ixmevel.callevel.ui.base.BaseFragment
import io.reactivex.android.schedulers.AndroidSchedulers
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class EditEventFormFragment : BaseFragment() {

    companion object {
        /**
         * Gives the abbreviated weekday, abbreviated month and day of month without a leading
         * zero, in the locale read in onAttach.
         */
        private const val EVENT_DATE_FORMAT = "EEE, MMM d"
        /**
         * 12-hour clock with no leading zero on the hour, and the AM/PM marker placed right after
         * the minutes with no space.
         */
        private const val EVENT_TIME_FORMAT = "h:mmaaa"
    }
    /**
     * Non-null only between onCreateView and onDestroyView. Reading binding outside that window
     * throws a NullPointerException.
     */
    private var _binding: FragmentEditRgEventFormBinding? = null

    private val binding get() = _binding!!

    /**
     * Scoped to the activity, so the fragment reached through Next works on the same edited event
     * and the same field values.
     */
    private val sharedViewModel: EditEventViewModel by activityViewModels()

    /**
     * This holds a user's locale.
     */
    private lateinit var locale: Locale

    /**
     * This handles the calendar dates and times interaction.
     */
    private lateinit var timeHandler: EventDateTimeHandler

    /**
     * Built in setupLocationHandler and used by the location field's click listener.
     */
    private lateinit var locationHandler: EventLocationHandler

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Read once at attach time. Every date and time label formatted afterwards uses this
        // locale.
        locale = LocaleFactory.provider(context).systemLocale
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The root is not attached to the container here, because the fragment manager adds the
        // returned view itself.
        _binding = FragmentEditRgEventFormBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view reference so the destroyed view hierarchy is not held while the fragment
        // instance stays alive.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must run before setupUI. populateUI calls timeHandler, and an uninitialized lateinit
        // property would throw there.
        setupHandlers()
        setupUI()
    }

    private fun setupHandlers() {
        /**
         * Setup start and end time handler first.
         */
        setupTimeHandler()

        /**
         * Then the event location handler.
         */
        setupLocationHandler()
    }

    private fun setupUI() {
        // The observer goes in before the fields are filled, so the validation result for the
        // loaded values can update the subtitles as soon as it is delivered.
        checkValidationResult()
        // Runs before the TextWatchers are attached in the calls below. The setText calls inside
        // it therefore do not echo the loaded values back into the view model.
        populateUI()
        setupName()
        setupEmail()
        setupDescription()
        setupCapacity()
        setupStartTime()
        setupEndTime()
        setupLocationField()
        setupDifficultyLevel()
        setupActivity()
        setupTerrain()
        // Only reachable while validationResult.isValid has left the button enabled.
        binding.nextBt.setOnClickListener {
            findNavController().navigate(R.id.action_formFragment_to_uploadFragment)
        }
    }

    private fun checkValidationResult() {
        // Each field result supplies a string resource id for its subtitle. isValid alone decides
        // whether Next is clickable.
        sharedViewModel.validationState.observe(viewLifecycleOwner, { validationResult ->
            binding.nextBt.isEnabled = validationResult.isValid
            binding.eventNameSubtitle.text = getString(validationResult.eventName.subtitle)
            binding.startTimeCell.setSubtitle(getString(validationResult.startTime.subtitle))
            binding.endTimeCell.setSubtitle(getString(validationResult.endTime.subtitle))
            binding.eventLocationSubtitle.text = getString(validationResult.location.subtitle)
            binding.capacitySubtitle.text = getString(validationResult.capacity.subtitle)
            binding.emailSubtitle.text = getString(validationResult.email.subtitle)
            binding.descriptionSubtitle.text = getString(validationResult.description.subtitle)
        })
    }

    private fun populateUI() {
        // With no edited event every field keeps its layout default, and only the listeners set up
        // afterwards are active.
        sharedViewModel.editedEvent?.let { event ->
            binding.eventNameInput.setText(event.name)

            val startDate = Date(event.startDateLong)
            /**
             * Prevent the overwriting of the start-time that has passed.
             */
            binding.startTimeCell.setEnabled(event.startDateLong >= System.currentTimeMillis())
            // Gives the handler the stored start, so its picker begins from the event's existing
            // time instead of an empty one.
            timeHandler.updateStartTime(startDate)
            binding.startTimeCell.setEndText(
                getString(
                    R.string.create_event_field_subtitle_concatenating_date_time,
                    SimpleDateFormat(EVENT_DATE_FORMAT, locale).format(startDate),
                    SimpleDateFormat(EVENT_TIME_FORMAT, locale).format(startDate)
                )
            )

            // Unlike the start cell, the end cell is left enabled even when the end time has
            // already passed.
            val endDate = Date(event.endDateLong)
            timeHandler.updateEndTime(endDate)
            // The fully qualified R here is the same resource class as the imported R, so the same
            // date-time format string is used.
            binding.endTimeCell.setEndText(
                getString(
                    com.ixmevel.callevel.runninggroups.R.string.create_event_field_subtitle_concatenating_date_time,
                    SimpleDateFormat(EVENT_DATE_FORMAT, locale).format(endDate),
                    SimpleDateFormat(EVENT_TIME_FORMAT, locale).format(endDate)
                )
            )

            binding.eventLocationText.setText(event.location.fullDisplayName())

            // Shown as a plain decimal string. The capacity watcher is not attached yet, so this
            // does not call setCapacity.
            binding.capacityInput.setText(event.maxCapacity.toString())

            // Builds every level label, then picks one by serverVal. serverVal 2 picks the third
            // entry's label, and a value outside the entries' range throws
            // IndexOutOfBoundsException. An empty label falls back to the select hint, and a null
            // level leaves the cell as it is.
            event.level?.let { level ->
                binding.difficultyLevelCell.setEndText(
                    RGDifficultyLevel.entries.map { getString(it.difficultyLevelUiStringId) }[level.serverVal]
                    .ifEmpty { getString(R.string.create_event_field_hint_select) }
                )
            }
            // Indexing by the event type's own ordinal always lands on that type's label in
            // ActivityType.entries.
            binding.activityCell.setEndText(
                ActivityType.entries.map { it.getActivityUiString(requireContext()) }[event.activityType.ordinal].toString()
            )

            // Same lookup as the level: the index comes from the terrain's serverVal, an empty
            // label shows the select hint, and a null terrain leaves the cell unchanged.
            event.terrain?.let { terrain ->
                binding.terrainCell.setEndText(
                    EventTerrain.entries.map { getString(it.eventTerrainUiString) }[terrain.serverVal]
                    .ifEmpty { getString(R.string.create_event_field_hint_select) }
                )
            }
            // A null email leaves the input empty rather than writing the text "null".
            event.email?.let { binding.emailInput.setText(it) }
            binding.descriptionInput.setText(event.description)
        }
    }

    private fun setupName() {
        // onTextChanged sends the whole current text, not just the changed span, on every edit.
        // The other two callbacks do nothing.
        binding.eventNameInput.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {}
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
            override fun onTextChanged(charText: CharSequence?, p1: Int, p2: Int, p3: Int) {
                sharedViewModel.setEventName(charText.toString())
            }
        })
    }

    private fun setupEmail() {
        binding.emailInput.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {}
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
            override fun onTextChanged(charText: CharSequence?, p1: Int, p2: Int, p3: Int) {
                sharedViewModel.setEmail(charText.toString())
            }
        })
    }

    private fun setupDescription() {
        binding.descriptionInput.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {}
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
            override fun onTextChanged(charText: CharSequence?, p1: Int, p2: Int, p3: Int) {
                sharedViewModel.setDescription(charText.toString())
            }
        })
    }

    private fun setupCapacity() {
        binding.capacityInput.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {}
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
            override fun onTextChanged(charText: CharSequence?, p1: Int, p2: Int, p3: Int) {
                // Clearing the field is ignored, so the view model keeps the last capacity
                // entered. Text that is not an integer, or is beyond the Int range, is skipped
                // the same way.
                if (charText.toString().isNotEmpty()) {
                    charText.toString().toIntOrNull()?.let { sharedViewModel.setCapacity(it) }
                }
            }
        })
    }

    private fun setupStartTime() {
        // Only starts the picker flow. The chosen time comes back as a SetStartTime event in the
        // subscription from setupTimeHandler.
        binding.startTimeCell.setOnClickListener {
            timeHandler.onStartTimeCellClicked()
        }
    }

    private fun setupEndTime() {
        binding.endTimeCell.setOnClickListener {
            timeHandler.onEndTimeCellClicked()
        }
    }

    private fun setupLocationField() {
        /**
         * Start location process.
         */
        binding.eventLocationText.setOnClickListener {
            // The result arrives later as a LocationSelected event, handled in
            // setupLocationHandler.
            locationHandler.startLocationProcess()
        }
    }

    private fun setupDifficultyLevel() {
        // Built once per view. Every click reuses this selector, starting from the level currently
        // held in the view model.
        val levelSelector = EventLevelSelector(
            requireContext()!!,
            childFragmentManager!!
        )
        // Each click adds a new subscription to autoDisposable. The result is a pair whose index
        // goes to the view model and whose label goes to the cell.
        binding.difficultyLevelCell.setOnClickListener {
            autoDisposable.add(
                levelSelector.select(sharedViewModel.difficultyLevel)
                    .subscribe(
                        { (index, item) ->
                            sharedViewModel.setLevel(index)
                            binding.difficultyLevelCell.setEndText(
                                item.ifEmpty { getString(R.string.create_event_field_hint_select) }
                            )
                        },
                        { throwable ->
                            logE(this, "Error selecting difficulty level", throwable)
                        }
                    )
            )
        }
    }

    private fun setupActivity() {
        val activitySelector = EventActivityTypeSelector(
            requireContext()!!,
            childFragmentManager!!
        )
        // Works like the level selector, but the chosen label is shown as is, with no select-hint
        // fallback for an empty label.
        binding.activityCell.setOnClickListener {
            autoDisposable.add(
                activitySelector.select(sharedViewModel.activityType)
                    .subscribe(
                        { (index, item) ->
                            sharedViewModel.setActivity(index)
                            binding.activityCell.setEndText(item)
                        },
                        { throwable ->
                            logE(this, "Error selecting activity type", throwable)
                        }
                    )
            )
        }
    }

    private fun setupTerrain() {
        val terrainSelector = EventTerrainSelector(
            requireContext()!!,
            childFragmentManager!!
        )
        // Works like the level selector. The terrain index goes to the view model, and an empty
        // label shows the select hint.
        binding.terrainCell.setOnClickListener {
            autoDisposable.add(
                terrainSelector.select(sharedViewModel.terrain)
                    .subscribe(
                        { (index, item) ->
                            sharedViewModel.setTerrain(index)
                            binding.terrainCell.setEndText(
                                item.ifEmpty { getString(R.string.create_event_field_hint_select) }
                            )
                        },
                        { throwable ->
                            logE(this, "Error selecting terrain", throwable)
                        }
                    )
            )
        }
    }

    private fun setupTimeHandler() {
        // Must exist before populateUI, which passes it the stored start and end times.
        timeHandler = EventDateTimeHandler(requireContext()!!)
        // Whenever either time is set, the view model is updated first and then the cell label is
        // reformatted with the same date and time patterns as populateUI.
        autoDisposable.add(
            timeHandler.eventsObservable
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { event ->
                        when (event) {
                            is EventDateTimeHandler.HandlerEvents.SetStartTime -> {
                                sharedViewModel.setStartTime(event.time)
                                binding.startTimeCell.setEndText(
                                    getString(
                                        R.string.create_event_field_subtitle_concatenating_date_time,
                                        SimpleDateFormat(EVENT_DATE_FORMAT, locale).format(event.time),
                                        SimpleDateFormat(EVENT_TIME_FORMAT, locale).format(event.time)
                                    )
                                )
                            }

                            is EventDateTimeHandler.HandlerEvents.SetEndTime -> {
                                sharedViewModel.setEndTime(event.time)
                                binding.endTimeCell.setEndText(
                                    getString(
                                        R.string.create_event_field_subtitle_concatenating_date_time,
                                        SimpleDateFormat(EVENT_DATE_FORMAT, locale).format(event.time),
                                        SimpleDateFormat(EVENT_TIME_FORMAT, locale).format(event.time)
                                    )
                                )
                            }
                        }
                    },
                    {
                        // Only logged. After an error the Rx stream ends, so no further time
                        // selections reach the form while this view exists.
                        logE(this, it)
                    }
                )
        )
    }

    private fun setupLocationHandler() {
        // Takes the fragment itself rather than a context.
        locationHandler = EventLocationHandler(this)
        autoDisposable.add(
            locationHandler.eventsObservable
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { event ->
                        when (event) {
                            is EventLocationHandler.HandlerEvents.LocationSelected -> {
                                // The view model stores the location object, while the text field
                                // shows the display text that came with the event.
                                sharedViewModel.setLocation(event.location)
                                binding.eventLocationText.setText(event.text)
                            }
                        }
                    },
                    {
                        // As with the time handler, an error ends the stream, so later location
                        // picks would no longer update the form.
                        logE(this, it)
                    }
                )
        )
    }
}
