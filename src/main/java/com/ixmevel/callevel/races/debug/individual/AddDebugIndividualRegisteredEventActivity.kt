/*
 * Builds a debug individual registered event from form input and saves it to the debug store.
 * onCreate inflates the binding and calls setupView, which subscribes to the add-race button, the
 * adapter's delete clicks and the three date-picker buttons. Each added race is built from the
 * current form fields and the dates picked so far, then kept both in the races list and in the
 * adapter. Choosing the done menu item builds the event around that same races list, saves it off
 * the main thread and finishes the activity whether the save succeeds or fails.
 */
package com.ixmevel.callevel.races.debug.individual

import android.graphics.Color
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager

import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.races.R
import com.ixmevel.callevel.races.databinding.AddDebugIndividualVirtualEventBinding
import com.ixmevel.callevel.races.debug.DebugRegisteredEventStore
import com.ixmevel.callevel.virtualraces.model.EventRegistrationStatus
import com.ixmevel.callevel.races.model.IndividualRegisteredEvent
import com.ixmevel.callevel.races.model.IndividualVirtualRace
import com.ixmevel.callevel.races.model.RaceModeAudioStatus
import com.ixmevel.callevel.ui.DatePickerDialogFragment
import com.ixmevel.callevel.ui.DatePickerDialogFragment.DateResultSuccess
import com.ixmevel.callevel.ui.base.BaseActivity
import com.jakewharton.rxbinding2.view.clicks

import io.reactivex.Maybe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.text.DateFormat
import java.util.Calendar
import java.util.UUID

class AddDebugIndividualRegisteredEventActivity : BaseActivity() {
    companion object {
        private const val TAG = "AddDebugIndividualRegisteredEventActivity"

        /**
         * Used by createRace when the distance field is empty.
         */
        private const val DEFAULT_RACE_DISTANCE = 5000L
        private const val DEFAULT_COLOR = "f08fba"
        private const val DEFAULT_LOGO = "https://cdn.raceroster.com/event-logo/dk929w33acghymu4._cropped.png"
    }

    private val debugStore: DebugRegisteredEventStore by lazy {
        DebugRegisteredEventStore.getInstance(this)
    }

    /**
     * Holds the races added so far. Add clicks append to it and delete clicks remove from it.
     * createRegisteredEvent hands this same list to the event.
     */
    private val races: MutableList<IndividualVirtualRace> = mutableListOf()
    /**
     * Generated once for each activity instance. It serves as the event id and as the parent id of
     * every race created here, so all races belong to the one saved event.
     */
    private val eventUuid = UUID.randomUUID().toString()
    /**
     * These stay null until a date is picked. createRace and createRegisteredEvent read whatever
     * value they hold at the moment they run.
     */
    private var pickedStartDate: Long? = null
    private var pickedEndDate: Long? = null
    private var pickedCompletionDate: Long? = null
    private val simpleDateFormat = DateFormat.getDateInstance(DateFormat.SHORT)
    private lateinit var binding: AddDebugIndividualVirtualEventBinding

    /**
     * The millisecond timestamp suffix keeps default names distinct between separate clicks and
     * saves.
     */
    private fun getDefaultEventName(): String {
        return "Debug Event ${System.currentTimeMillis()}"
    }

    private fun getDefaultSubeventName(): String {
        return "Debug Subevent ${System.currentTimeMillis()}"
    }

    private fun getDefaultRaceName(): String {
        return "Debug Race ${System.currentTimeMillis()}"
    }

    private fun createRace(): IndividualVirtualRace {
        // A non-numeric distance makes toLong throw. Because createRace runs inside the add-race
        // stream's map, that error reaches the stream's error handler, which logs it, and the
        // stream stops.
        val raceDistance = if (binding.raceDistanceEditText.text.isNullOrEmpty()) DEFAULT_RACE_DISTANCE else binding.raceDistanceEditText.text.toString().toLong()
        val raceName = if (binding.raceNameEditText.text.isNullOrEmpty()) getDefaultRaceName() else binding.raceNameEditText.text.toString()
        val raceResult = if (binding.raceResultEditText.text.isNullOrEmpty()) null else binding.raceResultEditText.text.toString()
        // The start and end dates are copied in when the race is added. Picking new dates
        // afterwards does not change races that were already added.
        return IndividualVirtualRace(UUID.randomUUID().toString(), eventUuid, raceName, pickedStartDate, pickedEndDate, raceDistance, raceResult, RaceModeAudioStatus.Unsupported)
    }

    private fun createRegisteredEvent(): IndividualRegisteredEvent {
        val eventName = if (binding.eventNameEditText.text.isNullOrEmpty()) getDefaultEventName() else binding.eventNameEditText.text.toString()
        val subeventName = if (binding.eventSubeventEditText.text.isNullOrEmpty()) getDefaultSubeventName() else binding.eventSubeventEditText.text.toString()
        val logo = if (binding.eventLogoEditText.text.isNullOrEmpty()) DEFAULT_LOGO else binding.eventLogoEditText.text.toString()
        // Empty input, or input that Color.parseColor rejects, falls back to DEFAULT_COLOR.
        val primaryColor = if (binding.eventPrimaryColorEditText.text.isNullOrEmpty() || !isColorValid(binding.eventPrimaryColorEditText.text.toString())) DEFAULT_COLOR else binding.eventPrimaryColorEditText.text.toString()
        // Any status text that fromString cannot map falls back to JOINED.
        val status = (EventRegistrationStatus.fromString(binding.eventStatusEditText.text.toString()) ?: EventRegistrationStatus.JOINED)

        return IndividualRegisteredEvent(eventUuid, "", eventName, logo, status, subeventName, races, primaryColor, completionDate = pickedCompletionDate)
    }

    /**
     * Any exception from Color.parseColor counts as invalid. The problem is logged as a warning
     * instead of being thrown.
     */
    private fun isColorValid(colorString: String): Boolean {
        return try {
            Color.parseColor(colorString)
            true
        } catch (e: Exception) {
            LogUtil.w(TAG, "Entered color $colorString is not valid")
            return false
        }
    }

    private fun pickCompletionDate() {
        val calendar = Calendar.getInstance()

        // The button is disabled while the dialog is open. A successful pick re-enables it in the
        // following doOnNext. A non-success result makes pickDate complete empty, and its
        // doOnComplete re-enables the button.
        binding.pickCompletionDateButton.clicks()
            .doOnNext { binding.pickCompletionDateButton.isEnabled = false }
            .flatMapMaybe { pickDate().doOnComplete { binding.pickCompletionDateButton.isEnabled = true } }
            .doOnNext { binding.pickCompletionDateButton.isEnabled = true }
            .doOnNext {
                // One calendar is reused for every pick on this button. It only formats the chosen
                // millis for display.
                calendar.timeInMillis = it
                binding.completionDateValue.text = simpleDateFormat.format(calendar.time)
            }
            .subscribe(
                { pickedCompletionDate = it },
                { LogUtil.e(TAG, "Error picking completion date", it) }
            )
    }

    private fun pickStartDate() {
        val calendar = Calendar.getInstance()

        binding.pickStartDateButton.clicks()
            .doOnNext { binding.pickStartDateButton.isEnabled = false }
            .flatMapMaybe { pickDate().doOnComplete { binding.pickStartDateButton.isEnabled = true } }
            .doOnNext { binding.pickStartDateButton.isEnabled = true }
            .doOnNext {
                if (it != null) {
                    calendar.timeInMillis = it
                    binding.raceStartValue.text = simpleDateFormat.format(calendar.time)
                }
            }
            .subscribe(
                { pickedStartDate = it },
                { LogUtil.e(TAG, "Error picking start date", it) }
            )
    }

    private fun pickEndDate() {
        val calendar = Calendar.getInstance()

        binding.pickEndDateButton.clicks()
            .doOnNext { binding.pickEndDateButton.isEnabled = false }
            .flatMapMaybe { pickDate().doOnComplete { binding.pickEndDateButton.isEnabled = true } }
            .doOnNext { binding.pickEndDateButton.isEnabled = true }
            .doOnNext {
                if (it != null) {
                    calendar.timeInMillis = it
                    binding.raceEndValue.text = simpleDateFormat.format(calendar.time)
                }
            }
            .subscribe(
                { pickedEndDate = it },
                { LogUtil.e(TAG, "Error picking end date", it) }
            )
    }

    /**
     * The dialog opens on today's date. Only a DateResultSuccess yields a value, so any other
     * result leaves an empty Maybe.
     */
    private fun pickDate(): Maybe<Long> {
        val calendar = Calendar.getInstance()

        val dialogFragment = DatePickerDialogFragment.newRxInstance(
            calendar.get(Calendar.YEAR),
            calendar.get(Calendar.MONTH),
            calendar.get(Calendar.DAY_OF_MONTH)
        )
        return dialogFragment.dateResult
            .doOnSubscribe { dialogFragment.show(supportFragmentManager, dialogFragment.tag) }
            .filter({ it is DateResultSuccess })
            .ofType(DateResultSuccess::class.java)
            .map {
                // Only year, month and day are replaced. The emitted millis keep the time of day
                // from when pickDate was called.
                calendar.set(it.year, it.monthOfYear, it.dayOfMonth)
                calendar.timeInMillis
            }
    }

    /**
     * The store call runs on the io scheduler and its result is handled on the main thread. On
     * failure, the toast is shown and the error is logged, then the activity finishes, so the
     * screen closes either way.
     */
    private fun saveEventAndExit() {
        val event = createRegisteredEvent()
        debugStore.addRegisteredEvent(event)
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

    private fun setupView() {
        val adapter = DebugIndividualVirtualRaceAdapter()
        binding.addedRacesList.adapter = adapter
        binding.addedRacesList.layoutManager = LinearLayoutManager(this)

        // The row is removed from the adapter first, then the same race is removed from the races
        // list, which keeps the two in step.
        adapter.deleteRaceClicks
            .subscribeOn(AndroidSchedulers.mainThread())
            .doOnNext {
                //remove from view
                adapter.deleteRace(it)
            }
            .subscribe(
                { removedRace ->
                    //remove from internal data
                    races.remove(removedRace)
                },
                {
                    LogUtil.e(TAG, "Error in delete race process")
                }
            )

        // Each click builds a race from the current field values. The race goes into the races
        // list before the adapter shows it.
        binding.addRaceCta.clicks()
            .map { createRace() }
            .doOnNext { races.add(it) }
            .subscribe(
                {
                    adapter.addRace(it)
                },
                {
                    LogUtil.e(TAG, "Error in addRace cta clicks", it)
                }
            )

        // Each of these calls subscribes its button's click stream once. They must run after
        // binding is set.
        pickStartDate()
        pickEndDate()
        pickCompletionDate()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // binding is lateinit and setupView reads it, so inflation has to happen first.
        binding = AddDebugIndividualVirtualEventBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupView()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.vr_debug_add_event_menu, menu)
        // The menu inflated here supplies done_menu_item, which onOptionsItemSelected handles.
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // Returning true marks the item as handled. Other items are passed to the superclass.
            R.id.done_menu_item -> {
                saveEventAndExit()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }
}
