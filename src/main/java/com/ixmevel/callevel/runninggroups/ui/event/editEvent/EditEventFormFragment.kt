/*
 * Edits an existing running-group event through a form whose state lives in an EditEventViewModel
 * scoped to the hosting activity, so other fragments of that activity see the same edits. onAttach
 * resolves the locale, onCreateView inflates the binding, and onViewCreated builds the date/time
 * and location handlers before wiring the UI, because prefilling and click listeners call into
 * those handlers. Text fields push each change into the view model through TextWatchers, while the
 * selectors and handlers report picks through Rx streams whose subscriptions go into
 * autoDisposable. The view model's validationState flows back to enable the next button and set
 * each field's subtitle.
 */
package com.ixmevel.callevel.runningGroups.ui.event.editEvent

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
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.pro.databinding.FragmentEditEventFormBinding
import com.ixmevel.callevel.runningGroups.domain.RunningGroupsDifficultyLevel
import com.ixmevel.callevel.runningGroups.domain.RunningGroupsEventTerrain
import com.ixmevel.callevel.runningGroups.ui.event.handlers.RGEventActivityTypeSelector
import com.ixmevel.callevel.runningGroups.ui.event.handlers.RGEventDateTimeHandler
import com.ixmevel.callevel.runningGroups.ui.event.handlers.RGEventLevelSelector
import com.ixmevel.callevel.runningGroups.ui.event.handlers.RGEventLocationHandler
import com.ixmevel.callevel.runningGroups.ui.event.handlers.RGEventTerrainSelector
import com.ixmevel.callevel.trips.model.ActivityType
import com.ixmevel.callevel.ui.base.BaseFragment
import io.reactivex.android.schedulers.AndroidSchedulers
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class EditEventFormFragment : BaseFragment() {

    /**
     * Non-null only between onCreateView and onDestroyView; the binding getter throws outside that
     * window, so no callback may touch binding after the view is gone.
     */
    private var _binding: FragmentEditEventFormBinding? = null
    internal val binding get() = _binding!!
    private lateinit var timeHandler: RGEventDateTimeHandler
    private lateinit var locationHandler: RGEventLocationHandler
    /**
     * Activity-scoped, so the edited values outlive this fragment's view and are still there for
     * the upload screen reached by the next button.
     */
    internal val sharedViewModel: EditEventViewModel by activityViewModels()
    /**
     * Set in onAttach, which runs before any view callback, so every date format below can read
     * it.
     */
    private lateinit var locale: Locale


    private fun checkValidationResult() {
        // Tied to viewLifecycleOwner so the observer is removed with the view. Each result carries
        // a string resource id per field, turned into text here; the next button is enabled only
        // while the whole result is valid.
        sharedViewModel.validationState.observe(viewLifecycleOwner) { result ->
            binding.nextBt.isEnabled = result.isValid
            binding.eventNameSubtitle.text = getString(result.eventName.subtitle)
            binding.startTimeCell.setSubtitle(getString(result.startTime.subtitle))
            binding.endTimeCell.setSubtitle(getString(result.endTime.subtitle))
            binding.eventLocationSubtitle.text = getString(result.location.subtitle)
            binding.capacitySubtitle.text = getString(result.capacity.subtitle)
            binding.emailSubtitle.text = getString(result.email.subtitle)
            binding.descriptionSubtitle.text = getString(result.description.subtitle)
        }
    }

    private fun populateUI() {
        // With no edited event the form stays blank. This runs before the TextWatchers are
        // attached in setupUI, so these setText calls do not echo the loaded values back into the
        // view model.
        sharedViewModel.getEditedEvent()?.let { event ->
            binding.eventNameInput.setText(event.name)
            event.startDateLong.let { unixTimeMilli ->
                binding.startTimeCell.isEnabled = unixTimeMilli >= System.currentTimeMillis()
                // Needs timeHandler, which setupHandlers creates before setupUI runs.
                timeHandler.updateStartTime(Date(unixTimeMilli))
                // The two patterns give a short weekday, month and day plus a 12-hour time with
                // its marker, such as "7:05PM", joined by the string resource; the same formatting
                // is repeated wherever a time is shown.
                binding.startTimeCell.setEndText(
                    getString(
                        R.string.create_event_field_subtitle_concatenating_date_time,
                        "${SimpleDateFormat("EEE, MMM d", locale).format(Date(unixTimeMilli))}",
                        "${SimpleDateFormat("h:mmaaa", locale).format(Date(unixTimeMilli))}"
                    )
                )
            }
            event.endDateLong.let { unixTimeMilli ->
                timeHandler.updateEndTime(Date(unixTimeMilli))
                binding.endTimeCell.setEndText(
                    getString(
                        R.string.create_event_field_subtitle_concatenating_date_time,
                        "${SimpleDateFormat("EEE, MMM d", locale).format(Date(unixTimeMilli))}",
                        "${SimpleDateFormat("h:mmaaa", locale).format(Date(unixTimeMilli))}"
                    )
                )
            }
            binding.eventLocationText.setText(event.location.fullDisplayName())
            binding.capacityInput.setText(event.maxCapacity.toString())
            // serverVal is used as a position in the declaration order of
            // RunningGroupsDifficultyLevel, so a level with serverVal 2 shows the label of the
            // third constant. An empty label falls back to the "select" hint.
            event.level?.let { level ->
                binding.difficultyLevelCell.setEndText(
                    RunningGroupsDifficultyLevel.values().map { difficultyLevel ->
                        getString(difficultyLevel.difficultyLevelUiStringId)
                    }.toTypedArray().get(level.serverVal).let { stringValue ->
                        stringValue.ifEmpty {
                            getString(R.string.create_event_field_hint_select)
                        }
                    }
                )
            }
            // Indexing the label list by the type's own ordinal picks the label of
            // event.activityType itself.
            binding.activityCell.setEndText(
                ActivityType.values().map { activityType ->
                    activityType.getActivityUiString(requireContext())
                }.toTypedArray().get(event.activityType.ordinal)
            )
            event.terrain?.let { terrain ->
                binding.terrainCell.setEndText(
                    RunningGroupsEventTerrain.values().map { eventTerrain ->
                        getString(eventTerrain.eventTerrainUiString)
                    }.toTypedArray().get(terrain.serverVal).let { stringValue ->
                        stringValue.ifEmpty {
                            getString(R.string.create_event_field_hint_select)
                        }
                    }
                )
            }
            // A null email leaves the input empty.
            event.email?.let { email ->
                binding.emailInput.setText(email)
            }
            binding.descriptionInput.setText(event.description)
        }

    }

    private fun setupActivity() {
        // Created once per view; every click on the cell reuses this selector.
        val rgEventActivityTypeSelector = RGEventActivityTypeSelector(requireContext(), childFragmentManager)

        binding.activityCell.setOnClickListener {
            // The current activity type is passed in as the starting choice. The selector emits an
            // (index, label) pair; only the index is stored, and the label is shown. Each click
            // adds a new subscription to autoDisposable.
            rgEventActivityTypeSelector.select(sharedViewModel.getActivityType()).subscribe(
                { (index, item) ->
                    sharedViewModel.setActivity(index)
                    binding.activityCell.setEndText(item)
                },
                { err -> logE(this, "Error selecting activity type", err) }
            ).let { autoDisposable.add(it) }
        }
    }

    private fun setupCapacity() {
        binding.capacityInput.addTextChangedListener(object: TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // An empty field skips the update, so the view model keeps the last number
                // entered. Text that is not a valid Int, including values above Int.MAX_VALUE,
                // is skipped the same way.
                if (s.toString().isNotEmpty()) {
                    s.toString().toIntOrNull()?.let { sharedViewModel.setCapacity(it) }
                }
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })
    }

    private fun setupDescription() {
        binding.descriptionInput.addTextChangedListener(object: TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Every change sends the full text, an empty string included, unlike the capacity
                // field, which ignores empty text.
                sharedViewModel.setDescription(s.toString())
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })
    }

    private fun setupDifficultyLevel() {
        val rgEventLevelSelector = RGEventLevelSelector(requireContext(), childFragmentManager)

        binding.difficultyLevelCell.setOnClickListener {
            // Same flow as the activity selector, except that an empty label is replaced by the
            // "select" hint so the cell never appears blank.
            rgEventLevelSelector.select(sharedViewModel.getDifficultyLevel()).subscribe(
                { (index, item) ->
                    sharedViewModel.setLevel(index)
                    binding.difficultyLevelCell.setEndText(
                        item.ifEmpty {
                            getString(R.string.create_event_field_hint_select)
                        }
                    )
                },
                { err -> logE(this, "Error selecting difficulty level", err) }
            ).let { autoDisposable.add(it) }
        }
    }

    private fun setupEmail() {
        binding.emailInput.addTextChangedListener(object: TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                sharedViewModel.setEmail(s.toString())
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })
    }

    private fun setupEndTime() {
        // The handler shows its picker; the chosen time comes back through its eventsObservable,
        // handled in setupTimeHandler.
        binding.endTimeCell.setOnClickListener {
            timeHandler.onEndTimeCellClicked()
        }
    }

    /**
     * Both handlers must exist before setupUI, since populateUI and the click listeners call them.
     */
    private fun setupHandlers() {
        setupTimeHandler()
        setupLocationHandler()
    }

    private fun setupLocationField() {
        binding.eventLocationText.setOnClickListener {
            locationHandler.startLocationProcess()
        }
    }

    private fun setupLocationHandler() {
        // The handler gets this fragment and reports results on an Rx stream. observeOn moves them
        // to the main thread because the callback writes to views; event types other than
        // LocationSelected are ignored.
        locationHandler = RGEventLocationHandler(this)
        locationHandler.getEventsObservable()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { event ->
                    when (event) {
                        is RGEventLocationHandler.HandlerEvents.LocationSelected -> {
                            sharedViewModel.setLocation(event.location)
                            // The view model stores the location object, while the field shows the
                            // handler's display text.
                            binding.eventLocationText.setText(event.text)
                        }
                        else -> {
                        }
                    }
                },
                {
                    // Errors are only logged; under Rx rules the stream ends after an error, so
                    // later location picks would no longer arrive.
                    logE(this, it)
                }
            ).let { autoDisposable.add(it) }
    }

    private fun setupName() {
        binding.eventNameInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                // No action needed
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                sharedViewModel.setEventName(s.toString())
            }
            override fun afterTextChanged(s: Editable?) {
                // No action needed
            }
        })
    }

    private fun setupStartTime() {
        binding.startTimeCell.setOnClickListener {
            timeHandler.onStartTimeCellClicked()
        }
    }

    private fun setupTerrain() {
        val rgEventTerrainSelector = RGEventTerrainSelector(requireContext(), childFragmentManager)

        binding.terrainCell.setOnClickListener {
            // Same pattern as the difficulty selector: the index goes to the view model, and the
            // label, or the hint when empty, goes to the cell.
            rgEventTerrainSelector.select(sharedViewModel.getTerrain()).subscribe(
            { (index, item) ->
                    sharedViewModel.setTerrain(index)
                    binding.terrainCell.setEndText(item.ifEmpty {
                        getString(R.string.create_event_field_hint_select)
                    })
                },
                { err -> logE(this, "Error selecting terrain", err) }
            ).let { autoDisposable.add(it) }
        }
    }

    private fun setupTimeHandler() {
        // event.time is a millisecond value (it is wrapped in Date), stored unchanged in the view
        // model and formatted for the matching cell.
        timeHandler = RGEventDateTimeHandler(requireContext())
        timeHandler.eventsObservable
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { event ->
                    when (event) {
                        is RGEventDateTimeHandler.HandlerEvents.SetStartTime -> {
                            sharedViewModel.setStartTime(event.time)
                            binding.startTimeCell.setEndText(
                                getString(
                                    R.string.create_event_field_subtitle_concatenating_date_time,
                                    "${SimpleDateFormat("EEE, MMM d", locale).format(Date(event.time))}",
                                    "${SimpleDateFormat("h:mmaaa", locale).format(Date(event.time))}"
                                )
                            )
                        }
                        is RGEventDateTimeHandler.HandlerEvents.SetEndTime -> {
                            sharedViewModel.setEndTime(event.time)
                            binding.endTimeCell.setEndText(
                                getString(
                                    R.string.create_event_field_subtitle_concatenating_date_time,
                                    "${SimpleDateFormat("EEE, MMM d", locale).format(Date(event.time))}",
                                    "${SimpleDateFormat("h:mmaaa", locale).format(Date(event.time))}"
                                )
                            )
                        }
                    }
                },
                { logE(this, it) }
            ).let { autoDisposable.add(it) }
    }

    /**
     * Order matters: populateUI fills the fields before the set-up calls attach their watchers,
     * and the validation observer is registered first.
     */
    private fun setupUI() {
        checkValidationResult()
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

        // Navigation itself is not checked here; the button can be tapped only while
        // validationState has it enabled.
        binding.nextBt.setOnClickListener {
            findNavController().navigate(R.id.action_formFragment_to_uploadFragment)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Read here rather than in onCreateView so it is ready before any view code formats a
        // date.
        locale = LocaleFactory.provider(context).systemLocale
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentEditEventFormBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view references when the view is destroyed while the fragment itself may live
        // on.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Handlers first, because setupUI's populateUI and click listeners use timeHandler and
        // locationHandler.
        setupHandlers()
        setupUI()
    }

    companion object
}
