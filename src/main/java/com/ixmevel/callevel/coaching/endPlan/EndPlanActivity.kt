/*
 * Shows a screen that asks whether to end the current training plan before switching to a new one,
 * then passes the user's answer to a view model and reacts to its reply. getIntent puts both plan
 * types into the intent as parcelable extras. onCreate inflates the binding before setupUI reads
 * those extras and fills in the bulleted and bolded text. Dialog button taps are pushed into a
 * PublishSubject that the view model receives through initialize. The view model's events,
 * observed on the main thread, either close the screen or open an error dialog.
 */
package com.ixmevel.callevel.coaching.endPlan

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.BulletSpan
import android.text.style.TextAppearanceSpan
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.ViewModelProvider
import com.ixmevel.callevel.coaching.adaptiveWorkout.AdaptiveWorkoutDatabaseManager
import com.ixmevel.callevel.database.managers.RXWorkoutsManager
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory
import com.ixmevel.callevel.preference.settings.UserSettingsFactory
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.pro.databinding.EndPlanBinding
import com.ixmevel.callevel.ui.base.BaseActivity
import com.ixmevel.callevel.modals.modal.BasicModalData
import com.ixmevel.callevel.modals.modal.BasicModalDialogFragment
import com.ixmevel.callevel.ui.modals.ModalDialogUIMode
import com.ixmevel.callevel.ui.modals.ModalType
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject

class EndPlanActivity : BaseActivity() {
    private lateinit var binding: EndPlanBinding
    /**
     * A hot subject: it holds no history, so only subscribers present when onNext is called see an
     * event. It is fed only from the delete dialog's button callbacks.
     */
    private val viewSubject: PublishSubject<EndPlanViewEvent> = PublishSubject.create()

    // View model scoped to this activity's store, built by a factory that wires its dependencies
    private val viewModel: EndPlanViewModel by ViewModelLazy(
        EndPlanViewModel::class,
        { viewModelStore },
        {
            // The factory ignores modelClass and always builds EndPlanViewModel, so the unchecked
            // cast holds only because this delegate asks for that class.
            object : ViewModelProvider.Factory {
                @Suppress("UNCHECKED_CAST")
                override fun <T : ViewModel> create(modelClass: Class<T>): T {
                    return EndPlanViewModel(
                        eventLogger = EventLoggerFactory.eventLogger,
                        userSettings = UserSettingsFactory.getInstance(this@EndPlanActivity),
                        adaptiveWorkoutDatabaseManager = AdaptiveWorkoutDatabaseManager(this@EndPlanActivity),
                        rxWorkoutsManager = RXWorkoutsManager.getInstance(this@EndPlanActivity)
                    ) as T
                }
            }
        }
    )

    /**
     * Set in setupUI. The delete dialog's primary-button callback reads it later, so it is
     * assigned by then.
     */
    private lateinit var currentPlanType: TrainingPlanType
    private lateinit var newPlanType: TrainingPlanType

    private fun setupUI() {
        // The !! throws if either extra is missing, so the activity must be started with an intent
        // from getIntent.
        currentPlanType = intent.getParcelableExtra<TrainingPlanType>(
            CURRENT_PLAN_TYPE
        )!!
        newPlanType = intent.getParcelableExtra<TrainingPlanType>(
            NEW_PLAN_TYPE
        )!!

        // The branch is picked by the type of the current plan, and the bold name in the second
        // block also comes from currentPlanType.
        when (currentPlanType) {
            is TrainingPlanType.TrainForRace -> {
                binding.endPlanDescription.text = TextUtils.concat(
                    formatBullets(getString(R.string.end_plan_current_training_plan_description_1)),
                    "\n",
                    formatBullets(getString(R.string.end_plan_current_training_plan_description_2)),
                    "\n",
                    formatBullets(getString(R.string.end_plan_current_training_plan_description_3)),
                    "\n",
                    formatBullets(getString(R.string.end_plan_current_training_plan_description_4))
                )
            }
            is TrainingPlanType.RXWorkout -> {
                binding.endPlanDescription.text = TextUtils.concat(
                    formatBullets(getString(R.string.end_plan_current_rx_plan_description_1)),
                    "\n",
                    formatBullets(getString(R.string.end_plan_current_rx_plan_description_2)),
                    "\n",
                    formatBullets(getString(R.string.end_plan_current_rx_plan_description_3)),
                    "\n",
                    formatBullets(getString(R.string.end_plan_current_rx_plan_description_4))
                )
            }
        }

        when (currentPlanType) {
            is TrainingPlanType.TrainForRace -> {
                // The plan name is both the format argument and the substring that makeBold
                // searches for, so the bold span lands on the inserted name.
                val toPlanText =
                    getString(R.string.end_plan_current_training_plan_description, currentPlanType.planName)
                binding.endPlanToPlanDescription.text = makeBold(toPlanText, currentPlanType.planName)
            }
            is TrainingPlanType.RXWorkout -> {
                val toPlanText =
                    getString(R.string.end_plan_current_rx_plan_description, currentPlanType.planName)
                binding.endPlanToPlanDescription.text = makeBold(toPlanText, currentPlanType.planName)
            }
        }

        setSupportActionBar(binding.toolbar.toolbar)
        // The toolbar shows the new plan's name, while the body text describes the current plan.
        binding.toolbar.toolbar.title = newPlanType.planName

        // Declining closes the screen at once; nothing is pushed into viewSubject.
        binding.endPlanNoBtn.setOnClickListener {
            finish()
        }

        binding.endPlanYesBtn.setOnClickListener {
            showDeletePlanDialog()
        }

        viewModel.initialize(viewSubject)
        // Events are moved to the main thread because their handlers call finish and show dialogs.
        // The subscription is added to autoDisposable.
        val disposable: Disposable = viewModel.getEvents()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { processViewModelEvents(it) }
        autoDisposable.add(disposable)
    }

    /**
     * KeepPlan and DeletePlanSuccess both close the screen. DeletePlanError leaves it open and
     * shows a dialog.
     */
    private fun processViewModelEvents(event: EndPlanViewModelEvent) {
        when (event) {
            EndPlanViewModelEvent.KeepPlan,
            EndPlanViewModelEvent.DeletePlanSuccess -> {
                finish()
            }
            EndPlanViewModelEvent.DeletePlanError -> {
                onDeletePlanError()
            }
        }
    }

    private fun showDeletePlanDialog() {
        val deletePlanData = BasicModalData(
            modalType = ModalType.END_PLAN,
            modalDialogUIMode = ModalDialogUIMode.NO_HEADER,
            titleResId = R.string.end_plan_dialog_title,
            messageResId = R.string.end_plan_dialog_message,
            primaryButtonResId = R.string.end_plan_dialog_delete_btn,
            secondaryButtonResId = R.string.end_plan_dialog_keep_btn
        )
        val dialogFragmentCompanion = BasicModalDialogFragment.Companion

        // If isDialogVisible reports a dialog on supportFragmentManager, no new one is shown, so
        // repeated taps on the yes button do not stack dialogs.
        if (!dialogFragmentCompanion.isDialogVisible(supportFragmentManager)) {
            // The primary button sends DeletePlanClicked with the current plan, and the secondary
            // button sends KeepPlanClicked. The view model's replies come back through
            // processViewModelEvents.
            dialogFragmentCompanion.newInstance(dialogFragmentCompanion.arguments(deletePlanData))
                .setPrimaryBtnOnClick { viewSubject.onNext(EndPlanViewEvent.DeletePlanClicked(currentPlanType)) }
                .setSecondaryBtnOnClick { viewSubject.onNext(EndPlanViewEvent.KeepPlanClicked) }
                .show(supportFragmentManager, TAG)
        }
    }

    private fun onDeletePlanError() {
        val errorModalData = BasicModalData(
            modalType = ModalType.END_PLAN,
            modalDialogUIMode = ModalDialogUIMode.NO_HEADER,
            titleResId = R.string.end_plan_delete_failed_title,
            messageResId = R.string.end_plan_delete_failed_message,
            primaryButtonResId = R.string.global_ok
        )
        val dialogFragmentCompanion = BasicModalDialogFragment.Companion

        if (!dialogFragmentCompanion.isDialogVisible(supportFragmentManager)) {
            // This dialog gets no button handlers, so its OK button pushes nothing into
            // viewSubject. It is tagged with the fragment companion's TAG, not the activity's.
            dialogFragmentCompanion.newInstance(dialogFragmentCompanion.arguments(errorModalData))
                .show(supportFragmentManager, dialogFragmentCompanion.TAG)
        }
    }

    /**
     * Both spans cover the whole string, so each call produces one bulleted paragraph. setupUI
     * joins four of these with "\n" so each description line gets its own bullet. The bullet gap
     * is 40 pixels, and its color is resolved with no theme.
     */
    private fun formatBullets(text: String): CharSequence {
        val spannableString = SpannableString(text)

        var bulletSpan = BulletSpan(
            40, ResourcesCompat.getColor(
                resources, R.color.primaryUtilityColor, /* theme = */ null))
        spannableString.setSpan(bulletSpan, 0, text.length, 0)

        var spannableAppearance = TextAppearanceSpan(this, R.style.End_PlanDescription)
        spannableString.setSpan(spannableAppearance, 0, text.length, 0)

        // Concatenating with an empty string still returns a CharSequence that keeps the spans set
        // above.
        return TextUtils.concat("", spannableString)
    }

    private fun makeBold(currentText: String, textToMakeBold: String): CharSequence {
        // indexOf finds the first occurrence. For example, with currentText "Ending 10K Plan now"
        // and textToMakeBold "10K Plan", the index is 7 and the span covers 7 to 15.
        val boldSpanStartingIndex = currentText.indexOf(textToMakeBold)
        val spannableString = SpannableString(currentText)
        val boldTextAppearance =
            TextAppearanceSpan(this, R.style.End_PlanDescription_Bold)
        spannableString.setSpan(
            boldTextAppearance,
            boldSpanStartingIndex,
            boldSpanStartingIndex + textToMakeBold.length,
            0
        )
        return spannableString
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The binding must be inflated and set as content before setupUI, because setupUI writes
        // to its views and registers its buttons.
        binding = EndPlanBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setupUI()
    }

    companion object {
        private val TAG = EndPlanActivity::class.java.simpleName
        private const val CURRENT_PLAN_TYPE = "CURRENT_PLAN_TYPE"
        private const val NEW_PLAN_TYPE = "NEW_PLAN_TYPE"

        /**
         * Builds the intent that writes both extras setupUI reads. Both values must be non-null
         * TrainingPlanType instances, or setupUI's !! will throw.
         */
        fun getIntent(
            context: Context,
            currentTrainingPlanType: TrainingPlanType,
            newPlanType: TrainingPlanType
        ): Intent {
            return Intent(context, EndPlanActivity::class.java).apply {
                putExtra(CURRENT_PLAN_TYPE, currentTrainingPlanType)
                putExtra(NEW_PLAN_TYPE, newPlanType)
            }
        }
    }
}
