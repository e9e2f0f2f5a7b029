/*
 * Shows a confirmation screen for ending the current training plan before switching to a new one,
 * then reports the user's choice to EndPlanViewModel. setupUI reads both plan types from the
 * launch intent, which getIntent builds. It fills the text from the current plan type and titles
 * the toolbar with the new plan's name. Button taps reach the view model as EndPlanViewEvent
 * values pushed into viewSubject. The view model's events come back on the main thread and either
 * close the screen or show a delete-failed dialog.
 */
package com.ixmevel.callevel.training.endPlan

import com.ixmevel.callevel.coaching.endPlan.TrainingPlanType

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.BulletSpan
import android.text.style.TextAppearanceSpan
import androidx.activity.viewModels
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory
import com.ixmevel.callevel.preference.settings.UserSettingsFactory
import com.ixmevel.callevel.training.R
import com.ixmevel.callevel.training.adaptiveWorkout.persistence.AdaptiveWorkoutsPersistorImpl
import com.ixmevel.callevel.training.data.database.managers.RXWorkoutsManager
import com.ixmevel.callevel.training.databinding.EndPlanBinding
import com.ixmevel.callevel.ui.base.BaseActivity
import com.ixmevel.callevel.ui.modals.BasicModalData
import com.ixmevel.callevel.modals.modal.BasicModalDialogFragment
import com.ixmevel.callevel.ui.modals.ModalDialogUIMode
import com.ixmevel.callevel.ui.modals.ModalType
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.PublishSubject

/**
 * Confirms ending the current plan before switching to another. The screen text depends on the
 * current plan type, and the current plan's name is inserted into it.
 */
class EndPlanActivity : BaseActivity() {
    /**
     * Assigned in onCreate before setupUI runs, because setupUI reads views from it.
     */
    private lateinit var binding: EndPlanBinding

    /**
     * Set only in setupUI from intent extras; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var currentPlanType: TrainingPlanType
    private lateinit var newPlanType: TrainingPlanType
    /**
     * Carries dialog button clicks to the view model once setupUI passes it to initialize; a
     * PublishSubject delivers only events emitted after a subscriber attaches.
     */
    private val viewSubject = PublishSubject.create<EndPlanViewEvent>()

    /**
     * Built lazily by viewModels on first access, in setupUI. The factory ignores modelClass and
     * casts, so it can only produce EndPlanViewModel.
     */
    private val viewModel: EndPlanViewModel by viewModels {
        object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                return EndPlanViewModel(
                    EventLoggerFactory.getEventLogger(),
                    UserSettingsFactory.getInstance(this@EndPlanActivity),
                    AdaptiveWorkoutsPersistorImpl.newInstance(this@EndPlanActivity),
                    RXWorkoutsManager.getInstance(this@EndPlanActivity)
                ) as T
            }
        }
    }
    companion object {
        private val TAG = EndPlanActivity::class.java.simpleName

        /**
         * Keys shared by getIntent and setupUI; renaming one side leaves the extra unread, and the
         * !! in setupUI then throws.
         */
        private const val CURRENT_PLAN_TYPE_KEY = "CURRENT_PLAN_TYPE"
        private const val NEW_PLAN_TYPE_KEY = "NEW_PLAN_TYPE"
        /**
         * Both plan types are required, because setupUI asserts each extra is present.
         */
        fun getIntent(
            context: Context,
            currentTrainingPlanType: TrainingPlanType,
            newPlanType: TrainingPlanType
        ) =
            Intent(context, EndPlanActivity::class.java).apply {
                putExtra(CURRENT_PLAN_TYPE_KEY, currentTrainingPlanType)
                putExtra(NEW_PLAN_TYPE_KEY, newPlanType)
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = EndPlanBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupUI()
    }

    private fun setupUI() {
        // Throws NullPointerException if the activity is started without these extras, for example
        // by an intent not built with getIntent.
        currentPlanType = intent.getParcelableExtra<TrainingPlanType>(CURRENT_PLAN_TYPE_KEY)!!
        newPlanType = intent.getParcelableExtra<TrainingPlanType>(NEW_PLAN_TYPE_KEY)!!

        // The bullet list is chosen by the plan being ended. With no else branch, every
        // TrainingPlanType subtype needs a case here.
        val currentPlanDetails = when(currentPlanType) {
            is TrainingPlanType.TrainForRace -> {
                TextUtils.concat(
                    formatBullets(getString(R.string.end_plan_current_training_plan_description_1)), "\n",
                    formatBullets(getString(R.string.end_plan_current_training_plan_description_2)), "\n",
                    formatBullets(getString(R.string.end_plan_current_training_plan_description_3)), "\n",
                    formatBullets(getString(R.string.end_plan_current_training_plan_description_4))
                )
            }
            is TrainingPlanType.RXWorkout -> {
                TextUtils.concat(
                    formatBullets(getString(R.string.end_plan_current_rx_plan_description_1)), "\n",
                    formatBullets(getString(R.string.end_plan_current_rx_plan_description_2)), "\n",
                    formatBullets(getString(R.string.end_plan_current_rx_plan_description_3)), "\n",
                    formatBullets(getString(R.string.end_plan_current_rx_plan_description_4))
                )
            }
        }

        // The title names the plan being ended. The name is formatted into the string resource so
        // makeBold can find it and style just that part.
        val currentPlanTitle = when(currentPlanType) {
            is TrainingPlanType.TrainForRace -> {
                val description = getString(R.string.end_plan_current_training_plan_description, currentPlanType.planName)
                description.makeBold(currentPlanType.planName)
            }
            is TrainingPlanType.RXWorkout -> {
                val description = getString(R.string.end_plan_current_rx_plan_description, currentPlanType.planName)
                description.makeBold(currentPlanType.planName)
            }
        }

        setSupportActionBar(binding.toolbar.toolbar)
        // The toolbar shows the plan being switched to, while the body text describes the plan
        // being ended.
        binding.toolbar.toolbar.title = newPlanType.planName
        binding.endPlanDescription.setText(currentPlanDetails)
        binding.endPlanToPlanDescription.setText(currentPlanTitle)

        // "No" closes the screen directly, without notifying the view model.
        binding.endPlanNoBtn.setOnClickListener { finish() }
        // "Yes" only opens the confirmation dialog; a delete request is sent only from that
        // dialog's primary button.
        binding.endPlanYesBtn.setOnClickListener { showDeletePlanDialog() }

        // Hands the view model its input stream; its events are then observed on the main thread
        // because finish and fragment transactions must run there.
        viewModel.initialize(viewSubject)

        autoDisposable.add(
            viewModel.events
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { processViewModelEvents(it) }
        )
    }

    /**
     * KeepPlan and DeletePlanSuccess both close the screen; only DeletePlanError keeps it open.
     */
    private fun processViewModelEvents(event: EndPlanViewModelEvent) {
        when (event) {
            is EndPlanViewModelEvent.KeepPlan -> {
                finish()
            }
            is EndPlanViewModelEvent.DeletePlanSuccess -> {
                finish()
            }
            is EndPlanViewModelEvent.DeletePlanError -> {
                onDeletePlanError()
            }
        }
    }

    private fun showDeletePlanDialog() {
        val dialogData = BasicModalData(
            modalType = ModalType.END_PLAN,
            modalUIMode = ModalDialogUIMode.NO_HEADER,
            titleID = R.string.end_plan_dialog_title,
            bodyID = R.string.end_plan_dialog_message,
            primaryBtnTextID = R.string.end_plan_dialog_delete_btn,
            auxBtnTextID = R.string.end_plan_dialog_keep_btn,
        )

        val fm = supportFragmentManager
        // Skips showing the dialog if one is already visible, so repeated taps do not stack
        // modals.
        val alreadyVisible = BasicModalDialogFragment.isDialogVisible(fm)
        if (!alreadyVisible) {
            BasicModalDialogFragment.newInstance(BasicModalDialogFragment.arguments(dialogData))
                .setPrimaryBtnOnClick {
                    // Sends the plan being ended, not newPlanType, with the delete request.
                    viewSubject.onNext(EndPlanViewEvent.DeletePlanClicked(currentPlanType))
                }
                .setSecondaryBtnOnClick { viewSubject.onNext(EndPlanViewEvent.KeepPlanClicked) }
                .show(fm, TAG)
        }
    }

    /**
     * The error dialog has only an OK button and no click handler, so dismissing it leaves this
     * screen open for another attempt.
     */
    private fun onDeletePlanError() {
        val dialogData = BasicModalData(
            modalType = ModalType.END_PLAN,
            modalUIMode = ModalDialogUIMode.NO_HEADER,
            titleID = R.string.end_plan_delete_failed_title,
            bodyID = R.string.end_plan_delete_failed_message,
            primaryBtnTextID = R.string.global_ok,
        )
        val fm = supportFragmentManager
        val alreadyVisible = BasicModalDialogFragment.isDialogVisible(fm)
        if (!alreadyVisible) {
            BasicModalDialogFragment.newInstance(BasicModalDialogFragment.arguments(dialogData)).show(fm, BasicModalDialogFragment.TAG)
        }
    }

    /**
     * Styles the whole string as one bullet item. BulletSpan takes a 40-pixel gap and the utility
     * color, and TextAppearanceSpan applies the description style; each span covers 0 to
     * description.length.
     */
    private fun formatBullets(description: String): CharSequence {
        val s = SpannableString(description)

        s.setSpan(
            BulletSpan(
                40,
                ResourcesCompat.getColor(this.resources, R.color.primaryUtilityColor, null)
            ),
            0,
            description.length,
            0
        )

        s.setSpan(
            TextAppearanceSpan(this, R.style.End_PlanDescription),
            0,
            description.length,
            0
        )

        // Concatenating with an empty string returns a spanned CharSequence that keeps both spans.
        return TextUtils.concat("", s)
    }

    /**
     * Styles the first occurrence of boldString only. For "End Plan X now" and "Plan X", start is
     * 4 and the span covers 4 to 10. boldString must appear in the receiver; otherwise indexOf
     * gives -1 and setSpan rejects the range.
     */
    private fun String.makeBold(boldString: String) : CharSequence {
        val start = this.indexOf(boldString)

        val s = SpannableString(this)
        s.setSpan(
            TextAppearanceSpan(this@EndPlanActivity, R.style.End_PlanDescription_Bold),
            start,
            start + boldString.length,
            0
        )

        return s
    }
}
