/*
 * Builds an individual virtual event by hand from form fields and writes it to the debug store.
 * Each tap on the add-race button reads the race fields and the start and end dates picked so far,
 * creates a race tied to this screen's event id, and adds it to both the races list and the
 * adapter. Delete clicks remove a race from both. Three date buttons each open a date picker and
 * keep the chosen day in a nullable field. Choosing the done menu item assembles the event from
 * the remaining fields and the collected races, saves it on the IO scheduler, and then closes the
 * screen.
 */
package com.ixmevel.callevel.virtualraces.debug.individual

import android.graphics.Color
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.pro.databinding.AddDebugIndividualVirtualEventBinding
import com.ixmevel.callevel.ui.DatePickerDialogFragment
import com.ixmevel.callevel.ui.base.BaseActivity
import com.ixmevel.callevel.virtualraces.IndividualVirtualEvent
import com.ixmevel.callevel.virtualraces.model.IndividualVirtualRace
import com.ixmevel.callevel.virtualraces.RaceModeAudioStatus
import com.ixmevel.callevel.virtualraces.VirtualEventRegistrationStatus
import com.ixmevel.callevel.virtualraces.debug.DebugVirtualEventStore
import com.jakewharton.rxbinding2.view.clicks
import io.reactivex.Maybe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.UUID

class AddDebugIndividualVirtualEventActivity : BaseActivity() {
    private lateinit var binding: AddDebugIndividualVirtualEventBinding

    private val debugStore by lazy { DebugVirtualEventStore.getInstance(this) }
    /**
     * Filled and emptied by the add and delete subscriptions; whatever it holds when done is
     * chosen becomes the event's race list.
     */
    private val races = mutableListOf<IndividualVirtualRace>()
    /**
     * Generated once per activity instance, so every race added here and the saved event share
     * this id.
     */
    private val eventUuid = UUID.randomUUID().toString()
    /**
     * Uses the default locale's SHORT date style and only formats the labels next to the date
     * buttons; stored dates stay as epoch milliseconds.
     */
    private val simpleDateFormat: DateFormat = SimpleDateFormat.getDateInstance(SimpleDateFormat.SHORT)
    /**
     * Stays null until the user confirms a date. It is read when each race is created, so picking
     * a new date later does not change races already added.
     */
    private var pickedStartDate: Long? = null
    private var pickedEndDate: Long? = null
    private var pickedCompletionDate: Long? = null

    /**
     * Appending the current millisecond count makes default names created at different moments
     * differ from one another.
     */
    private fun getDefaultRaceName(): String = "Debug Race " + System.currentTimeMillis()
    private fun getDefaultEventName(): String = "Debug Event " + System.currentTimeMillis()
    private fun getDefaultSubeventName(): String = "Debug Subevent " + System.currentTimeMillis()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = AddDebugIndividualVirtualEventBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setupView()
    }

    private fun setupView() {
        val debugRaceAdapter = DebugIndividualVirtualRaceAdapter()

        with(binding.addedRacesList) {
            adapter = debugRaceAdapter
            layoutManager = LinearLayoutManager(this@AddDebugIndividualVirtualEventActivity)
        }

        // The adapter drops the row first in doOnNext, and then the same race is removed from
        // races, so the list and the displayed rows stay in step.
        debugRaceAdapter.getDeleteRaceClicks()
            .subscribeOn(AndroidSchedulers.mainThread())
            .doOnNext { debugRaceAdapter.deleteRace(it) }
            .subscribe(
                { races.remove(it) },
                { LogUtil.e(TAG, "Error in delete race process") }
            )

        // Each click builds a race on the main thread. A distance that is not a whole number makes
        // toLong throw, which ends this subscription through its error handler, so later clicks
        // add no races.
        binding.addRaceCta.clicks()
            .map { createRace() }
            .doOnNext { races.add(it) }
            .subscribe(
                { debugRaceAdapter.addRace(it) },
                { LogUtil.e(TAG, "Error in addRace cta clicks", it) }
            )

        pickStartDate()
        pickEndDate()
        pickCompletionDate()
    }

    private fun pickCompletionDate() {
        val calendar = Calendar.getInstance()

        // The button is disabled while a picker is showing, so repeated taps cannot open a second
        // dialog. It is re-enabled either when the picker completes without a date or when a date
        // arrives.
        binding.pickCompletionDateButton.clicks()
            .doOnNext { binding.pickCompletionDateButton.isEnabled = false }
            .flatMapMaybe { pickDate().doOnComplete { binding.pickCompletionDateButton.isEnabled = true } }
            .doOnNext { binding.pickCompletionDateButton.isEnabled = true }
            .doOnNext { pickedDate ->
                calendar.timeInMillis = pickedDate
                // Reuses one calendar per button only to turn the picked milliseconds into a
                // displayable Date.
                binding.completionDateValue.text = simpleDateFormat.format(calendar.time)
            }
            .subscribe(
                { pickedCompletionDate = it },
                { LogUtil.e(TAG, "Error picking completion date", it) }
            )
    }

    private fun pickEndDate() {
        val calendar = Calendar.getInstance()

        // Same flow as the completion date, but it writes the picked value to pickedEndDate, which
        // later races read.
        binding.pickEndDateButton.clicks()
            .doOnNext { binding.pickEndDateButton.isEnabled = false }
            .flatMapMaybe { pickDate().doOnComplete { binding.pickEndDateButton.isEnabled = true } }
            .doOnNext { binding.pickEndDateButton.isEnabled = true }
            .doOnNext { pickedDate ->
                pickedDate?.let {
                    calendar.timeInMillis = it
                    binding.raceEndValue.text = simpleDateFormat.format(calendar.time)
                }
            }
            .subscribe(
                { pickedEndDate = it },
                { LogUtil.e(TAG, "Error picking start date", it) }
            )
    }

    private fun pickStartDate() {
        val calendar = Calendar.getInstance()

        // Same flow again; the picked value becomes the start date for races added afterwards.
        binding.pickStartDateButton.clicks()
            .doOnNext { binding.pickStartDateButton.isEnabled = false }
            .flatMapMaybe { pickDate().doOnComplete { binding.pickStartDateButton.isEnabled = true } }
            .doOnNext { binding.pickStartDateButton.isEnabled = true }
            .doOnNext { pickedDate ->
                pickedDate?.let {
                    calendar.timeInMillis = it
                    binding.raceStartValue.text = simpleDateFormat.format(calendar.time)
                }
            }
            .subscribe(
                { pickedStartDate = it },
                { LogUtil.e(TAG, "Error picking start date", it) }
            )
    }

    private fun pickDate(): Maybe<Long> {
        // The current date seeds the picker's initial year, month and day.
        val calendar = Calendar.getInstance()

        val datePickerFragment = DatePickerDialogFragment.newRxInstance(
            calendar[Calendar.YEAR],
            calendar[Calendar.MONTH],
            calendar[Calendar.DAY_OF_MONTH]
        )

        // The dialog is shown only on subscription, so each click opens it only when flatMapMaybe
        // subscribes. Results other than DateResultSuccess are filtered out, leaving an empty
        // Maybe that completes without a value.
        return datePickerFragment
            .dateResult
            .doOnSubscribe {
                datePickerFragment.show(
                    supportFragmentManager,
                    datePickerFragment.tag
                )
            }
            .filter { it is DatePickerDialogFragment.DateResultSuccess }
            .ofType(DatePickerDialogFragment.DateResultSuccess::class.java)
            .map {
                // Setting year, month and day keeps the time of day this calendar had when
                // pickDate was called. For example, a click at 14:30 yields the chosen day at
                // 14:30.
                calendar[it.year, it.monthOfYear] = it.dayOfMonth
                calendar.timeInMillis
            }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.vr_debug_add_event_menu, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The done item saves and returns true to consume the event; every other item goes to the
        // superclass.
        if (item.itemId == R.id.done_menu_item) {
            saveEventAndExit()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    private fun saveEventAndExit() {
        // The event is built from the field values and races as they stand at the moment done is
        // chosen.
        val virtualEvent = createVirtualEvent()

        // The store write runs on the IO scheduler. On failure a toast with the error message is
        // shown and the error is logged, and the screen finishes whether the save succeeded or
        // failed.
        debugStore.addVirtualEvent(virtualEvent)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnError { Toast.makeText(this, "Error saving event: " + it.message, Toast.LENGTH_LONG).show() }
            .subscribe(
                { finish() },
                {
                    LogUtil.e(TAG, "Error saving event", it)
                    finish()
                }
            )
    }

    private fun createRace(): IndividualVirtualRace {
        // A blank field gives 5000; otherwise the text is parsed, for example "10000" becomes
        // 10000L.
        val raceDistance = if (binding.raceDistanceEditText.text.isNotEmpty()) {
            binding.raceDistanceEditText.text.toString().toLong()
        } else {
            5000L // default distance
        }

        val raceName = if (binding.raceNameEditText.text.isNotEmpty()) {
            binding.raceNameEditText.text.toString()
        } else {
            getDefaultRaceName()
        }

        // A blank result field leaves the race without a result (null).
        val raceResult = if (binding.raceResultEditText.text.isNotEmpty()) {
            binding.raceResultEditText.text.toString()
        } else {
            null
        }

        // Positional arguments: a fresh race id, the shared event id, the name, the picked start
        // and end dates (possibly null), the distance, the result, and audio status always
        // Unsupported.
        return IndividualVirtualRace(
            UUID.randomUUID().toString(),
            eventUuid,
            raceName,
            pickedStartDate,
            pickedEndDate,
            raceDistance,
            raceResult,
            RaceModeAudioStatus.Unsupported
        )
    }

    private fun createVirtualEvent(): IndividualVirtualEvent {
        val eventName = if (binding.eventNameEditText.text.isNotEmpty()) {
            binding.eventNameEditText.text.toString()
        } else {
            getDefaultEventName()
        }

        val subeventName = if (binding.eventSubeventEditText.text.isNotEmpty()) {
            binding.eventSubeventEditText.text.toString()
        } else {
            getDefaultSubeventName()
        }

        val eventLogoUrl = if (binding.eventLogoEditText.text.isNotEmpty()) {
            binding.eventLogoEditText.text.toString()
        } else {
            DEFAULT_EVENT_LOGO_URL
        }

        // Entered text is kept only if Color.parseColor accepts it. For example, "#00FF00" is used
        // as typed, while "12345" falls back to DEFAULT_EVENT_COLOR.
        val eventColor = if (binding.eventPrimaryColorEditText.text.isNotEmpty()) {
            if (isColorValid(binding.eventPrimaryColorEditText.text.toString())) {
                binding.eventPrimaryColorEditText.text.toString()
            } else {
                DEFAULT_EVENT_COLOR
            }
        } else {
            DEFAULT_EVENT_COLOR
        }

        // Any text, including an empty field, goes through fromString; a null result falls back to
        // JOINED.
        val eventStatus = VirtualEventRegistrationStatus.fromString(binding.eventStatusEditText.text.toString())
            ?: VirtualEventRegistrationStatus.JOINED

        // Passes the races list this screen has been filling, an empty string as the second
        // argument, null as the ninth, and the picked completion date, which may be null.
        return IndividualVirtualEvent(
            eventUuid,
            "",
            eventName,
            eventLogoUrl,
            eventStatus,
            subeventName,
            races,
            eventColor,
            null,
            pickedCompletionDate
        )
    }

    /**
     * Validates the color by attempting a parse. Any exception from parseColor is logged as a
     * warning and reported as false instead of propagating.
     */
    private fun isColorValid(color: String): Boolean {
        return try {
            Color.parseColor(color)
            true
        } catch (ex: Exception) {
            LogUtil.w(TAG, "Entered color $color is not valid")
            false
        }
    }

    companion object {
        /**
         * This tag is used for every log call in this activity.
         */
        private const val TAG = "AddDebugVirtualEventActivity"
        private const val DEFAULT_EVENT_LOGO_URL = "https://cdn.raceroster.com/event-logo/dk929w33acghymu4._cropped.png"
        private const val DEFAULT_EVENT_COLOR = "f08fba"
    }
}
