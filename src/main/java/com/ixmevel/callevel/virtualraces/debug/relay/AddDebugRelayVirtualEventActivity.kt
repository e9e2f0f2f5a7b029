/*
 * Builds a relay virtual event from form fields and saves it to the debug store, then closes. Each
 * add-segment click turns the segment fields into a VirtualRaceSegment, which goes into both the
 * `segments` list and the adapter. Delete clicks remove it from both. The date buttons store
 * picked times in nullable fields. The done menu item assembles the race from `segments` and those
 * dates and saves it. If the store already holds a relay event with an OPEN segment, an
 * add-to-existing button appears and starts a second activity. That activity's result can also
 * close this one.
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
import com.ixmevel.callevel.virtualraces.RaceModeAudioStatus
import com.ixmevel.callevel.virtualraces.RelayVirtualEvent
import com.ixmevel.callevel.virtualraces.model.RelayVirtualRace
import com.ixmevel.callevel.virtualraces.VirtualEventRegistrationStatus
import com.ixmevel.callevel.virtualraces.model.VirtualRaceSegment
import com.ixmevel.callevel.virtualraces.model.VirtualRaceSegmentStatus
import com.ixmevel.callevel.virtualraces.debug.DebugVirtualEventStore
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.Maybe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.UUID

/**
 * All Rx subscriptions are made once, from onCreate, and stay tied to the view clicks for the
 * activity's lifetime.
 */
class AddDebugRelayVirtualEventActivity: BaseActivity() {
    private lateinit var binding: AddDebugRelayVirtualEventBinding

    /**
     * Lazy, so the store is fetched with this activity as context only on first use, after
     * construction.
     */
    private val debugStore by lazy { DebugVirtualEventStore.getInstance(this) }

    /**
     * The segments added so far, in insertion order. This must mirror the adapter: add and delete
     * change both. createSegment reads its emptiness, and createVirtualRace passes this same list
     * to the race and sums its distances.
     */
    private val segments: MutableList<VirtualRaceSegment> = mutableListOf()
    /**
     * Generated once per activity instance. eventUUID and raceUUID are written into every segment,
     * the race and the event, which links them.
     */
    private val eventUUID: String = UUID.randomUUID().toString()
    private val raceUUID: String = UUID.randomUUID().toString()
    /**
     * Given to a segment created while `segments` is empty, and passed as the event's own segment
     * ID.
     */
    private val ownSegmentUUID: String = UUID.randomUUID().toString()

    /**
     * Each stays null until its picker returns a date, and is passed on unchanged, so an unpicked
     * date reaches the model as null.
     */
    private var pickedStartDate: Long? = null
    private var pickedEndDate: Long? = null
    private var pickedCompletionDate: Long? = null

    /**
     * Used only to format the date labels, in the locale's short style.
     */
    private val simpleDateFormat: DateFormat = SimpleDateFormat.getDateInstance(SimpleDateFormat.SHORT)

    /**
     * These are getters, not stored values, so each read embeds the current millis. Two events
     * saved seconds apart therefore get different default names.
     */
    private val defaultRaceName get() = "Debug Race ${System.currentTimeMillis()}"

    private val defaultEventName get() = "Debug Event ${System.currentTimeMillis()}"

    private val defaultSubeventName get() = "Debug Subevent ${System.currentTimeMillis()}"

    private val defaultTeamName get() = "The Runners ${System.currentTimeMillis()}"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = AddDebugRelayVirtualEventBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setupView()

        checkForEdits()
    }

    /**
     * Each click disables the button and opens a picker. A cancelled picker completes the Maybe
     * empty and triggers doOnComplete. A picked date arrives as onSuccess, which does not call
     * doOnComplete, so the later doOnNext re-enables the button instead.
     */
    private fun pickCompletionDate() {
        val calendar = Calendar.getInstance()

        RxView.clicks(binding.pickCompletionDateButton)
            .map { }
            .doOnNext { binding.pickCompletionDateButton.isEnabled = false }
            .flatMapMaybe { pickDate().doOnComplete { binding.pickCompletionDateButton.isEnabled = true } }
            .doOnNext { binding.pickCompletionDateButton.isEnabled = true }
            .doOnNext {
                // The calendar is reused only to turn the millis into a Date for the label.
                calendar.timeInMillis = it
                binding.completionDateValue.text = simpleDateFormat.format(calendar.time)
            }
            .subscribe(
                { pickedCompletionDate = it },
                { LogUtil.e(TAG, "Error picking completion date", it) }
            )
    }

    private fun pickEndDate() {
        val calendar = Calendar.getInstance()

        RxView.clicks(binding.pickEndDateButton)
            .map { }
            .doOnNext { binding.pickEndDateButton.isEnabled = false }
            .flatMapMaybe { pickDate().doOnComplete { binding.pickEndDateButton.isEnabled = true } }
            .doOnNext { binding.pickEndDateButton.isEnabled = true }
            .doOnNext {
                calendar.timeInMillis = it
                binding.raceEndValue.text = simpleDateFormat.format(calendar.time)
            }
            .subscribe(
                { pickedEndDate = it },
                { LogUtil.e(TAG, "Error picking start date", it) }
            )
    }

    private fun pickStartDate() {
        val calendar = Calendar.getInstance()

        RxView.clicks(binding.pickStartDateButton)
            .map { }
            .doOnNext { binding.pickStartDateButton.isEnabled = false }
            .flatMapMaybe { pickDate().doOnComplete { binding.pickStartDateButton.isEnabled = true } }
            .doOnNext { binding.pickStartDateButton.isEnabled = true }
            .doOnNext {
                calendar.timeInMillis = it
                binding.raceStartValue.text = simpleDateFormat.format(calendar.time)
            }
            .subscribe(
                { pickedStartDate = it },
                { LogUtil.e(TAG, "Error picking start date", it) }
            )
    }

    /**
     * Binds the adapter to the list, then wires the add and delete clicks and the three date
     * buttons.
     */
    private fun setupView() {

        val segmentAdapter = DebugRelaySegmentAdapter()
        binding.addedSegmentsList.adapter = segmentAdapter
        binding.addedSegmentsList.layoutManager = LinearLayoutManager(this)

        // The adapter row is removed first, then `segments.remove` drops the first element equal
        // to the emitted segment.
        segmentAdapter.deleteSegmentClicks
            .subscribeOn(AndroidSchedulers.mainThread())
            .doOnNext { segmentAdapter.deleteSegment(it) }
            .subscribe(
                { segments.remove(it) },
                { LogUtil.e(TAG, "Error in delete segment process", it) }
            )

        // Field parsing runs inside map. Non-numeric distance, position or user text makes
        // toLong/toInt throw there, which ends this subscription with the logged error.
        RxView.clicks(binding.addSegmentCta)
            .map { }
            .subscribeOn(AndroidSchedulers.mainThread())
            .map {
                createSegment()
            }
            .doOnNext(segments::add)
            .subscribe(
                { segmentAdapter.addSegment(it) },
                { LogUtil.e(TAG, "Error in add segment process", it) }
            )

        pickStartDate()
        pickEndDate()
        pickCompletionDate()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.vr_debug_add_event_menu, menu)
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Returning true marks the done item as handled after the save is started.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean =
        if (item.itemId == R.id.done_menu_item) {
            saveEventAndExit()
            true
        } else {
            super.onOptionsItemSelected(item)
        }

    /**
     * Request code 59 matches launchAddToExistingFlow. Only result code 18950 closes this
     * activity; any other result leaves the form open.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == 59) {
            if (resultCode == 18950) {
                finish()
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * The button is hidden when the query is subscribed. The first stored relay event whose race
     * has any OPEN segment shows it. From then on, every click on it launches the add-to-existing
     * flow. With no matching event the button stays hidden.
     */
    private fun checkForEdits() {
        debugStore.getRelayEvents()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { binding.addToExisting.visibility = View.GONE }
            .filter { race -> race.race.segments.any { it.status == VirtualRaceSegmentStatus.OPEN } }
            .take(1)
            .doOnNext { binding.addToExisting.visibility = View.VISIBLE }
            .flatMap { RxView.clicks(binding.addToExisting).map { } }
            .subscribe(
                { launchAddToExistingFlow() },
                { LogUtil.e(TAG, "Error in add to existing flow", it) }
            )
    }

    /**
     * The dialog is shown only when the returned Maybe is subscribed, and it starts on today's
     * date. Non-success results are dropped, so the Maybe completes empty.
     */
    private fun pickDate(): Maybe<Long> {
        val date = Calendar.getInstance()
        val pickerDialogFragment = DatePickerDialogFragment.newRxInstance(
            date[Calendar.YEAR], date[Calendar.MONTH], date[Calendar.DAY_OF_MONTH]
        )

        return pickerDialogFragment
            .dateResult
            .doOnSubscribe { pickerDialogFragment.show(supportFragmentManager, pickerDialogFragment.tag) }
            .filter { it is DatePickerDialogFragment.DateResultSuccess }
            .ofType<DatePickerDialogFragment.DateResultSuccess>(DatePickerDialogFragment.DateResultSuccess::class.java)
            .map {
                // Only year, month and day are set, so the calendar keeps the time of day at which
                // pickDate was called. The result is the chosen day at that clock time.
                date[it.year, it.monthOfYear] = it.dayOfMonth
                date.timeInMillis
            }
    }

    private fun launchAddToExistingFlow() {
        val intent = Intent(this, AddToExistingDebugRelayVirtualEventActivity::class.java)
        startActivityForResult(intent, 59)
    }

    /**
     * Blank fields take defaults: distance 5000, position 6, status OPEN when the text does not
     * parse. A typed user ID is used as entered. Otherwise a non-OPEN segment gets the stored user
     * ID, and an OPEN segment gets null. So with status and user both blank, the segment is OPEN
     * with no user.
     */
    private fun createSegment(): VirtualRaceSegment {
        val firstName = if (binding.segmentFirstNameEditText.text.isNotEmpty()) binding.segmentFirstNameEditText.text.toString() else null
        val lastName = if (binding.segmentLastNameEditText.text.isNotEmpty()) binding.segmentLastNameEditText.text.toString() else null
        val distance = if (binding.segmentDistanceEditText.text.isNotEmpty()) binding.segmentDistanceEditText.text.toString().toLong() else 5000L
        val position = if (binding.segmentPositionEditText.text.isNotEmpty()) binding.segmentPositionEditText.text.toString().toInt() else 6
        val status = VirtualRaceSegmentStatus.fromString(binding.segmentStatusEditText.text.toString()) ?: VirtualRaceSegmentStatus.OPEN
        val userId = if (binding.segmentUserEditText.text.isNotEmpty())
            binding.segmentUserEditText.text.toString().toInt()
        else if (status != VirtualRaceSegmentStatus.OPEN) {
            RKPreferenceManager.getInstance(this).userId.toInt()
        } else null
        // Any segment created while the list is empty gets ownSegmentUUID, including after every
        // earlier segment was deleted. Later segments get fresh IDs.
        val ownUUID = if (segments.isEmpty()) ownSegmentUUID else UUID.randomUUID().toString()
        val isCaptain = binding.segmentTeamCaptainCheckBox.isChecked

        return VirtualRaceSegment(
            ownUUID,
            eventUUID,
            raceUUID,
            firstName,
            lastName,
            "RUN",
            status,
            position,
            distance,
            isCaptain,
            userId,
            binding.segmentTripEditText.text.toString()
        )
    }

    /**
     * The event is built here on the main thread, where the views are read. Only the store call
     * runs on io. On error a toast is shown and the error is logged, and the activity finishes on
     * both success and failure.
     */
    private fun saveEventAndExit() {
        debugStore.addVirtualEvent(createVirtualEvent())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnError { Toast.makeText(this, "Error saving event: ${it.message}", Toast.LENGTH_LONG).show() }
            .subscribe(
                { finish() },
                {
                    LogUtil.e(TAG, "Error saving event", it)
                    finish()
                }
            )
    }

    /**
     * Blank text fields fall back to the shown defaults or timestamped names. The status falls
     * back to JOINED when it does not parse.
     */
    private fun createVirtualEvent(): RelayVirtualEvent {
        val eventName = if (binding.eventNameEditText.text.isNotEmpty()) binding.eventNameEditText.text.toString() else defaultEventName
        val logoUrl = if (binding.eventLogoEditText.text.isNotEmpty()) binding.eventLogoEditText.text.toString() else "https://cdn.raceroster.com/event-logo/dk929w33acghymu4._cropped.png"
        val subeventName = if (binding.eventSubeventEditText.text.isNotEmpty()) binding.eventSubeventEditText.text.toString() else defaultSubeventName
        val race = createVirtualRace()
        // A non-empty colour is kept exactly as typed only if isColorValid accepts it. Otherwise,
        // and when the field is empty, the fixed hex string is used.
        val primaryColor = if (binding.eventPrimaryColorEditText.text.isNotEmpty())
            if (isColorValid(binding.eventPrimaryColorEditText.text.toString()))
                binding.eventPrimaryColorEditText.text.toString()
            else "f08fba"
        else "f08fba"
        val ownTeamName = if (binding.teamNameEditText.text.isNotEmpty()) binding.teamNameEditText.text.toString() else defaultTeamName
        val eventStatus = VirtualEventRegistrationStatus.fromString(binding.eventStatusEditText.text.toString()) ?: VirtualEventRegistrationStatus.JOINED

        // The second ID is freshly random on each call, unlike eventUUID, which is fixed for this
        // activity instance.
        return RelayVirtualEvent(
            eventUUID,
            UUID.randomUUID().toString(),
            eventName,
            logoUrl,
            eventStatus,
            subeventName,
            race,
            primaryColor,
            null,
            "https://www.raceroster.com/",
            null,
            ownSegmentUUID,
            ownTeamName,
            pickedCompletionDate
        )
    }

    /**
     * The total distance is the sum of segment distances. For example, two segments left at the
     * 5000 default give 10000, and no segments give 0.
     */
    private fun createVirtualRace(): RelayVirtualRace {
        val raceName = if (binding.raceNameEditText.text.isNotEmpty()) binding.raceNameEditText.text.toString() else defaultRaceName
        val raceResult = if (binding.raceResultEditText.text.isNotEmpty()) binding.raceResultEditText.text.toString() else null

        return RelayVirtualRace(
            raceUUID,
            eventUUID,
            raceName,
            pickedStartDate,
            pickedEndDate,
            segments.sumByLong { it.distanceMeters },
            segments,
            raceResult,
            RaceModeAudioStatus.Unsupported
        )
    }

    // Opaque colors parse to negative ints, so any non-zero result counts as valid
    private fun isColorValid(color: String): Boolean =
        try {
            Color.parseColor(color) != 0
        } catch (e: Exception) {
            // Any exception from parseColor, such as text it cannot parse, is logged as a warning
            // and reported as invalid, so the caller falls back to the default colour.
            LogUtil.w(TAG, "Entered color $color is not valid")
            false
        }

    /**
     * Tag shared by every log call in this activity.
     */
    companion object {
        private const val TAG = "AddDebugRelayVirtualEventActivity"
    }
}
