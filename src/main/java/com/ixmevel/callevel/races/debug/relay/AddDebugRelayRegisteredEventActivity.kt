/*
 * Builds a fake relay registered event from form input and saves it into the debug event store,
 * then closes. Segments are collected one at a time: the add button turns the segment fields into
 * a VirtualRaceSegment, stored both in the local segments list and the list adapter, and delete
 * clicks from the adapter remove it from both. Three date buttons each open a date dialog and
 * record the chosen millisecond value in a nullable field. On the done menu item, the event, its
 * race and the collected segments are assembled from the same per-screen UUIDs and written to the
 * store on an IO thread. A second entry point opens an add-to-existing screen, whose button is
 * hidden while stored relay events are checked for an open segment.
 */
package com.ixmevel.callevel.races.debug.relay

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
import com.ixmevel.callevel.races.R
import com.ixmevel.callevel.races.databinding.AddDebugRelayVirtualEventBinding
import com.ixmevel.callevel.races.debug.DebugRegisteredEventStore
import com.ixmevel.callevel.virtualraces.model.EventRegistrationStatus
import com.ixmevel.callevel.races.model.RaceModeAudioStatus
import com.ixmevel.callevel.races.model.RelayRegisteredEvent
import com.ixmevel.callevel.races.model.RelayVirtualRace
import com.ixmevel.callevel.races.model.VirtualRaceSegment
import com.ixmevel.callevel.virtualraces.model.VirtualRaceSegmentStatus
import com.ixmevel.callevel.ui.DatePickerDialogFragment
import com.ixmevel.callevel.ui.base.BaseActivity
import com.jakewharton.rxbinding2.internal.AnyToUnit
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.Maybe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.text.DateFormat
import java.util.Calendar
import java.util.UUID

class AddDebugRelayRegisteredEventActivity : BaseActivity() {
    companion object {
        private const val TAG = "AddDebugRelayRegisteredEventActivity"

        /**
         * Passed to startActivityForResult and matched in onActivityResult to tell the
         * add-to-existing screen's result apart from others.
         */
        private const val REQUEST_CODE_ADD_TO_EXISTING = 59

        private const val DEFAULT_COLOR = "f08fba"

        private const val DEFAULT_LOGO =
            "https://cdn.raceroster.com/event-logo/dk929w33acghymu4._cropped.png"
        /**
         * Used for a segment whose distance field is empty or not a whole number.
         */
        private const val DEFAULT_RACE_DISTANCE = 5000L
    }

    private lateinit var binding: AddDebugRelayVirtualEventBinding

    private val debugStore by lazy { DebugRegisteredEventStore.getInstance(this) }
    /**
     * Shared by reference with the RelayVirtualRace built at save time, so the race sees every
     * segment added and not deleted before saving.
     */
    private val segments = mutableListOf<VirtualRaceSegment>()

    /**
     * Each stays null until its date button yields a date; a null goes straight into the saved
     * race or event.
     */
    private var pickedStartDate: Long? = null
    private var pickedEndDate: Long? = null
    private var pickedCompletionDate: Long? = null

    /**
     * Fixed for the life of the screen so the event, its race and every segment point at the same
     * ids.
     */
    private val eventUUID = UUID.randomUUID().toString()
    private val raceUUID = UUID.randomUUID().toString()
    /**
     * Given to the first segment created while the list is empty and saved as the event's
     * ownSegmentId, linking the event to that segment.
     */
    private val ownSegmentUUID = UUID.randomUUID().toString()

    private val simpleDateFormat: DateFormat = DateFormat.getDateInstance(DateFormat.SHORT)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = AddDebugRelayVirtualEventBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setupView()
        // Runs after setupView so the binding and its views already exist when the add-to-existing
        // button's visibility is changed.
        checkForEdits()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.vr_debug_add_event_menu, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.done_menu_item -> {
                saveEventAndExit()
                return true
            }
            else -> return super.onOptionsItemSelected(item)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            REQUEST_CODE_ADD_TO_EXISTING -> {
                // Any other result code from the add-to-existing screen leaves this screen open.
                if (resultCode == 18950) {
                    finish()
                }
            }
            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }

    private fun setupView() {
        val segmentAdapter = DebugRelaySegmentAdapter()
        binding.addedSegmentsList.adapter = segmentAdapter
        binding.addedSegmentsList.layoutManager = LinearLayoutManager(this)

        // The adapter row is dropped in doOnNext before the subscriber removes the same segment
        // from segments, keeping the list and the display matched.
        segmentAdapter.deleteSegmentClicks
            .subscribeOn(AndroidSchedulers.mainThread())
            .doOnNext { segment ->
                segmentAdapter.deleteSegment(segment)
            }
            .subscribe(
                { deletedSegment ->
                    segments.remove(deletedSegment)
                },
                { e ->
                    LogUtil.e(TAG, "Error in delete segment process", e)
                }
            )

        RxView.clicks(binding.addSegmentCta)
            .map(AnyToUnit.INSTANCE)
            .subscribeOn(AndroidSchedulers.mainThread())
            .map {
                // Reads the form at click time, so each click builds a segment from whatever the
                // fields hold then.
                createSegment()
            }
            .doOnNext { segment ->
                segments.add(segment)
            }
            .subscribe(
                { segment ->
                    segmentAdapter.addSegment(segment)
                },
                { e ->
                    LogUtil.e(TAG, "Error in add segment process", e)
                }
            )

        // Each call subscribes to its own button's clicks; nothing is picked until the user taps.
        pickStartDate()
        pickEndDate()
        pickCompletionDate()
    }

    private fun checkForEdits() {
        debugStore.relayEvents
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe {
                // Hidden from subscription until doOnEach reveals it when the stream below emits
                // or ends.
                binding.addToExisting.visibility = View.GONE
            }
            .takeWhile { relayEvent ->
                relayEvent.race.segments.any { segment -> segment.status == VirtualRaceSegmentStatus.OPEN }
            }
            .take(1L)
            .doOnEach {
                binding.addToExisting.visibility = View.VISIBLE
            }
            .ignoreElements()
            .andThen(RxView.clicks(binding.addToExisting).map(AnyToUnit.INSTANCE))
            .subscribe(
                {
                    // ignoreElements drops the event itself; only the later button clicks reach
                    // here, each opening the add-to-existing screen.
                    launchAddToExistingFlow()
                },
                { e ->
                    LogUtil.e(TAG, "Error in add to existing flow", e)
                }
            )
    }

    private fun createSegment(): VirtualRaceSegment {
        // An empty name field becomes a single space; the let turns an empty Editable into null so
        // the elvis default applies.
        val segmentName = (binding.segmentFullNameEditText.text?.let { if (it.isEmpty()) null else it }?.toString()?: " ")
        val segmentDistance = binding.segmentDistanceEditText.text?.let { if (it.isEmpty()) null else it }?.toString()?.toLongOrNull() ?: DEFAULT_RACE_DISTANCE
        // An empty or non-integer position falls back to an invite order of 6.
        val inviteOrder = binding.segmentPositionEditText.text?.let { if (it.isEmpty()) null else it }?.toString()?.toIntOrNull() ?: 6
        // fromString may return null for unknown text, in which case the segment is OPEN.
        val status = VirtualRaceSegmentStatus.fromString(binding.segmentStatusEditText.getText().toString()) ?: VirtualRaceSegmentStatus.OPEN
        val userId = if (binding.segmentUserEditText.text.isNullOrEmpty()) {
            // With an empty user field, an OPEN segment gets a null userId, and any other status
            // gets the current user's id from preferences.
            status.takeIf { it != VirtualRaceSegmentStatus.OPEN } // Segment is completed or assigned to me. Assign it to me by default.
                ?.let { _ -> RKPreferenceManager.getInstance(this).userId.toInt() }
        } else {
            binding.segmentUserEditText.text.toString().toInt()
        }

        // Only a segment created while the list is empty gets ownSegmentUUID; every later one gets
        // a fresh random id.
        val segmentUUID = if (segments.isEmpty()) {
            ownSegmentUUID
        } else {
            UUID.randomUUID().toString()
        }
        val isTeamCaptain = binding.segmentTeamCaptainCheckBox.isChecked
        val trip = binding.segmentTripEditText.text.toString()
        return VirtualRaceSegment(
            id = segmentUUID,
            eventId = eventUUID,
            raceId = raceUUID,
            fullName = segmentName,
            activityType = "RUN",
            status = status,
            inviteOrder = inviteOrder,
            distanceMeters = segmentDistance,
            isTeamCaptain = isTeamCaptain,
            userId = userId,
            trip = trip
        )
    }

    /**
     * Every empty text field falls back to a default, so saving with a blank form still produces a
     * full event.
     */
    private fun createRelayRegisteredEvent(): RelayRegisteredEvent {
        val eventName = (binding.eventNameEditText.text?.let { if (it.isEmpty()) null else it }?.toString()
            ?: getDefaultEventName())
        val organizationLogo = (binding.eventLogoEditText.text?.let { if (it.isEmpty()) null else it }?.toString()
            ?: DEFAULT_LOGO)
        val raceName = (binding.eventSubeventEditText.text?.let { if (it.isEmpty()) null else it }?.toString()
            ?: getDefaultSubeventName())
        val race = createVirtualRace()
        val teamPrimaryColor = (binding.eventPrimaryColorEditText.text?.let { if (it.isEmpty()) null else it }?.toString()
            ?.takeIf { isColorValid(it) } ?: DEFAULT_COLOR)
        val teamName = (binding.teamNameEditText.text?.let { if (it.isEmpty()) null else it }?.toString()
            ?: getDefaultTeamName())
        // Unrecognised status text yields null from fromString and so JOINED.
        val eventRegistrationStatus = EventRegistrationStatus.fromString(binding.eventStatusEditText.text.toString())
            ?: EventRegistrationStatus.JOINED
        return RelayRegisteredEvent(
            eventId = eventUUID,
            organizationId = UUID.randomUUID().toString(),
            name = eventName,
            organizationLogo = organizationLogo,
            status = eventRegistrationStatus,
            subeventName = raceName,
            race = race,
            teamPrimaryColor = teamPrimaryColor,
            eventURL = "https://www.raceroster.com/",
            ownSegmentId = ownSegmentUUID,
            teamName = teamName,
            completionDate = pickedCompletionDate
        )
    }

    private fun createVirtualRace(): RelayVirtualRace {
        // raceResult stays null when its field is empty, unlike the other fields, which get
        // defaults.
        val raceName = (binding.raceNameEditText.text?.let { if (it.isEmpty()) null else it }?.toString() ?: getDefaultRaceName())
        val raceResult = binding.raceResultEditText.text?.let { if (it.isEmpty()) null else it }?.toString()
        return RelayVirtualRace(
            id = raceUUID,
            eventId = eventUUID,
            name = raceName,
            startDate = pickedStartDate,
            endDate = pickedEndDate,
            distanceMeters = segments.sumByLong { it.distanceMeters },
            segments = segments,
            raceResults = raceResult,
            audiosStatus = RaceModeAudioStatus.Unsupported
        )
    }

    /**
     * Each default appends the current time in milliseconds, so names from saves made at different
     * moments differ.
     */
    private fun getDefaultEventName() = "Debug Event ${System.currentTimeMillis()}"
    private fun getDefaultSubeventName() = "Debug Subevent ${System.currentTimeMillis()}"
    private fun getDefaultTeamName() = "The Runners ${System.currentTimeMillis()}"
    private fun getDefaultRaceName() = "Debug Race ${System.currentTimeMillis()}"

    private fun launchAddToExistingFlow() {
        val addToExistingActivityIntent = Intent(this@AddDebugRelayRegisteredEventActivity, AddToExistingDebugRelayRegisteredEventActivity::class.java)
        startActivityForResult(addToExistingActivityIntent, REQUEST_CODE_ADD_TO_EXISTING)
    }

    private fun pickDate(): Maybe<Long> {
        // The dialog opens on today's date, and the same Calendar later receives the picked date,
        // so its time-of-day fields stay at the moment this method ran.
        val calendar = Calendar.getInstance()
        val datePicker = DatePickerDialogFragment.newRxInstance(
            calendar.get(Calendar.YEAR),
            calendar.get(Calendar.MONTH),
            calendar.get(Calendar.DAY_OF_MONTH)
        )

        return datePicker.dateResult
            .doOnSubscribe {
                // Showing the dialog in doOnSubscribe means it appears only when the returned
                // Maybe is subscribed, once per click via flatMapMaybe.
                datePicker.show(supportFragmentManager, datePicker.tag)
            }
            .filter { it is DatePickerDialogFragment.DateResultSuccess }
            .ofType(DatePickerDialogFragment.DateResultSuccess::class.java)
            .map { date ->
                calendar.set(date.year, date.monthOfYear, date.dayOfMonth)
                // The Maybe succeeds with this millisecond value or, when the dialog ends with a
                // non-success result, completes empty.
                calendar.timeInMillis
            }
    }

    private fun pickCompletionDate() {
        val calendar = Calendar.getInstance()
        RxView.clicks(binding.pickCompletionDateButton)
            .map(AnyToUnit.INSTANCE)
            .doOnNext {
                // Disabled while a dialog is open so a second tap cannot stack another picker.
                binding.pickCompletionDateButton.isEnabled = false
            }
            .flatMapMaybe { pickDate().doOnComplete { binding.pickCompletionDateButton.isEnabled = true } }
            .doOnNext {
                // Re-enabled on success here; the doOnComplete above covers a dialog closed
                // without a date, where the Maybe completes empty.
                binding.pickCompletionDateButton.isEnabled = true
            }
            .doOnNext { date ->
                calendar.timeInMillis = date
                // The label shows the date in the device's short locale format; the stored value
                // keeps full milliseconds.
                binding.completionDateValue.text = simpleDateFormat.format(calendar.time)
            }
            .subscribe(
                { date -> pickedCompletionDate = date },
                { error -> LogUtil.e(TAG, "Error picking completion date", error) }
            )
    }

    private fun pickStartDate() {
        val calendar = Calendar.getInstance()
        RxView.clicks(binding.pickStartDateButton)
            .map(AnyToUnit.INSTANCE)
            .doOnNext {
                // Same disable, re-enable and label flow as pickCompletionDate, writing
                // pickedStartDate.
                binding.pickStartDateButton.isEnabled = false
            }
            .flatMapMaybe { pickDate().doOnComplete { binding.pickStartDateButton.isEnabled = true } }
            .doOnNext {
                binding.pickStartDateButton.isEnabled = true
            }
            .doOnNext { date ->
                calendar.timeInMillis = date
                binding.raceStartValue.text = simpleDateFormat.format(calendar.time)
            }
            .subscribe(
                { date -> pickedStartDate = date },
                { error -> LogUtil.e(TAG, "Error picking start date", error) }
            )
    }

    private fun pickEndDate() {
        val calendar = Calendar.getInstance()
        RxView.clicks(binding.pickEndDateButton)
            .map(AnyToUnit.INSTANCE)
            .doOnNext {
                // Same disable, re-enable and label flow as pickCompletionDate, writing
                // pickedEndDate.
                binding.pickEndDateButton.isEnabled = false
            }
            .flatMapMaybe { pickDate().doOnComplete { binding.pickEndDateButton.isEnabled = true } }
            .doOnNext {
                binding.pickEndDateButton.isEnabled = true
            }
            .doOnNext { date ->
                calendar.timeInMillis = date
                binding.raceEndValue.text = simpleDateFormat.format(calendar.time)
            }
            .subscribe(
                { date -> pickedEndDate = date },
                { error -> LogUtil.e(TAG, "Error picking start date", error) }
            )
    }

    private fun saveEventAndExit() {
        // Built synchronously on the main thread from the current form and segments before the
        // store write is scheduled on IO.
        val relayRegisteredEvent = createRelayRegisteredEvent()
        debugStore.addRegisteredEvent(relayRegisteredEvent)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnError {
                // doOnError runs before the error consumer below, so the toast is shown first,
                // then the error is logged and the screen finishes.
                val message = "Error saving event: ${it.message}"
                Toast.makeText(this, message, Toast.LENGTH_LONG).show()
            }
            .subscribe({
                // The screen closes after a successful save as well as after a failed one.
                finish()
            }, {
                LogUtil.e(TAG, "Error saving event", it)
                finish()
            })
    }

    private fun isColorValid(colorString: String): Boolean {
        return try {
            // Used only for the exception it throws on text it cannot parse; the parsed value is
            // discarded.
            Color.parseColor(colorString)
            true
        } catch (e: Exception) {
            LogUtil.w(TAG, "Entered color $colorString is not valid")
            false
        }
    }
}
