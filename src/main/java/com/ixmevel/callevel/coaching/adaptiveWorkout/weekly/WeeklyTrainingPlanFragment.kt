/*
 * Shows the current week of an adaptive training plan: a title, a date range, a weather strip, a
 * workout list and preview notes, plus an overflow item that ends the plan. The fragment holds no
 * plan logic. It builds a WeeklyAdaptivePlanPresenter in onCreateView and forwards lifecycle
 * events, clicks and picker results to it. The presenter calls back through the
 * IWeeklyTrainingPlanView methods to fill views, open screens or show dialogs. The week is loaded
 * in onStart and again whenever a local broadcast reports a finished activity or plan pull sync.
 * Ending the plan goes through a modal, leaves the stored plan and then finishes the host
 * activity.
 */
package com.ixmevel.callevel.coaching.adaptiveWorkout.weekly

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.text.format.DateFormat
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ixmevel.callevel.api.retrofit.WebServiceFactory
import com.ixmevel.callevel.coaching.TrainingPlanCompletionFragment
import com.ixmevel.callevel.coaching.adaptiveWorkout.AdaptiveWorkoutDatabaseManager
import com.ixmevel.callevel.training.adaptiveWorkout.PlanOverviewActivity
import com.ixmevel.callevel.training.adaptiveWorkout.details.AdaptiveDetailsActivity
import com.ixmevel.callevel.coaching.adaptiveWorkout.model.AdaptationPopupType
import com.ixmevel.callevel.coaching.adaptiveWorkout.model.TrainingPlanAdaptation
import com.ixmevel.callevel.coaching.adaptiveWorkout.onboarding.activties.AdaptiveOnboardingDateActivity
import com.ixmevel.callevel.core.io.BaseLongRunningIOTask
import com.ixmevel.callevel.dialog.TimePickerDialog
import com.ixmevel.callevel.io.sync.ActivityPullSync
import com.ixmevel.callevel.io.sync.AdaptivePlanPullSync
import com.ixmevel.callevel.logging.analytics.EventProperty
import com.ixmevel.callevel.logging.analytics.LoggableType
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.coaching.adaptiveWorkout.model.AdaptiveWorkout
import com.ixmevel.callevel.trips.training.coaching.adaptiveWorkout.onboarding.model.AdaptiveTrainingRaceDistanceAnswer
import com.ixmevel.callevel.ui.BaseTextView
import com.ixmevel.callevel.ui.DatePickerDialog
import com.ixmevel.callevel.ui.RKAlertDialogBuilder
import com.ixmevel.callevel.ui.base.BaseFragment
import com.ixmevel.callevel.modals.modal.BasicModalData
import com.ixmevel.callevel.modals.modal.BasicModalDialogFragment
import com.ixmevel.callevel.ui.modals.ModalDialogUIMode
import com.ixmevel.callevel.ui.modals.ModalType
import com.google.common.base.Optional

import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.Calendar
import java.util.Date

/**
 * Acts as the view half of the weekly plan screen; the view fields are only bound in onCreateView,
 * so presenter callbacks that touch them must arrive after the view exists.
 */
class WeeklyTrainingPlanFragment : BaseFragment(), IWeeklyTrainingPlanView {
    companion object {
        /**
         * Used both as the log tag and as the tag under which the end-plan modal is shown.
         */
        val TAG: String = WeeklyTrainingPlanFragment::class.java.name
    }

    private lateinit var planTitle: TextView
    private lateinit var dateRange: TextView
    private lateinit var allWorkoutsCompleteView: LinearLayout
    private lateinit var allWorkoutsCompleteText: TextView
    private lateinit var previewSeparator: View
    private lateinit var previewTopText: TextView
    private lateinit var previewBottomText: TextView
    private lateinit var weatherContainer: FrameLayout
    private lateinit var viewPlanButton: LinearLayout
    private lateinit var workoutsRecyclerView: RecyclerView
    private lateinit var loadingProgressBar: ProgressBar
    private lateinit var tripWeatherFooter: View
    private lateinit var tripWeatherFooterDescription: BaseTextView
    /**
     * Lets onPrepareOptionsMenu skip the presenter on its first call, so only later menu
     * preparations are reported as options presses.
     */
    private var isOptionsMenuCreated: Boolean = false

    /**
     * Created anew on every onCreateView and nullable, so every call goes through a safe call that
     * does nothing before the view is created.
     */
    private var presenter: IWeeklyTrainingPlanPresenter? = null
    /**
     * Set in onCreateView to the attached or newly added child fragment; updateWeather writes the
     * forecast into it.
     */
    private var weatherFragment: WeeklyWeatherFragment? = null

    /**
     * Reloads weather and workouts when an activity pull sync completes, because new activities
     * can change which workouts are done this week.
     */
    private val tripPullComplete: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            presenter?.getWeatherAndWorkoutsForWeek()
        }
    }

    /**
     * Reloads the week when an adaptive plan pull sync completes, so the list shows the freshly
     * synced plan.
     */
    private val adaptivePlanPullComplete: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            presenter?.getWeatherAndWorkoutsForWeek()
        }
    }

    /**
     * Returned by getViewEventName for analytics of this screen.
     */
    private val viewEventName: Optional<String> = Optional.of("app.training.adaptive-workout.summary")
    private val loggableType: Optional<LoggableType> = Optional.of(LoggableType.ADAPTIVE_WORKOUT)

    /**
     * Assigned in onResume and used in onPause to unregister the two receivers with the same
     * application-level manager.
     */
    private lateinit var localBroadcastManager: LocalBroadcastManager

    /**
     * Adds a text-only overflow entry whose click opens the end-plan modal and tells the presenter
     * about the click; returning true marks the item as handled.
     */
    private fun createEndPlanButton(menu: Menu) {
        menu.add(R.string.trainingPlan_endPlanButtonText)
            .setOnMenuItemClickListener {
                showDeletePlanDialog()
                onEndPlanClicked()
                return@setOnMenuItemClickListener true
            }
            .setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER)
    }

    /**
     * Uses INVISIBLE rather than GONE, so the spinner keeps its layout space and the content does
     * not shift when it toggles.
     */
    override fun displayLoadingSpinner(show: Boolean) {
        loadingProgressBar.visibility = if (show) View.VISIBLE else View.INVISIBLE
    }

    override fun getLoggableType(): Optional<LoggableType> {
        return this.loggableType
    }

    override fun getViewEventName(): Optional<String> {
        return this.viewEventName
    }

    /**
     * Does nothing while detached from a context; otherwise the chosen date comes back through
     * onActivityResult under the same request code, 231.
     */
    override fun goToExtendRaceDate(distance: AdaptiveTrainingRaceDistanceAnswer, newMinRaceDate: Date, newMaxRaceDate: Date) {
        context?.let {
            startActivityForResult(AdaptiveOnboardingDateActivity.getExtendRaceDateIntent(it, distance, newMinRaceDate, newMaxRaceDate), 231)
        }
    }

    override fun goToFullPlan() {
        startActivity(PlanOverviewActivity.getStartIntent(context))
    }

    override fun goToWorkoutDetails(workout: AdaptiveWorkout) {
        startActivity(AdaptiveDetailsActivity.createStartIntent(context, workout))
    }

    /**
     * Replaces the adapter on every load, so scroll state and old items are discarded; the list is
     * copied into a mutable list that the adapter can change in updateWorkout.
     */
    override fun loadWorkouts(workouts: List<WeeklyWorkoutsWorkoutItem>) {
        workoutsRecyclerView.adapter = WeeklyTrainingPlanWorkoutAdapter(
                workouts.toMutableList(),
                this::workoutClicked,
                this::editDateClicked,
                this::editTimeClicked)
    }

    /**
     * Only a successful result for request code 231 that carries data triggers an adaptation; the
     * selected date arrives as epoch milliseconds and is wrapped in a Date.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == 231 && resultCode == Activity.RESULT_OK && data != null) {
            val selectedDate = data.getLongExtra(AdaptiveOnboardingDateActivity.SELECTED_DATE_EXTRA, -1)
            presenter?.adaptTrainingPlan(Date(selectedDate))
        }
    }

    /**
     * Only the end-plan item is added here; onPrepareOptionsMenu handles analytics for later menu
     * openings.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)

        createEndPlanButton(menu)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Uses the application context so the presenter does not keep this fragment's activity
        // alive through its context.
        presenter = WeeklyAdaptivePlanPresenter(
            this,
            requireContext().applicationContext,
                WebServiceFactory.getRKWebService(requireContext().applicationContext)
            )

        // Required for onCreateOptionsMenu and onPrepareOptionsMenu to be called for this
        // fragment.
        setHasOptionsMenu(true)

        activity?.title = getString(R.string.train_for_a_race)

        // commit() is asynchronous, so the weather fragment is attached after this view is
        // returned and its container exists. An existing WeeklyWeatherFragment is reused when the
        // view is created again.
        val frag = childFragmentManager.findFragmentById(R.id.trainingWeeklyWeatherContainer) as? WeeklyWeatherFragment
            ?: WeeklyWeatherFragment().also {
                childFragmentManager.beginTransaction().add(R.id.trainingWeeklyWeatherContainer, it).commit()
            }
        weatherFragment = frag

        // The container is not attached here (false), because the fragment manager adds the
        // returned view itself.
        val view = inflater.inflate(R.layout.weekly_training_plan_fragment, container, false)

        planTitle = view.findViewById(R.id.trainingWeeklyPlanTitle)
        dateRange = view.findViewById(R.id.trainingWeeklyDateRange)
        allWorkoutsCompleteView = view.findViewById(R.id.all_workouts_complete_view)
        allWorkoutsCompleteText = view.findViewById(R.id.all_workouts_complete_text)
        previewSeparator = view.findViewById(R.id.trainingWeeklyPreviewSeparator)
        previewTopText = view.findViewById(R.id.trainingWeeklyPreviewText1)
        previewBottomText = view.findViewById(R.id.trainingWeeklyPreviewText2)
        weatherContainer = view.findViewById(R.id.trainingWeeklyWeatherContainer)
        viewPlanButton = view.findViewById(R.id.trainingWeeklyViewPlanButton)
        workoutsRecyclerView = view.findViewById(R.id.trainingWeeklyWorkoutsRecycler)
        loadingProgressBar = view.findViewById(R.id.loadingIndicator)
        tripWeatherFooter = view.findViewById(R.id.trip_weather_footer)
        tripWeatherFooterDescription = view.findViewById(R.id.weather_footer_description)

        return view
    }

    /**
     * Mirrors onResume, so the week is only reloaded on sync broadcasts while the screen is in the
     * foreground.
     */
    override fun onPause() {
        super.onPause()

        localBroadcastManager.unregisterReceiver(tripPullComplete)
        localBroadcastManager.unregisterReceiver(adaptivePlanPullComplete)
    }

    /**
     * On the first call this only sets the flag, because that call comes from building the menu.
     * Each later call is treated as the user opening the options menu.
     */
    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)

        if (isOptionsMenuCreated) {
            presenter?.onOptionsMenuClicked()
        } else {
            isOptionsMenuCreated = true
        }
    }

    /**
     * Registers the sync receivers, asks the presenter whether the plan needs adapting (which may
     * lead to showAdaptationDialog), and sets up analytics for the screen.
     */
    override fun onResume() {
        super.onResume()

        context?.applicationContext?.let {
            localBroadcastManager = LocalBroadcastManager.getInstance(it)
            // The filter actions come from BaseLongRunningIOTask.getCompletedAction for each sync
            // class, so only those sync completions reach the receivers.
            localBroadcastManager.registerReceiver(tripPullComplete, IntentFilter(BaseLongRunningIOTask.getCompletedAction(ActivityPullSync::class.java)))
            localBroadcastManager.registerReceiver(adaptivePlanPullComplete, IntentFilter(BaseLongRunningIOTask.getCompletedAction(AdaptivePlanPullSync::class.java)))
        }

        presenter?.checkTrainingPlanAdaptation()

        // Tags this screen's events with the stored adaptive plan id, or with an empty string when
        // no plan id is saved.
        putInternalOnlyAnalyticsAttribute(EventProperty.LOGGABLE_ID, userSettings.getString("_adaptive-plan-id_", ""))

        // Seeds these counters with numeric defaults; the two End Plan counts are incremented in
        // onEndPlanDialogOptionSelected.
        this.setNumericDefaultAttributes(listOf(
                "Set Date Pressed Count",
                "Set Time Pressed Count",
                "Options Pressed Count",
                "Adaptive Full Plan Pressed Count",
                "End Plan Cancel Pressed Count",
                "End Plan Confirm Pressed Count"
        ))
    }

    /**
     * Paired with onStop: each start fetches the week again and each stop clears the presenter's
     * subscriptions, so no result arrives while the fragment is stopped.
     */
    override fun onStart() {
        super.onStart()
        presenter?.getWeatherAndWorkoutsForWeek()
    }

    override fun onStop() {
        super.onStop()
        presenter?.clearSubscriptions()
    }

    /**
     * Wires views that need the bound fields, then asks the presenter for the title text, which
     * comes back through setRaceDistanceText.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewPlanButton.setOnClickListener {
            presenter?.onViewFullPlanClicked()
        }

        workoutsRecyclerView.layoutManager = LinearLayoutManager(context)

        tripWeatherFooterDescription.movementMethod = LinkMovementMethod.getInstance()
        // The footer follows the weather container's visibility at this moment; showPreviewView
        // later hides both together.
        tripWeatherFooter.visibility = if (weatherContainer.visibility == View.VISIBLE) View.VISIBLE else View.GONE

        presenter?.setRaceDistanceText()
    }

    override fun setDateRangeText(text: String) {
        dateRange.text = text
    }

    override fun setRaceDistanceText(text: String?) {
        planTitle.text = text
    }

    /**
     * Only adaptations that are also AdaptationPopupType can be shown, since the texts come from
     * its string resources; any other adaptation is ignored.
     */
    override fun showAdaptationDialog(trainingPlanAdaptation: TrainingPlanAdaptation) {
        if (trainingPlanAdaptation is AdaptationPopupType) {
            fun positiveClick() {
                presenter?.updateOrExtendPlan(trainingPlanAdaptation)
            }

            fun negativeClick() {
                presenter?.dismissAdaptationPopup(trainingPlanAdaptation)
            }

            // Confirming lets the presenter update or extend the plan, and declining lets it
            // dismiss the popup for this adaptation.
            showDialog(
                    getString((trainingPlanAdaptation as AdaptationPopupType).titleString),
                    getString((trainingPlanAdaptation as AdaptationPopupType).messageString),
                    getString((trainingPlanAdaptation as AdaptationPopupType).positiveButtonString),
                    ::positiveClick,
                    getString((trainingPlanAdaptation as AdaptationPopupType).negativeButtonString),
                    ::negativeClick
            )
        }
    }

    /**
     * The text is set even when the view is hidden, so a later show uses whatever text was passed
     * last.
     */
    override fun showAllWorkoutsCompleteView(visible: Boolean, text: String?) {
        allWorkoutsCompleteText.text = text

        allWorkoutsCompleteView.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * Passes the presenter to the dialog, so it receives the picked date directly.
     */
    override fun showDatePicker(year: Int, month: Int, dayOfMonth: Int, startDate: Date, endDate: Date) {
        DatePickerDialog(context, presenter, year, month, dayOfMonth).let {
            // Limits picking to the epoch-millisecond range between startDate and endDate.
            it.datePicker.minDate = startDate.time
            it.datePicker.maxDate = endDate.time

            it.show()
        }
    }

    /**
     * Shows a single OK button with no action, so tapping it only closes the dialog.
     */
    override fun showErrorDialog(title: String, message: String) {
        showDialog(
                title,
                message,
                getString(R.string.global_ok)
        )
    }

    /**
     * Shows only the top preview text and separator, leaving the weather strip and bottom text
     * untouched.
     */
    override fun showPartialWeekView(text: String?) {
        previewSeparator.visibility = View.VISIBLE
        previewTopText.text = text
        previewTopText.visibility = View.VISIBLE
    }

    /**
     * Hides the weather strip and its footer and shows both preview texts, with only the top text
     * taking the given string.
     */
    override fun showPreviewView(text: String?) {
        weatherContainer.visibility = View.GONE
        tripWeatherFooter.visibility = View.GONE
        previewSeparator.visibility = View.VISIBLE
        previewBottomText.visibility = View.VISIBLE
        previewTopText.text = text
        previewTopText.visibility = View.VISIBLE
    }

    /**
     * The presenter is passed twice, presumably as two separate listener roles, and the clock
     * format follows the device's 24-hour setting.
     */
    override fun showTimePicker(hour: Int, minute: Int) {
        TimePickerDialog(context, presenter, presenter, hour, minute, DateFormat.is24HourFormat(context)).show()
    }

    /**
     * Replaces the content of the activity's fragment_container with the completion screen, so
     * this fragment is removed from that container.
     */
    override fun showTrainingPlanCompletion() {
        val trainingPlanCompletionFragment = TrainingPlanCompletionFragment.newInstance(true)

        requireActivity().supportFragmentManager
                .beginTransaction()
                .replace(R.id.fragment_container, trainingPlanCompletionFragment)
                .commit()
    }

    override fun updateWeather(forecast: Map<Date, WeeklyWorkoutsWeatherItem>) {
        // The week layout starts on the saved first day of the week, or on Sunday if none is
        // saved; the retry action asks the presenter to fetch the weather again.
        weatherFragment?.updateWeather(forecast, userSettings.getInt("firstDayOfWeek", Calendar.SUNDAY)) {
            presenter?.onRetryWeatherClicked()
        }
    }

    /**
     * Has no effect until loadWorkouts has installed a WeeklyTrainingPlanWorkoutAdapter.
     */
    override fun updateWorkout(workout: WeeklyWorkoutsWorkoutItem) {
        (workoutsRecyclerView.adapter as? WeeklyTrainingPlanWorkoutAdapter)?.updateWorkout(workout)
    }

    /**
     * Passed to the adapter as the edit-date callback; the presenter may answer with
     * showDatePicker.
     */
    private fun editDateClicked(workout: AdaptiveWorkout) {
        presenter?.onEditDateClicked(workout)
    }

    private fun editTimeClicked(workout: AdaptiveWorkout) {
        presenter?.onEditTimeClicked(workout)
    }

    /**
     * Leaves the plan in the local database only when a plan id is stored. Otherwise an already
     * completed Completable is used, so the same chain still finishes the activity.
     */
    private fun endPlan() {
        var flowable = Completable.complete()
        if (userSettings.getString("_adaptive-plan-id_", "").isNotEmpty()) {
            flowable = AdaptiveWorkoutDatabaseManager(context).leavePlan()
        }
        // The work runs on the io scheduler and finishing happens on the main thread;
        // autoDisposable holds the subscription.
        autoDisposable.add(flowable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnTerminate {
                    // Runs on both success and error, so the screen closes even when leaving the
                    // plan fails; the error is only logged.
                    requireActivity().finish()
                }.subscribe(
                        { },
                        { error -> LogUtil.e(TAG, "error ending training plan", error) }
                ))
    }

    private fun onEndPlanCancelClicked() {
        presenter?.onEndPlanCancelClicked()
    }

    private fun onEndPlanClicked() {
        presenter?.onEndPlanClicked()
    }

    private fun onEndPlanConfirmClicked() {
        presenter?.onEndPlanConfirmClicked()
    }

    /**
     * Records which button was pressed in the analytics counter and then informs the presenter.
     */
    fun onEndPlanDialogOptionSelected(confirmed: Boolean) {
        if (confirmed) {
            incrementAnalyticsAttribute("End Plan Confirm Pressed Count")
            onEndPlanConfirmClicked()
        } else {
            incrementAnalyticsAttribute("End Plan Cancel Pressed Count")
            onEndPlanCancelClicked()
        }
    }

    /**
     * Builds a header-less end-plan modal whose primary button deletes and whose secondary button
     * keeps the plan.
     */
    private fun showDeletePlanDialog() {
        val dialogModalData = BasicModalData(
            modalType = ModalType.END_PLAN,
            modalDialogUIMode = ModalDialogUIMode.NO_HEADER,
            titleResId = R.string.end_plan_dialog_title,
            messageResId = R.string.end_plan_dialog_message,
            primaryButtonResId = R.string.end_plan_dialog_delete_btn,
            secondaryButtonResId = R.string.end_plan_dialog_keep_btn
        )
        // Skips showing the modal if one is already visible, so repeated menu taps do not stack
        // dialogs.
        if (!BasicModalDialogFragment.isDialogVisible(parentFragmentManager)) {
            val dialog = BasicModalDialogFragment.newInstance(BasicModalDialogFragment.arguments(dialogModalData))

            // Confirming starts leaving the plan before the confirmation is reported; endPlan
            // finishes the activity once the leave completes.
            dialog.setPrimaryBtnOnClick {
                endPlan()
                onEndPlanDialogOptionSelected(true)
            }.setSecondaryBtnOnClick {
                // Cancel closes the modal by hand and then reports the cancellation.
                dialog.dismiss()
                onEndPlanDialogOptionSelected(false)
            }

            dialog.show(parentFragmentManager, TAG)
        }
    }

    /**
     * Both callbacks are optional; a null action makes its button only close the dialog.
     */
    private fun showDialog(
            title: String,
            message: String,
            positiveText: String,
            positive: (() -> Unit)? = null,
            negativeText: String? = null,
            negative: (() -> Unit)? = null)
    {
        // Shows nothing when the fragment is not attached to an activity.
        activity?.let { activity ->
            RKAlertDialogBuilder(activity)
                    .setTitle(title)
                    .setMessage(message)
                    .setPositiveButton(positiveText) { _, _ -> positive?.invoke() }.let {
                        // The negative button is added only when its text is given, so error
                        // dialogs get a single button.
                        if (negativeText != null) {
                            it.setNegativeButton(negativeText) { _, _ -> negative?.invoke() }
                        } else {
                            it
                        }
                    }.show()
        }
    }

    /**
     * Passed to the adapter as the row-click callback; the presenter decides whether to call
     * goToWorkoutDetails.
     */
    private fun workoutClicked(workout: AdaptiveWorkout) {
        presenter?.onWorkoutClicked(workout)
    }
}
