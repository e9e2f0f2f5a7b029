/*
 * Lets a developer build a relay registered event by hand and save it to the debug event store.
 * Text fields supply names, logo, color, status and team, and each tap on the add-segment button
 * turns the segment fields into a segment kept both in `segments` and in the list adapter. The
 * three date buttons each open a date picker and store the chosen time, and the done menu item
 * assembles the event from the fields, segments and picked dates, then saves it off the main
 * thread and closes the screen. While the form is being filled, the store is checked so that an
 * option to add to an existing event can be shown and launched.
 */
package com.ixmevel.callevel.virtualraces.debug.relay

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import com.ixmevel.callevel.core.extensions.sumByLong
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.preference.RKPreferenceManager
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.pro.databinding.AddDebugRelayVirtualEventBinding
import com.ixmevel.callevel.ui.DatePickerDialogFragment
import com.ixmevel.callevel.ui.base.BaseActivity
import com.ixmevel.callevel.virtualraces.debug.DebugRegisteredEventStore
import com.ixmevel.callevel.virtualraces.model.EventRegistrationStatus
import com.ixmevel.callevel.virtualraces.model.RaceModeAudioStatus
import com.ixmevel.callevel.virtualraces.model.RelayRegisteredEvent
import com.ixmevel.callevel.virtualraces.model.RelayVirtualRace
import com.ixmevel.callevel.virtualraces.model.VirtualRaceSegment
import com.ixmevel.callevel.virtualraces.model.VirtualRaceSegmentStatus
import com.jakewharton.rxbinding2.view.clicks
import io.reactivex.Maybe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.UUID

/**
 * A dev only activity to add a relay registered event.
 */
class AddDebugRelayRegisteredEventActivity: BaseActivity() {
    /**
     * Resolved on first use, which is `checkForEdits` during `onCreate`; the same instance later
     * saves the event.
     */
    private val debugStore by lazy {
        DebugRegisteredEventStore.getInstance(this)
    }

    /**
     * Holds segments in the order they were added; its emptiness decides which segment gets
     * `ownSegmentUUID`, and its contents set the race's total distance.
     */
    private val segments = mutableListOf<VirtualRaceSegment>()
    /**
     * Generated once per activity instance, so the event, its race and every segment created on
     * this screen point at the same event and race IDs.
     */
    private val eventUUID: String = UUID.randomUUID().toString()
    private val raceUUID: String = UUID.randomUUID().toString()
    /**
     * Given to the first segment added while the list is empty and to the event's `segmentUUID`,
     * linking the event to that segment.
     */
    private val ownSegmentUUID: String = UUID.randomUUID().toString()
    private val simpleDateFormat = SimpleDateFormat.getDateInstance(DateFormat.SHORT)
    private lateinit var binding: AddDebugRelayVirtualEventBinding

    /**
     * Each picked date stays null until its picker returns a date, and is passed unchanged into
     * the race or event.
     */
    private var pickedStartDate: Long? = null
    private var pickedEndDate: Long? = null
    private var pickedCompletionDate: Long? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // `binding` must be set before `setupView` and `checkForEdits`, because both subscribe to
        // its views.
        binding = AddDebugRelayVirtualEventBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setupView()
        checkForEdits()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.vr_debug_add_event_menu, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if(item.itemId == R.id.done_menu_item){
            saveEventAndExit()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only the add-to-existing request is handled here; other request codes go to the
        // superclass.
        if (requestCode == ADD_TO_EXISTING_REQ_CODE) {
            if (resultCode == ADD_TO_EXISTING_DONE_RESULT_CODE) {
                /**
                 * The add to existing flow is done, no need to keep this activity anymore
                 */
                finish()
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    private fun launchAddToExistingFlow() {
        startActivityForResult(
            Intent(this, AddToExistingDebugRelayRegisteredEventActivity::class.java),
            ADD_TO_EXISTING_REQ_CODE
        )
    }

    /**
     * The add-to-existing button is hidden until the store check finishes, and its clicks are
     * subscribed only after that. Events are read while their race has at least one OPEN segment,
     * and `take(1)` stops after the first such event. An event without an OPEN segment ends the
     * check at once through `takeWhile`. `doOnEach` runs for the completion signal as well as for
     * an item, so the button is shown whenever the check ends. If the store stream neither emits
     * nor completes, clicks are never listened to.
     */
    private fun checkForEdits() {
        debugStore.relayEvents
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe {
                // hide button until check is done
                binding.addToExisting.visibility = View.GONE
            }
            .takeWhile { event ->
                event.race.segments.any { it.status == VirtualRaceSegmentStatus.OPEN }
            }
            .take(1)
            .doOnEach {
                // Runs for each notification, including completion and error, not only for a
                // matching event.
                binding.addToExisting.visibility = View.VISIBLE
            }
            .ignoreElements()
            .andThen(binding.addToExisting.clicks())
            .subscribe(
                {
                    launchAddToExistingFlow()
                },
                {
                    LogUtil.e(TAG, "Error in add to existing flow", it)
                }
            )
    }

    private fun setupView() {
        val adapter = DebugRelaySegmentAdapter()

        binding.addedSegmentsList.adapter = adapter
        binding.addedSegmentsList.layoutManager = LinearLayoutManager(this)
        // The adapter drops the row first, then the segment is removed from `segments` by
        // equality. If the first-added segment is deleted, no remaining segment carries
        // `ownSegmentUUID`, and the next segment gets it only once the list is empty again.
        adapter.deleteSegmentClicks
            .subscribeOn(AndroidSchedulers.mainThread())
            .doOnNext { adapter.deleteSegment(it) }
            .subscribe(
                { segments.remove(it) },
                { LogUtil.e(TAG, "Error in delete segment process", it) }
            )

        binding.addSegmentCta
            .clicks()
            .subscribeOn(AndroidSchedulers.mainThread())
            .map {
                // Reads the segment fields at the moment of the tap. An exception thrown here goes
                // to the error handler below, which ends this subscription.
                createSegment()
            }
            .doOnNext {
                segments.add(it)
            }
            .subscribe(
                { adapter.addSegment(it) },
                { LogUtil.e(TAG, "Error in add segment process", it) }
            )

        // Each date button gets its own independent click stream.
        pickStartDate()
        pickEndDate()
        pickCompletionDate()

    }

    private fun pickStartDate() {
        val calendar = Calendar.getInstance()
        // The button stays disabled while a picker is open, so at most one start-date dialog is
        // pending. It is enabled again on a picked date through `doOnNext`, or on dismissal
        // through the inner `doOnComplete` when the picker ends without a date.
        binding.pickStartDateButton
            .clicks()
            .doOnNext {
                // disable button to prevent multiple clicks
                binding.pickStartDateButton.isEnabled = false
            }
            .flatMapMaybe {
                pickDate().doOnComplete { binding.pickStartDateButton.isEnabled = true }
            }.doOnNext {
                // re-enable button after date picked
                binding.pickStartDateButton.isEnabled = true
            }.doOnNext {date ->
                date?.let {
                    calendar.timeInMillis = date
                    binding.raceStartValue.text = simpleDateFormat.format(calendar.time)
                }
            }
            .subscribe(
                {
                    pickedStartDate = it
                },
                {
                    LogUtil.e(TAG, "Error picking start date", it)
                }
            )

    }

    private fun pickEndDate() {
        val calendar = Calendar.getInstance()
        // Follows the same disable, pick and re-enable sequence as the start date, writing to the
        // end-date label and `pickedEndDate`.
        binding.pickEndDateButton
            .clicks()
            .doOnNext {
                // disable button to prevent multiple clicks
                binding.pickEndDateButton.isEnabled = false
            }
            .flatMapMaybe {
                pickDate().doOnComplete { binding.pickEndDateButton.isEnabled = true }
            }.doOnNext {
                // re-enable button after date picked
                binding.pickEndDateButton.isEnabled = true
            }
            .doOnNext {date ->
                date?.let {
                    calendar.timeInMillis = date
                    binding.raceEndValue.text = simpleDateFormat.format(calendar.time)
                }
            }
            .subscribe(
                {
                    pickedEndDate = it
                },
                {
                    LogUtil.e(TAG, "Error picking start date", it)
                }
            )
    }

    private fun pickCompletionDate() {
        val calendar = Calendar.getInstance()
        // Follows the same disable, pick and re-enable sequence, writing to the completion label
        // and `pickedCompletionDate`, which becomes the event's completion date.
        binding.pickCompletionDateButton
            .clicks()
            .doOnNext {
                // disable button to prevent multiple clicks
                binding.pickCompletionDateButton.isEnabled = false
            }
            .flatMapMaybe {
                pickDate().doOnComplete { binding.pickCompletionDateButton.isEnabled = true }
            }
            .doOnNext {
                // re-enable button after date picked
                binding.pickCompletionDateButton.isEnabled = true
            }
            .doOnNext {time ->
                calendar.timeInMillis = time
                binding.completionDateValue.text = simpleDateFormat.format(calendar.time)
            }
            .subscribe(
                {
                    pickedCompletionDate = it
                },
                {
                    LogUtil.e(TAG, "Error picking completion date", it)
                }
            )
    }

    /**
     * Shows a date picker opened on today's date when subscribed, and emits the chosen day as
     * epoch milliseconds. Results that are not `DateResultSuccess` are dropped, so a non-success
     * result yields no value. `Calendar.set(year, month, day)` changes only the date fields, so
     * the emitted time keeps the hour and minute of when the picker was opened.
     */
    private fun pickDate(): Maybe<Long> {
        val calendar = Calendar.getInstance()

        val datePickerDialogFragment = DatePickerDialogFragment.newRxInstance(
            calendar.get(Calendar.YEAR),
            calendar.get(Calendar.MONTH),
            calendar.get(Calendar.DAY_OF_MONTH)
        )

        return datePickerDialogFragment.dateResult
            .doOnSubscribe {
                // The dialog is shown only on subscription, so it opens once per click that
                // `flatMapMaybe` subscribes to.
                datePickerDialogFragment.show(supportFragmentManager, datePickerDialogFragment.tag)
            }
            .filter { date -> date is DatePickerDialogFragment.DateResultSuccess }
            .ofType(DatePickerDialogFragment.DateResultSuccess::class.java)
            .map { dateResultSuccess ->
                calendar.set(
                    dateResultSuccess.year,
                    dateResultSuccess.monthOfYear,
                    dateResultSuccess.dayOfMonth
                )
                calendar.timeInMillis
            }
    }

    /**
     * The event is built on the main thread from the current field values, and only the store
     * write runs on the IO scheduler. On success or failure the activity finishes; failure first
     * shows a long toast with the error message, then logs it.
     */
    private fun saveEventAndExit() {
        val registeredEvent = createRelayRegisteredEvent()
        debugStore.addRegisteredEvent(registeredEvent)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnError {
                Toast.makeText(
                    this,
                    "Error saving event: ${it.message}",
                    Toast.LENGTH_LONG
                ).show()
            }
            .subscribe(
                {
                    finish()
                },
                {
                    LogUtil.e(TAG, "Error saving event", it)
                    // exit anyway?
                    finish()
                }
            )
    }

    /**
     * Each empty text field falls back to a default. Timestamped defaults keep repeated debug
     * events apart, for example "Debug Event " followed by the current milliseconds. The event ID
     * is the shared `eventUUID`, while the second ID is new on every call.
     */
    private fun createRelayRegisteredEvent(): RelayRegisteredEvent {
        val eventName = if (binding.eventNameEditText.text.isNullOrEmpty()) {
            getDefaultEventName()
        } else {
            binding.eventNameEditText.text.toString()
        }

        val eventLogo =
            if (binding.eventLogoEditText.text.isNullOrEmpty()) {
                DEFAULT_EVENT_LOGO_URL
            } else {
                binding.eventLogoEditText.text.toString()
            }

        val subEventName =
            if (binding.eventSubeventEditText.text.isNullOrEmpty()) {
                getDefaultSubeventName()
            } else {
                binding.eventSubeventEditText.text.toString()
            }

        val virtualRace = createVirtualRace()

        // Falls back to the default when the field is empty or when `Color.parseColor` rejects the
        // text.
        val primaryColor =
            if (binding.eventPrimaryColorEditText.text.isNullOrEmpty() || !isColorValid(binding.eventPrimaryColorEditText.text.toString())) {
                DEFAULT_PRIMARY_COLOR
            } else {
                binding.eventPrimaryColorEditText.text.toString()
            }

        val teamName =
            if (binding.teamNameEditText.text.isNullOrEmpty()) {
                getDefaultTeamName()
            } else {
                binding.teamNameEditText.text.toString()
            }

        // Falls back to JOINED whenever `fromString` returns null for the entered status text.
        val status = EventRegistrationStatus.fromString(binding.eventStatusEditText.text.toString()) ?: EventRegistrationStatus.JOINED

        return RelayRegisteredEvent(
            eventUUID,
            UUID.randomUUID().toString(),
            eventName,
            eventLogo,
            status,
            subEventName,
            virtualRace,
            primaryColor,
            registrationUrl = null,
            manageTeamUrl = "https://www.raceroster.com/",
            teamJoinUrl = null,
            segmentUUID = ownSegmentUUID,
            teamName = teamName,
            completionDate = pickedCompletionDate
        )
    }

    /**
     * Total distance is the sum of `distanceMeters` over `segments`. For example, two segments
     * left at the 5000 default give 10000, and with no segments the total is 0.
     */
    private fun createVirtualRace(): RelayVirtualRace {
        val raceName = if (binding.raceNameEditText.text.isNullOrEmpty()) {
            getDefaultRaceName()
        } else {
            binding.raceNameEditText.text.toString()
        }

        val resultsUrl = if (binding.raceResultEditText.text.isNullOrEmpty()) {
            null
        } else {
            binding.raceResultEditText.text.toString()
        }

        return RelayVirtualRace(
            raceUUID,
            eventUUID,
            raceName,
            pickedStartDate,
            pickedEndDate,
            segments.sumByLong { it.distanceMeters },
            segments,
            resultsUrl,
            RaceModeAudioStatus.Unsupported
        )

    }

    /**
     * Builds one segment from the segment fields, with defaults for missing input. Distance and
     * position fall back to 5000 and 6 when the field is empty or not a number; for example, "abc"
     * in the distance field makes `toLongOrNull` return null, so 5000 is used.
     */
    private fun createSegment(): VirtualRaceSegment {
        val firstName =
            if (binding.segmentFirstNameEditText.text.isNullOrEmpty()) {
                null
            } else {
                binding.segmentFirstNameEditText.text.toString()
            }
        val lastName =
            if (binding.segmentLastNameEditText.text.isNullOrEmpty()) {
                null
            } else {
                binding.segmentLastNameEditText.text.toString()
            }
        val distanceMeters =
            if (binding.segmentDistanceEditText.text.isNullOrEmpty()) {
                5000L
            } else {
                binding.segmentDistanceEditText.text.toString().toLongOrNull() ?: 5000L
            }
        val segmentPosition =
            if (binding.segmentPositionEditText.text.isNullOrEmpty()) {
                6
            } else {
                binding.segmentPositionEditText.text.toString().toIntOrNull() ?: 6
            }
        // Empty or unmatched status text becomes OPEN when `fromString` returns null.
        val status =
            VirtualRaceSegmentStatus.fromString(binding.segmentStatusEditText.text.toString())
                ?: VirtualRaceSegmentStatus.OPEN
        // When no user is entered, a non-OPEN segment is assigned the current user's ID and an
        // OPEN one gets no runner. Entered text must parse as an Int, because `toInt` throws on
        // anything else.
        val runnerId =
            if (binding.segmentUserEditText.text.isNullOrEmpty()) {
                if (status != VirtualRaceSegmentStatus.OPEN) {
                    RKPreferenceManager.getInstance(this).userId.toInt()
                } else {
                    null
                }
            } else {
                binding.segmentUserEditText.text.toString().toInt()
            }
        // the first segment added is the user's own segment
        val segmentUUID = if (segments.isEmpty()) {
            ownSegmentUUID
        } else {
            UUID.randomUUID().toString()
        }
        val isTeamCaptain = binding.segmentTeamCaptainCheckBox.isChecked
        // Taken as typed, so an empty field gives an empty string rather than null.
        val tripId = binding.segmentTripEditText.text.toString()
        return VirtualRaceSegment(
            segmentUUID,
            eventUUID,
            raceUUID,
            firstName = firstName,
            lastName = lastName,
            "RUN",
            status,
            segmentPosition,
            distanceMeters,
            isTeamCaptain,
            runnerId,
            tripUUID = tripId
        )
    }

    private fun getDefaultEventName() = "Debug Event ${System.currentTimeMillis()}"

    private fun getDefaultRaceName() = "Debug Race ${System.currentTimeMillis()}"

    private fun getDefaultSubeventName() = "Debug Subevent ${System.currentTimeMillis()}"

    private fun getDefaultTeamName() = "The Runners ${System.currentTimeMillis()}"

    /**
     * Valid means `Color.parseColor` accepts the string; any exception it throws counts as invalid
     * and is logged as a warning.
     */
    private fun isColorValid(color: String): Boolean {
        return try {
            Color.parseColor(color)
            true
        } catch (exception: Exception) {
            LogUtil.w(TAG, "Entered color $color is not valid")
            false
        }
    }

    companion object {
        private const val TAG = "AddDebugRelayRegisteredEventActivity"
        /**
         * The add-to-existing activity is started with this request code and must return this
         * result code for this screen to finish as well.
         */
        private const val ADD_TO_EXISTING_REQ_CODE = 59
        private const val ADD_TO_EXISTING_DONE_RESULT_CODE = 18950
        private const val DEFAULT_EVENT_LOGO_URL =
            "https://cdn.raceroster.com/event-logo/dk929w33acghymu4._cropped.png"
        private const val DEFAULT_PRIMARY_COLOR = "f08fba"
    }
}
