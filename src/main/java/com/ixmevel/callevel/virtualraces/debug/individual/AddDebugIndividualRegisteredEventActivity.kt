/*
 * Backs a debug screen that builds an individual registered event with its races from form fields
 * and saves it to DebugRegisteredEventStore. onCreate inflates the binding and then calls
 * setupView, which wires the add-race and delete-race streams and three date-picker button streams
 * that store picked timestamps in activity fields. Each add-race click turns the current race
 * fields and picked start and end dates into a race in the shared races list. The done menu item
 * builds the event from that list and saves it off the main thread, and the activity finishes
 * whether or not the save succeeds.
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
import com.ixmevel.callevel.virtualraces.debug.DebugRegisteredEventStore
import com.ixmevel.callevel.virtualraces.model.EventRegistrationStatus
import com.ixmevel.callevel.virtualraces.model.IndividualRegisteredEvent
import com.ixmevel.callevel.virtualraces.model.IndividualVirtualRace
import com.ixmevel.callevel.virtualraces.model.RaceModeAudioStatus
import com.jakewharton.rxbinding2.view.RxView

import io.reactivex.Maybe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.text.DateFormat
import java.util.Calendar
import java.util.UUID

class AddDebugIndividualRegisteredEventActivity : BaseActivity() {

    /**
     * Lazy, so the store is only fetched on the first save, after the activity exists as a
     * Context.
     */
    private val debugStore by lazy { DebugRegisteredEventStore.getInstance(this) }
    private val races = mutableListOf<IndividualVirtualRace>()

    /**
     * One id per screen instance, used as the event's uuid and as every race's eventUUID so the
     * saved races point to this event.
     */
    private val eventUuid = UUID.randomUUID().toString()
    private val simpleDateFormat = DateFormat.getDateInstance(DateFormat.SHORT)
    private lateinit var binding: AddDebugIndividualVirtualEventBinding

    /**
     * Null until a date is picked, and passed on as null if the user never picks one.
     */
    private var pickedEndDate: Long? = null
    private var pickedStartDate: Long? = null
    private var pickedCompletionDate: Long? = null

    private fun createRegisteredEvent(): IndividualRegisteredEvent {
        val defaultColor = "f08fba"

        // A blank field falls back to a default, so the form can be saved with no input at all.
        val eventName = binding.eventNameEditText.text?.takeIf { it.isNotEmpty() }?.toString() ?: getDefaultEventName()
        val eventSubeventName = binding.eventSubeventEditText.text?.takeIf { it.isNotEmpty() }?.toString() ?: getDefaultSubeventName()
        val eventLogo = binding.eventLogoEditText.text?.takeIf { it.isNotEmpty() }?.toString() ?: "https://cdn.raceroster.com/event-logo/dk929w33acghymu4._cropped.png"
        // Text that Color.parseColor rejects falls back to defaultColor. For example "#12345" has
        // five hex digits, so parseColor throws and defaultColor is stored.
        val eventPrimaryColor = binding.eventPrimaryColorEditText.text?.takeIf { it.isNotEmpty() }?.let {
            if(isColorValid(binding.eventPrimaryColorEditText.text.toString())) binding.eventPrimaryColorEditText.text.toString() else defaultColor
        } ?: defaultColor
        // When fromString yields null for the typed text, the event is registered as JOINED.
        val registrationStatus = EventRegistrationStatus.fromString(binding.eventStatusEditText.text.toString()) ?: EventRegistrationStatus.JOINED

        // The event holds the same races list that the add and delete streams change, so it
        // includes every race still in the list at save time.
        return IndividualRegisteredEvent(
            uuid = eventUuid,
            externalEventUuid = "",
            logo = eventLogo,
            status = registrationStatus,
            name = eventName,
            subEventName = eventSubeventName,
            primaryColor = eventPrimaryColor,
            completionDate = pickedCompletionDate,
            races = races
        )
    }

    /**
     * Reads the picked start and end dates when the race is added. Changing a date later does not
     * affect races already in the list.
     */
    private fun createRace(): IndividualVirtualRace {
        val raceName = binding.raceNameEditText.text?.takeIf { it.isNotEmpty() }?.toString() ?: getDefaultRaceName()
        // An empty distance field gives 5000 meters.
        val raceDistance = binding.raceDistanceEditText.text?.takeIf { it.isNotEmpty() }?.toString()?.toLong() ?: 5000L
        val raceResultUrl = binding.raceResultEditText.text?.takeIf { it.isNotEmpty() }?.toString()
        val raceUUid = UUID.randomUUID().toString()

        return IndividualVirtualRace(
            uuid = raceUUid,
            eventUUID = eventUuid,
            name = raceName,
            startDate = pickedStartDate,
            endDate = pickedEndDate,
            distanceMeters = raceDistance,
            resultsUrl = raceResultUrl,
            raceModeAudioStatus = RaceModeAudioStatus.Unsupported,
        )
    }

    /**
     * The millisecond timestamp keeps default names apart when several debug items are created.
     */
    private fun getDefaultEventName(): String = "Debug Event ${System.currentTimeMillis()}"
    private fun getDefaultRaceName(): String = "Debug Race ${System.currentTimeMillis()}"
    private fun getDefaultSubeventName(): String = "Debug Subevent ${System.currentTimeMillis()}"

    /**
     * Returns false instead of throwing, so an invalid color is logged and replaced rather than
     * ending the save.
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

    private fun pickCompletionDate() {
        val calendar = Calendar.getInstance()
        // The button is disabled while the dialog is open so a second click can't stack another
        // picker. A Maybe that emits a date does not complete, so the flag is cleared on two
        // paths: doOnComplete for a cancelled dialog and the later doOnNext for a picked date.
        RxView.clicks(binding.pickCompletionDateButton)
            .map { Unit }
            .doOnNext { binding.pickCompletionDateButton.isEnabled = false }
            .flatMapMaybe { pickDate().doOnComplete { binding.pickCompletionDateButton.isEnabled = true } }
            .doOnNext { binding.pickCompletionDateButton.isEnabled = true }
            .doOnNext {
                calendar.timeInMillis = it
                binding.completionDateValue.setText(simpleDateFormat.format(calendar.time))
            }
            .subscribe({
                pickedCompletionDate = it
            }, {
                LogUtil.e(TAG, "Error picking completion date", it)
            })
    }

    /**
     * Each call builds a new dialog and a new Calendar, so picks don't share state between
     * buttons.
     */
    private fun pickDate(): Maybe<Long> {
        val calendar = Calendar.getInstance()

        val datePickerFragment = DatePickerDialogFragment.newRxInstance(
            calendar.get(Calendar.YEAR),
            calendar.get(Calendar.MONTH),
            calendar.get(Calendar.DAY_OF_MONTH)
        )

        // Only a successful pick emits a value; a cancelled dialog completes empty
        return datePickerFragment.dateResult
            .doOnSubscribe {
                // The dialog is shown only when the Maybe is subscribed, which happens once per
                // button click through flatMapMaybe.
                datePickerFragment.show(supportFragmentManager, datePickerFragment.tag)
            }
            .filter { it is DatePickerDialogFragment.DateResultSuccess }
            .ofType(DatePickerDialogFragment.DateResultSuccess::class.java)
            .map {
                // Only year, month and day are set, so the current time of day is kept. A date
                // picked at 14:30 gives that day at 14:30 local time.
                calendar.set(it.year, it.monthOfYear, it.dayOfMonth)

                calendar.timeInMillis
            }
    }

    /**
     * Same click-to-dialog flow as pickCompletionDate, but the result fills the race end label and
     * pickedEndDate.
     */
    private fun pickEndDate() {
        val calendar = Calendar.getInstance()
        RxView.clicks(binding.pickEndDateButton)
            .map { Unit }
            .doOnNext { binding.pickEndDateButton.isEnabled = false }
            .flatMapMaybe { pickDate().doOnComplete { binding.pickEndDateButton.isEnabled = true } }
            .doOnNext { binding.pickEndDateButton.isEnabled = true }
            .doOnNext {
                it?.let {
                    calendar.timeInMillis = it
                    binding.raceEndValue.setText(simpleDateFormat.format(calendar.time))
                }
            }
            .subscribe({
                pickedEndDate = it
            }, {
                LogUtil.e(TAG, "Error picking end date", it)
            })
    }

    /**
     * Same flow for the race start date, stored in pickedStartDate.
     */
    private fun pickStartDate() {
        val calendar = Calendar.getInstance()
        RxView.clicks(binding.pickStartDateButton)
            .map { Unit }
            .doOnNext { binding.pickStartDateButton.isEnabled = false }
            .flatMapMaybe { pickDate().doOnComplete { binding.pickStartDateButton.isEnabled = true } }
            .doOnNext { binding.pickStartDateButton.isEnabled = true }
            .doOnNext {
                it?.let {
                    calendar.timeInMillis = it
                    binding.raceStartValue.setText(simpleDateFormat.format(calendar.time))
                }
            }
            .subscribe({
                pickedStartDate = it
            }, {
                LogUtil.e(TAG, "Error picking start date", it)
            })
    }

    /**
     * The event is built on the main thread before the store call is moved to io, because building
     * it reads the view binding. observeOn puts the Toast and finish back on the main thread.
     */
    private fun saveEventAndExit() {
        val registeredEvent = createRegisteredEvent()
        debugStore.addRegisteredEvent(registeredEvent)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnError {
                // The Toast comes from doOnError, and then the error callback logs and still
                // finishes. A failed save shows the error message and closes the screen.
                Toast.makeText(this, "Error saving event: ${it.message}", Toast.LENGTH_LONG).show()
            }
            .subscribe({
                finish()
            }, {
                LogUtil.e(TAG, "Error saving event", it)
                finish()
            })
    }

    private fun setupView() {
        val racesListAdapter = DebugIndividualVirtualRaceAdapter()
        binding.addedRacesList.apply {
            adapter = racesListAdapter
            layoutManager = LinearLayoutManager(this@AddDebugIndividualRegisteredEventActivity)
        }

        // The row is removed from the adapter before the race is taken out of the list that the
        // event will carry.
        racesListAdapter.deleteRaceClicks
            .subscribeOn(AndroidSchedulers.mainThread())
            .doOnNext { racesListAdapter.deleteRace(it) }
            .subscribe({
                races.remove(it)
            }, {
                LogUtil.e(TAG, "Error in delete race process")
            })

        // Each click creates a race with a new uuid, adds it to races first and then shows it in
        // the list.
        RxView.clicks(binding.addRaceCta)
            .map { Unit }
            .map { createRace() }
            .doOnNext { race ->
                races.add(race)
            }
            .subscribe({
                racesListAdapter.addRace(it)
            }, {
                LogUtil.e(TAG, "Error in addRace cta clicks", it)
            })

        // These only subscribe to button clicks. No dialog opens until a button is pressed.
        pickStartDate()
        pickEndDate()
        pickCompletionDate()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding must be set before setupView, which reads it through the lateinit property.
        binding = AddDebugIndividualVirtualEventBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setupView()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.vr_debug_add_event_menu, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when(item.itemId) {
            // The done item is the only path that saves the event.
            R.id.done_menu_item -> {
                saveEventAndExit()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    companion object {
        private const val TAG = "AddDebugIndividualRegisteredEventActivity"
    }
}
