/*
 * Collects a new group's details through tappable cells: name, e-mail and description open a text
 * dialog, activity and level open single-choice selectors, and location opens Places autocomplete.
 * Unlike the event form, this screen writes each change straight into viewModel.state through
 * update and then sends InputChanged, and the StateValidated reply sets the Next button and the
 * subtitles. Every tap is also reported to the view model as ButtonClicked with a cell name. The
 * view-created event comes from a lifecycle stream rather than a direct call, and every Rx
 * subscription goes into autoDisposable.
 */
package com.ixmevel.callevel.runningGroups.ui.admin

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.EditText
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.ViewModelLazy
import com.google.android.libraries.places.api.model.Place
import com.ixmevel.callevel.dialog.TextInputDialogEvent
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.pro.databinding.ActivityRunningGroupsCreateGroupBinding
import com.ixmevel.callevel.runningGroups.ui.event.handlers.PlacesApiWrapper
import com.ixmevel.callevel.runningGroups.ui.event.handlers.PlacesApiWrapperImpl
import com.ixmevel.callevel.runningGroups.ui.event.handlers.RGEventActivityTypeSelector
import com.ixmevel.callevel.runningGroups.ui.event.handlers.RGEventLevelSelector
import com.ixmevel.callevel.runningGroups.ui.group.CreateGroupUploadCoverActivity
import com.ixmevel.callevel.trips.model.ActivityType
import com.ixmevel.callevel.ui.ActionCell
import com.ixmevel.callevel.ui.base.BaseActivity
import com.jakewharton.rxbinding2.view.RxView
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.PublishSubject

/**
 * Running Groups: Create Group, the form of a new public group (name, location, activity, level,
 * e-mail, description) that the welcome page's Next opens. The view model checks the form after
 * each change; Next is enabled once it is valid and goes on to the cover photo step.
 */
class RunningGroupsCreateGroupActivity : BaseActivity() {

    companion object {
        val TAG: String = RunningGroupsCreateGroupActivity::class.java.simpleName

        /**
         * No extras: the form starts from whatever state the view model holds.
         */
        fun newIntent(context: Context): Intent = Intent(context, RunningGroupsCreateGroupActivity::class.java)
    }

    private lateinit var binding: ActivityRunningGroupsCreateGroupBinding
    /**
     * The relay carries view events to the view model; a PublishRelay does not buffer, so events
     * sent while nothing observes it are lost.
     */
    private val eventSubject: PublishRelay<RunningGroupsCreateGroupViewEvent> = PublishRelay.create()
    private val placesApiWrapper: PlacesApiWrapper = PlacesApiWrapperImpl()

    /**
     * Resolved lazily, on first access, which is the subscription in onCreate.
     */
    private val viewModel: RunningGroupsCreateGroupViewModel by ViewModelLazy(
        RunningGroupsCreateGroupViewModel::class,
        ViewModelStoreProvider(this),
        ViewModelFactoryProvider(ViewModelInitializer)
    )

    /** The Places search screen; a picked place goes to the view model, which checks it. */
    private val locationSearch = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            // The place is sent without InputChanged; the view model's LocationValidated reply
            // writes the location text into the cell.
            result.data?.let { eventSubject.accept(RunningGroupsCreateGroupViewEvent.LocationSelected(placesApiWrapper.getPlaceFromIntent(it))) }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityRunningGroupsCreateGroupBinding.inflate(layoutInflater)
        setContentView(binding.root)
        title = getString(R.string.create_public_running_group_text)

        // Subscribed before init, which publishes the first validation at once.
        autoDisposable.add(
            viewModel.viewModelEvents
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(RunningGroupsCreateGroupActivityLambda0(::processViewModelEvent), RunningGroupsCreateGroupActivityLambda1(ViewModelEventErrorLogger))
        )
        viewModel.init(eventSubject)

        // The stream lets only ON_CREATE through, maps it with ViewCreatedMapper and pushes the
        // result into eventSubject. Because the observer is added during onCreate, it only sees
        // events the lifecycle dispatches after that point.
        autoDisposable.add(
            lifecycleEvents()
                .filter(RunningGroupsCreateGroupActivityLambda9 { it == Lifecycle.Event.ON_CREATE })
                .map(RunningGroupsCreateGroupActivityLambda10(ViewCreatedMapper))
                .subscribe(eventSubject)
        )
        setupUI()
    }

    /**
     * Wraps the activity lifecycle as a stream; disposing the subscription runs the cancellable,
     * which removes the observer.
     */
    private fun lifecycleEvents(): Observable<Lifecycle.Event> = Observable.create { emitter ->
        val observer = LifecycleEventObserver { _, event -> emitter.onNext(event) }
        lifecycle.addObserver(observer)
        emitter.setCancellable { lifecycle.removeObserver(observer) }
    }

    private fun processViewModelEvent(event: RunningGroupsCreateGroupViewModelEvent) {
        when (event) {
            is RunningGroupsCreateGroupViewModelEvent.StateValidated -> showValidation(event.result)
            is RunningGroupsCreateGroupViewModelEvent.LocationValidated -> binding.rgCreateGroupLocation.setEndText(event.location)
        }
    }

    private fun showValidation(validation: ViewStateValidation) {
        // Next is enabled only while the whole form is valid; location, activity and level have no
        // subtitle here.
        binding.rgCreateGroupNextBtn.isEnabled = validation.isValid
        binding.rgCreateGroupName.setSubtitle(message(validation.groupName))
        binding.rgCreateGroupEmail.setSubtitle(message(validation.email))
        binding.rgCreateGroupDescription.setSubtitle(message(validation.description))
    }

    /** A result without a message (resource 0) shows no text. */
    private fun message(result: StateValidationResult): String {
        val resId = when (result) {
            is StateValidationResult.Valid -> result.validMessageResId
            is StateValidationResult.Invalid -> result.invalidMessageResId
        }
        // For example, a Valid result with validMessageResId 0 shows an empty subtitle.
        return if (resId == 0) "" else getString(resId)
    }

    /** Stores a change in the view model's form and has it checked again. */
    private fun update(change: (RunningGroupsCreateGroupViewState) -> RunningGroupsCreateGroupViewState) {
        // The new state replaces the old one in a single assignment before InputChanged is sent,
        // so the validation that follows sees the change.
        viewModel.state = change(viewModel.state)
        eventSubject.accept(RunningGroupsCreateGroupViewEvent.InputChanged)
    }

    /** A dialog with one text field; OK reports the text as a [TextInputDialogEvent.TextChanged]. */
    private fun showTextInput(titleResId: Int, current: String, onText: (String) -> Unit) {
        // A new subject for each dialog. Each call adds one more subscription to autoDisposable,
        // and Cancel emits nothing, so the field stays as it was.
        val events = PublishSubject.create<TextInputDialogEvent>()
        autoDisposable.add(
            events.ofType(TextInputDialogEvent.TextChanged::class.java)
                .subscribe(RunningGroupsCreateGroupActivityLambda2(TextChangedHandler(onText)), RunningGroupsCreateGroupActivityLambda3(TextInputDialogErrorLogger))
        )
        // Prefilled with the current value, so OK without typing sends that value back unchanged.
        val input = EditText(this).apply { setText(current) }
        AlertDialog.Builder(this)
            .setTitle(titleResId)
            .setView(input)
            .setPositiveButton(R.string.global_ok) { _, _ -> events.onNext(TextInputDialogEvent.TextChanged(input.text.toString())) }
            .setNegativeButton(R.string.global_cancel, null)
            .show()
    }

    /**
     * map is used for its side effect: it reports the tap to the view model, and accept returns
     * Unit, which the caller's handler then receives.
     */
    private fun cellClicks(cell: ActionCell, buttonType: String): Observable<Unit> =
        RxView.clicks(cell).map { eventSubject.accept(RunningGroupsCreateGroupViewEvent.ButtonClicked(buttonType)) }

    private fun setupUI() {
        // The cell shows the typed name at once; update stores it and has the form validated
        // again.
        autoDisposable.add(cellClicks(binding.rgCreateGroupName, "Name").subscribe(RunningGroupsCreateGroupActivityLambda4 { _: Unit ->
            showTextInput(R.string.running_groups_create_group_name_title, viewModel.state.name) { name ->
                binding.rgCreateGroupName.setEndText(name)
                update { it.copy(name = name) }
            }
        }, RunningGroupsCreateGroupActivityLambda5(ActionCellClickErrorLogger)))

        autoDisposable.add(cellClicks(binding.rgCreateGroupEmail, "Email").subscribe(RunningGroupsCreateGroupActivityLambda6 { _: Unit ->
            showTextInput(R.string.running_groups_create_group_email_title, viewModel.state.email) { email ->
                binding.rgCreateGroupEmail.setEndText(email)
                update { it.copy(email = email) }
            }
        }, RunningGroupsCreateGroupActivityLambda7(ActionCellClickErrorLogger10)))

        autoDisposable.add(cellClicks(binding.rgCreateGroupDescription, "Description").subscribe(RunningGroupsCreateGroupActivityLambda8 { _: Unit ->
            showTextInput(R.string.running_groups_create_group_description_title, viewModel.state.description) { description ->
                binding.rgCreateGroupDescriptionText.text = description
                update { it.copy(description = description) }
            }
        }, RunningGroupsCreateGroupActivityLambda11(ActionCellClickErrorLogger12)))

        autoDisposable.add(cellClicks(binding.rgCreateGroupActivity, "Activity").subscribe(RunningGroupsCreateGroupActivityLambda12 { _: Unit ->
            autoDisposable.add(
                RGEventActivityTypeSelector(this, supportFragmentManager).select(ActivityType.values()[viewModel.state.activitySelected])
                    .subscribe({ (index, item) ->
                        binding.rgCreateGroupActivity.setEndText(item)
                        update { it.copy(activitySelected = index) }
                    }, RunningGroupsCreateGroupActivityLambda20(SingleChoiceDialogErrorLogger))
            )
        }, RunningGroupsCreateGroupActivityLambda13(ActionCellClickErrorLogger14)))

        autoDisposable.add(cellClicks(binding.rgCreateGroupDifficulty, "Difficulty").subscribe(RunningGroupsCreateGroupActivityLambda14 { _: Unit ->
            autoDisposable.add(
                RGEventLevelSelector(this, supportFragmentManager).select(viewModel.state.levelSelected)
                    .subscribe({ (index, item) ->
                        binding.rgCreateGroupDifficulty.setEndText(item)
                        update { it.copy(levelSelected = index) }
                    }, RunningGroupsCreateGroupActivityLambda21(SingleChoiceDialogErrorLogger))
            )
        }, RunningGroupsCreateGroupActivityLambda15(ActionCellClickErrorLogger16)))

        autoDisposable.add(cellClicks(binding.rgCreateGroupLocation, "Location").subscribe(RunningGroupsCreateGroupActivityLambda16 { _: Unit ->
            placesApiWrapper.initialize(applicationContext, "YOUR_PLACES_API_KEY")
            // The same field list as the event form, plus the formatted address.
            val fields = listOf(Place.Field.ADDRESS_COMPONENTS, Place.Field.ID, Place.Field.DISPLAY_NAME, Place.Field.FORMATTED_ADDRESS, Place.Field.LOCATION)
            locationSearch.launch(placesApiWrapper.createAutocompleteIntent(this, fields))
        }, RunningGroupsCreateGroupActivityLambda17(LocationCellClickErrorLogger)))

        // Next reports ButtonClicked("Next") and then opens the cover step straight from the
        // click, without waiting for a reply. A disabled button performs no click, so
        // showValidation decides when this can run.
        autoDisposable.add(RxView.clicks(binding.rgCreateGroupNextBtn)
            .map { eventSubject.accept(RunningGroupsCreateGroupViewEvent.ButtonClicked("Next")) }
            .subscribe(RunningGroupsCreateGroupActivityLambda18 { _: Unit ->
                startActivity(Intent(this, CreateGroupUploadCoverActivity::class.java))
            }, RunningGroupsCreateGroupActivityLambda19(NextButtonErrorLogger)))
    }
}
