/*
 * Shows one week of an adaptive training plan: title, date range, weather strip, workout list and
 * preview or completion states. A presenter built in onCreateView does the work, and the fragment
 * acts as its passive view, turning its calls into widgets, dialogs and screen launches. User
 * actions go back to the presenter, as do results from the settings, race-date and workout-detail
 * screens. A local broadcast and the shared sync scheduler's status flow also trigger reloads. The
 * presenter lives only from onCreateView to onDestroyView, and every call to it is null-safe so
 * late callbacks after teardown do nothing.
 */
package com.ixmevel.callevel.training.adaptiveWorkout.weekly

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

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.ixmevel.callevel.api.AppEnvironmentProviderFactory
import com.ixmevel.callevel.core.io.BaseLongRunningIOTask
import com.ixmevel.callevel.core.util.RxUtils
import com.ixmevel.callevel.logging.analytics.EventProperty
import com.ixmevel.callevel.logging.analytics.LoggableType
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory
import com.ixmevel.callevel.preference.PreferencesModule
import com.ixmevel.callevel.preference.RKPreferenceManager
import com.ixmevel.callevel.preference.settings.UserSettingsFactory
import com.ixmevel.callevel.preference.locale.LocaleFactory
import com.ixmevel.callevel.preference.utils.StartEndDateUtilImpl
import com.ixmevel.callevel.training.R
import com.ixmevel.callevel.training.TrainingModule
import com.ixmevel.callevel.coaching.TrainingPlanCompletionFragment
import com.ixmevel.callevel.training.adaptiveWorkout.PlanOverviewActivity
import com.ixmevel.callevel.training.adaptiveWorkout.details.AdaptiveWorkoutDetailsActivity
import com.ixmevel.callevel.training.adaptiveWorkout.onboarding.activties.AdaptiveOnboardingDateActivity
import com.ixmevel.callevel.training.adaptiveWorkout.persistence.AdaptiveWorkoutsPersistorImpl
import com.ixmevel.callevel.training.adaptiveWorkout.weekly.bottomSheet.TrainingWearableBottomSheetDialogFragment
import com.ixmevel.callevel.training.adaptiveWorkout.weekly.bottomSheet.TrainingWearableBottomSheetMode
import com.ixmevel.callevel.training.adaptiveWorkout.weekly.settings.PlanSettingsActivity
import com.ixmevel.callevel.training.api.TrainingApiFactory
import com.ixmevel.callevel.database.managers.ScheduledNotificationManager
import com.ixmevel.callevel.training.data.sync.AdaptiveWorkoutPlanSyncScheduler
import com.ixmevel.callevel.training.data.sync.AdaptiveWorkoutPlanSyncState
import com.ixmevel.callevel.coaching.adaptiveWorkout.model.AdaptationPopupType
import com.ixmevel.callevel.coaching.adaptiveWorkout.model.TrainingPlanAdaptation
import com.ixmevel.callevel.training.adaptiveWorkout.details.AdaptiveWorkoutUtils
import com.ixmevel.callevel.training.utils.TrainingWearable
import com.ixmevel.callevel.coaching.adaptiveWorkout.model.AdaptiveWorkout
import com.ixmevel.callevel.trips.training.coaching.adaptiveWorkout.onboarding.model.AdaptiveTrainingRaceDistanceAnswer
import com.ixmevel.callevel.ui.BaseTextView
import com.ixmevel.callevel.ui.DatePickerDialog
import com.ixmevel.callevel.ui.RKAlertDialogBuilder
import com.ixmevel.callevel.ui.base.BaseFragment
import com.ixmevel.callevel.ui.dialog.TimePickerDialog
import com.google.common.base.Optional

import io.reactivex.schedulers.Schedulers

import java.util.Date

import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.collectLatest

/**
 * All lateinit views are bound in onCreateView, so touching them from a presenter callback before
 * that point or after the view is gone would fail.
 */
class WeeklyTrainingPlanFragment : BaseFragment(), IWeeklyTrainingPlanView {
    private lateinit var planTitle: TextView
    private lateinit var dateRange: TextView
    private lateinit var previewSeparator: View
    private lateinit var loadingProgressBar: ProgressBar
    private lateinit var previewTopText: TextView
    private lateinit var previewBottomText: TextView
    private lateinit var allWorkoutsCompleteView: LinearLayout
    private lateinit var allWorkoutsCompleteText: TextView
    private lateinit var viewPlanButton: LinearLayout
    private lateinit var tripWeatherFooter: View
    private lateinit var tripWeatherFooterDescription: BaseTextView
    private lateinit var swipeRefreshLayout: SwipeRefreshLayout
    private lateinit var workoutsRecyclerView: RecyclerView

    private lateinit var localBroadcastManager: LocalBroadcastManager

    /**
     * Nullable and cleared in onDestroyView; callers use ?. so calls arriving after teardown are
     * silently dropped instead of reaching a dead presenter.
     */
    var presenter: IWeeklyTrainingPlanPresenter? = null

    /**
     * False until the first onPrepareOptionsMenu call; that call only flips it, and every later
     * call is reported to the presenter as an options-menu press.
     */
    private var isOptionsMenuCreated = false

    private lateinit var weatherContainer: FrameLayout
    private var weatherFragment: WeeklyWeatherFragment? = null

    private val startEndDateUtil by lazy { StartEndDateUtilImpl.newInstance(requireContext()) }

    /**
     * Launchers must be registered before the fragment is created, which is why they are property
     * initializers rather than set up in lifecycle methods.
     */
    private val planSettingsActivityLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(),
        ActivityResultCallback { result: ActivityResult ->
            if (result.resultCode == REMOVED_PLAN) {
                requireActivity().finish()
            }
        })

    private val adaptiveOnboardingDateActivityLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(),
        ActivityResultCallback { result: ActivityResult ->
            if(result.resultCode == Activity.RESULT_OK) {
                result.data?.let {
                    // The chosen race date comes back as epoch milliseconds under "selectedDate"
                    // and is handed to the presenter to rebuild the plan around it.
                    val selectedDateInMillis = it.getLongExtra(
                        "selectedDate",
                        -1
                    )
                    presenter?.adaptTrainingPlan(Date(selectedDateInMillis))
                }
            }
        }
    )

    private val adaptiveWorkoutDetailsActivityLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(),
        ActivityResultCallback { result: ActivityResult ->
            if (result.resultCode == Activity.RESULT_OK) {
                result.data?.let {
                    val workoutUuid = it.getStringExtra("WORKOUT_UUID_EXTRA")
                    // A missing or empty UUID means nothing was completed, so the presenter is
                    // only told when the detail screen returns a real workout id.
                    if(workoutUuid?.isNotEmpty() == true) {
                        presenter?.onWorkoutCompleted(workoutUuid)
                    }
                }
            }
        }
    )

    /**
     * Registered in onResume for the activity pull sync's completion action and unregistered in
     * onPause, so it only reloads the week while the fragment is in the foreground.
     */
    private val tripPullComplete: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            presenter?.getWeatherAndWorkoutsForWeek()
        }
    }

    private fun createSettingsButton(menu: Menu) {
        // Called from onCreateOptionsMenu, so the gear item is added each time the menu is built;
        // returning true marks the click as handled.
        menu.add(R.string.global_settings)
            .setIcon(R.drawable.ic_gear)
            .setOnMenuItemClickListener {
                goToPlanSettingsPage()
                true
            }
            .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM)
    }

    private fun editDateClicked(workout: AdaptiveWorkout) {
        presenter?.onEditDateClicked(workout)
    }

    private fun editTimeClicked(workout: AdaptiveWorkout) {
        presenter?.onEditTimeClicked(workout)
    }

    private fun goToPlanSettingsPage() {
        val intent = Intent(context, PlanSettingsActivity::class.java)
        planSettingsActivityLauncher.launch(intent)
    }

    /**
     * Pulling down asks the presenter to sync the plan; the spinner is turned off only when the
     * sync scheduler reports COMPLETED.
     */
    private fun initializeSwipeRefreshLayout() {
        val resource = swipeRefreshLayout.resources
        swipeRefreshLayout.setColorSchemeColors(resource.getColor(R.color.asicsAccent, swipeRefreshLayout.context.theme))
        swipeRefreshLayout.setOnRefreshListener {
            presenter?.syncTrainingPlan()
        }
    }

    /**
     * Lazily created on first use; the same instance is handed to the presenter and observed here,
     * so syncs the presenter starts are the ones whose completion this fragment sees.
     */
    private val adaptiveWorkoutPlanSyncScheduler: AdaptiveWorkoutPlanSyncScheduler by lazy { AdaptiveWorkoutPlanSyncScheduler.newInstance(requireContext()) }

    private fun launchBottomSheet() {
        // Posting to the view defers the sheet until the view has been attached; with no view the
        // call is skipped. Only the first authorized wearable is shown, and if none is authorized
        // no sheet appears.
        view?.post {
            TrainingWearable.getAuthorizedDevices(userSettings).firstOrNull()?.let { wearableDevice ->
                val bottomSheet = TrainingWearableBottomSheetDialogFragment.newInstance(wearableDevice, TrainingWearableBottomSheetMode.TRAINING_WEARABLE_BOTTOM_SHEET_MODE)
                bottomSheet.show( parentFragmentManager, TAG)
            }
        }
    }

    private fun listenToAdaptiveWorkoutPlanSyncCompletion() {
        // Tied to the view lifecycle: collection stops below STARTED and restarts on return, so
        // the view is never touched while stopped or destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Only COMPLETED reloads the week and ends the pull-to-refresh spinner; any other
                // state is ignored and leaves the spinner running.
                adaptiveWorkoutPlanSyncScheduler.syncStatus.collectLatest { syncState ->
                    if (syncState == AdaptiveWorkoutPlanSyncState.COMPLETED) {
                        presenter?.getWeatherAndWorkoutsForWeek()
                        markRefreshComplete()
                    }
                }
            }
        }
    }

    private fun markRefreshComplete() {
        swipeRefreshLayout.isRefreshing = false
    }

    private fun showDialog(title: String, message: String,
                           positiveButtonString: String,
                           positiveButtonAction: (() -> Unit)? = null,
                           negativeButtonString: String? = null,
                           negativeButtonAction: (() -> Unit)? = null) {
        // If the fragment is no longer attached to an activity no dialog is built. The negative
        // button is added only when its label is given, so passing just a title, message and OK
        // label yields a single-button dialog.
        activity?.apply {
            val dialogBuilder = RKAlertDialogBuilder(this)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(positiveButtonString) { _, _ ->
                    positiveButtonAction?.invoke()
                }
            negativeButtonString?.let {
                dialogBuilder.setNegativeButton(negativeButtonString) { _, _ ->
                    negativeButtonAction?.invoke()
                }
            }
            dialogBuilder.show()
        }
    }

    private fun showWearablePrompt() {
        // Accepting records the choice first, then, only for Garmin-eligible users, subscribes to
        // enabling auto-sync on the IO scheduler with errors logged under TAG.
        activity?.also {
            RKAlertDialogBuilder(it)
                .setTitle(getString(R.string.trainig_plan_wearable_prompt_message))
                .setPositiveButton(getString(R.string.global_ok)) { _, _ ->
                    presenter?.trainingPromptAccepted()
                    if(presenter?.isGarminEligible() == true) {
                        presenter?.enableGarminAutoSync()?.subscribeOn(Schedulers.io())?.subscribe(RxUtils.LogErrorObserver(TAG, "Error syncing training plans"))
                    }
                }
                .setNegativeButton(getString(R.string.rateAppDialog_noThanks)) { _, _ ->
                    presenter?.trainingPromptDeclined()
                }
                .show()
        }
    }

    private fun workoutClicked(workout: AdaptiveWorkout) {
        presenter?.onWorkoutClicked(workout)
    }

    /**
     * INVISIBLE rather than GONE keeps the spinner's space in the layout, so hiding it does not
     * shift the content around it.
     */
    override fun displayLoadingSpinner(show: Boolean) {
        if(show) {
            loadingProgressBar.visibility = View.VISIBLE
        } else {
            loadingProgressBar.visibility = View.INVISIBLE
        }
    }

    /**
     * Both analytics hooks report fixed values: the adaptive-workout loggable type and the page
     * name constant.
     */
    override fun getLoggableType(): Optional<LoggableType> {
        return Optional.of(LoggableType.ADAPTIVE_WORKOUT)
    }

    override fun getViewEventName(): Optional<String> {
        return Optional.of(ADAPTIVE_WORKOUT_PAGE_NAME)
    }

    /**
     * The result of the date screen comes back through adaptiveOnboardingDateActivityLauncher,
     * which passes the picked date to adaptTrainingPlan.
     */
    override fun goToExtendRaceDate(distance: AdaptiveTrainingRaceDistanceAnswer, newMinRaceDate: Date, newMaxRaceDate: Date) {
        context?.let {
            val intent = AdaptiveOnboardingDateActivity.getExtendRaceDateIntent(it, distance, newMinRaceDate, newMaxRaceDate)
            adaptiveOnboardingDateActivityLauncher.launch(intent)
        }
    }

    override fun goToFullPlan() {
        startActivity(PlanOverviewActivity.getStartIntent(context))
    }

    override fun goToGarminSSOPage() {
        // The path is appended to the environment's web host with no separator added, and the
        // result is opened in the Garmin connect web view supplied by the module's dependency
        // provider.
        val garminConnectHostUrl = AppEnvironmentProviderFactory.create(requireContext()).webHost + "garminAuth/connectClient"
        startActivity(TrainingModule.dependenciesProvider.getGarminConnectWebViewActivityIntent(requireContext(), garminConnectHostUrl, true))
    }

    override fun goToWorkoutDetails(workout: AdaptiveWorkout) {
        // The plan title is taken from what is currently shown in planTitle, so it reflects the
        // last setRaceDistanceText call; the detail result returns through
        // adaptiveWorkoutDetailsActivityLauncher.
        val intent = AdaptiveWorkoutDetailsActivity.newIntent(requireContext(), workout, planTitle.text.toString())
        adaptiveWorkoutDetailsActivityLauncher.launch(intent)
    }

    /**
     * Each call builds a fresh adapter over a mutable copy of the list, replacing the previous
     * one; later single-row changes go through updateWorkout on that adapter.
     */
    override fun loadWorkouts(workouts: List<WeeklyWorkoutsWorkoutItem>) {
        val adaptiveWorkoutUtils = AdaptiveWorkoutUtils.newInstance(requireContext())

        val workoutsList = workouts.toMutableList()
        val locale = LocaleFactory.provider(requireContext()).systemLocale

        // The function references route row clicks and the date and time edit actions back through
        // this fragment to the presenter; the 24-hour flag follows the device setting.
        val adapter = WeeklyTrainingPlanWorkoutAdapter(
                workoutsList,
                locale,
                UserSettingsFactory.getInstance(requireContext()),
                DateFormat.is24HourFormat(requireContext()),
                adaptiveWorkoutUtils,
                ::workoutClicked,
                ::editDateClicked,
                ::editTimeClicked
        )

        workoutsRecyclerView.adapter = adapter
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        createSettingsButton(menu)
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // The presenter and API client get the application context so they do not hold on to this
        // fragment's activity; the other dependencies are built from the fragment context.
        val context = requireContext().applicationContext

        val api = TrainingApiFactory.getTrainingApi(context)
        val persistor = AdaptiveWorkoutsPersistorImpl.newInstance(requireContext())
        val notificationManagerUtil = ScheduledNotificationManager.getInstance(requireContext())
        val preferenceManager = RKPreferenceManager.getInstance(requireContext())
        val settingStore = PreferencesModule.adaptiveWorkoutPlanSettings(requireContext())
        val userSettings = UserSettingsFactory.getInstance(requireContext())
        val syncSettings = TrainingModule.dependenciesProvider.syncSettings
        val eventLogger = EventLoggerFactory.getEventLogger()
        val localeProvider = LocaleFactory.provider(requireContext())
        val adaptiveWorkoutUtils = AdaptiveWorkoutUtils.newInstance(requireContext())

        // A new presenter is made for every view creation and destroyed in onDestroyView, so no
        // presenter state survives the view being rebuilt.
        presenter = WeeklyAdaptivePlanPresenter(
                this,
                context,
                api,
                persistor,
                adaptiveWorkoutPlanSyncScheduler,
                notificationManagerUtil,
                preferenceManager,
                settingStore,
                userSettings,
                syncSettings,
                eventLogger,
                localeProvider,
                startEndDateUtil,
                adaptiveWorkoutUtils,
        )

        // Needed for onCreateOptionsMenu and onPrepareOptionsMenu to be called at all.
        setHasOptionsMenu(true)
        activity?.setTitle(getString(R.string.train_for_a_race))
        // Started before the layout is inflated, so the presenter must not call view setters
        // synchronously from this subscription.
        presenter?.subscribeToGarminTrainingPreference()

        // The weather fragment is committed into a container that only exists once the layout
        // below is inflated. commit() schedules the transaction rather than running it, so the
        // container id is looked up after this method returns the view. An existing one is reused
        // when the view is created again.
        val weatherFragment = childFragmentManager.findFragmentById(R.id.trainingWeeklyWeatherContainer) as? WeeklyWeatherFragment
            ?: WeeklyWeatherFragment().also {
                childFragmentManager.beginTransaction().add(R.id.trainingWeeklyWeatherContainer, it).commit()
            }

        // Kept so updateWeather can forward forecasts; when the child fragment already exists
        // after recreation, the restored instance is reused instead of a second one being added.
        this.weatherFragment = weatherFragment

        // Inflated with attachToRoot false because the fragment manager attaches the returned view
        // itself.
        val view = inflater.inflate(R.layout.weekly_training_plan_fragment, container, false)

        view.apply {
            planTitle = findViewById(R.id.trainingWeeklyPlanTitle)
            dateRange = findViewById(R.id.trainingWeeklyDateRange)
            allWorkoutsCompleteView = findViewById(R.id.all_workouts_complete_view)
            allWorkoutsCompleteText = findViewById(R.id.all_workouts_complete_text)

            previewSeparator = findViewById(R.id.trainingWeeklyPreviewSeparator)
            previewTopText = findViewById(R.id.trainingWeeklyPreviewText1)
            previewBottomText = findViewById(R.id.trainingWeeklyPreviewText2)

            weatherContainer = findViewById(R.id.trainingWeeklyWeatherContainer)

            viewPlanButton = findViewById(R.id.trainingWeeklyViewPlanButton)
            workoutsRecyclerView = findViewById(R.id.trainingWeeklyWorkoutsRecycler)

            loadingProgressBar = findViewById(R.id.loadingIndicator)
            tripWeatherFooter = findViewById(R.id.trip_weather_footer)
            tripWeatherFooterDescription = findViewById(R.id.weather_footer_description)

            swipeRefreshLayout = findViewById(R.id.swipe_to_refresh)
        }

        return view
    }

    /**
     * Releasing the presenter here, rather than in onDestroy, matches its creation in
     * onCreateView.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        presenter?.onDestroy()
        presenter = null
    }

    /**
     * Pairs with the registration in onResume; localBroadcastManager is only assigned there, so
     * this relies on onResume having run with a context.
     */
    override fun onPause() {
        super.onPause()
        localBroadcastManager.unregisterReceiver(tripPullComplete)
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        if (isOptionsMenuCreated) {
            presenter?.onOptionsMenuClicked()
        } else {
            isOptionsMenuCreated = true
        }
    }

    /**
     * Order on every resume: listen for pull-sync completion, check for a pending plan adaptation,
     * tag analytics with the plan id, zero the counters, refresh wearable links, then reload the
     * week.
     */
    override fun onResume() {
        super.onResume()
        context?.applicationContext?.let {
            localBroadcastManager = LocalBroadcastManager.getInstance(it)
            localBroadcastManager.registerReceiver(tripPullComplete, IntentFilter(BaseLongRunningIOTask.getCompletedAction(
                TrainingModule.syncTaskProviders.activityPullSyncClass)))
        }

        presenter?.checkTrainingPlanAdaptation()

        val adaptivePlanId = PreferencesModule.adaptiveWorkoutPlanSettings(requireContext()).getAdaptivePlanId()
        // Plan id from the adaptive plan settings is attached to this page's analytics events as
        // an internal-only loggable id.
        putInternalOnlyAnalyticsAttribute(EventProperty.LOGGABLE_ID, adaptivePlanId)

        // These six counters get numeric defaults so each page event carries them even when the
        // matching button was never pressed.
        setNumericDefaultAttributes(listOf(
                WORKOUTS_SET_DATE_PRESSED,
                WORKOUTS_SET_TIME_PRESSED,
                WORKOUTS_OPTIONS_PRESSED,
                WORKOUTS_FULL_PLAN_PRESSED,
                WORKOUTS_END_PLAN_CANCEL_PRESSED,
                WORKOUTS_END_PLAN_CONFIRM_PRESSED))

        presenter?.updateWearableConnections()

        // On first display this runs after the load in onViewCreated, so the week is requested
        // twice.
        presenter?.getWeatherAndWorkoutsForWeek()
    }

    /**
     * Subscriptions are dropped on stop and recreated by the loads in onResume, so background work
     * does not push results into a stopped view.
     */
    override fun onStop() {
        super.onStop()
        presenter?.clearSubscriptions()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing flag or missing arguments counts as false; when both are set only the bottom
        // sheet is shown.
        val shouldShowBottomSheet = arguments?.getBoolean(SHOULD_SHOW_BOTTOM_SHEET) == true
        val shouldShowWearablePrompt = arguments?.getBoolean(SHOULD_SHOW_WEARABLE_PROMPT) == true

        if (shouldShowBottomSheet) {
            launchBottomSheet()
            // The flag is removed once used so that a recreated fragment, which gets its arguments
            // back, does not show the sheet or prompt again.
            arguments?.remove(SHOULD_SHOW_BOTTOM_SHEET)
        } else if (shouldShowWearablePrompt) {
            showWearablePrompt()
            arguments?.remove(SHOULD_SHOW_WEARABLE_PROMPT)
        }

        viewPlanButton.setOnClickListener {
            presenter?.onViewFullPlanClicked()
        }

        workoutsRecyclerView.layoutManager = LinearLayoutManager(context)

        // Makes sure links inside the weather footer description TextView are tappable.
        tripWeatherFooterDescription.movementMethod = LinkMovementMethod.getInstance()

        // show the weather footer if it is not a preview plan
        tripWeatherFooter.visibility = if (weatherContainer.visibility == View.VISIBLE) View.VISIBLE else View.GONE

        // Title, then week data, then refresh wiring: the swipe listener and sync observer are set
        // up after the first load is requested.
        presenter?.setRaceDistanceText()
        presenter?.getWeatherAndWorkoutsForWeek()

        initializeSwipeRefreshLayout()
        listenToAdaptiveWorkoutPlanSyncCompletion()
    }

    override fun setDateRangeText(text: String) {
        dateRange.text = text
    }

    override fun setRaceDistanceText(text: String) {
        planTitle.text = text
    }

    override fun showAdaptationDialog(trainingPlanAdaptation: TrainingPlanAdaptation) {
        // Only AdaptationPopupType adaptations produce a dialog, with all four strings taken from
        // its resource ids; any other kind is ignored.
        when(trainingPlanAdaptation) {
            is AdaptationPopupType -> {
                val title = getString(trainingPlanAdaptation.titleString)
                val message = getString(trainingPlanAdaptation.messageString)
                val positiveButtonString = getString(trainingPlanAdaptation.positiveButtonString)
                val negativeButtonString = getString(trainingPlanAdaptation.negativeButtonString)

                // Confirming applies the update or extension through the presenter, and declining
                // dismisses this adaptation popup through the presenter.
                showDialog(
                    title,
                    message,
                    positiveButtonString,
                    { presenter?.updateOrExtendPlan(trainingPlanAdaptation) },
                    negativeButtonString,
                    { presenter?.dismissAdaptationPopup(trainingPlanAdaptation) }
                )
            }
            else -> {
                // Do nothing
            }
        }
    }

    /**
     * Text is set even when hiding, so the label is already current the next time the view is
     * shown.
     */
    override fun showAllWorkoutsCompleteView(show: Boolean, text: String) {
        allWorkoutsCompleteText.text = text
        allWorkoutsCompleteView.visibility = if (show) View.VISIBLE else View.GONE
    }

    override fun showDatePicker(
            year: Int,
            month: Int,
            dayOfMonth: Int,
            startDate: Date,
            endDate: Date
    ) {
        // The presenter is the date-set listener, so the picked date goes straight to it; the
        // picker is limited to the range from startDate to endDate inclusive of both bounds'
        // millisecond values.
        val dialog = DatePickerDialog(
            context, presenter, year, month, dayOfMonth
        )

        dialog.datePicker.apply {
            minDate = startDate.time
            maxDate = endDate.time
        }
        dialog.show()
    }

    override fun showErrorDialog(title: String, message: String) {
        showDialog(title, message, getString(R.string.global_ok))
    }

    /**
     * Unlike showPreviewView this leaves the weather strip and bottom preview text as they are and
     * only adds the separator and top message.
     */
    override fun showPartialWeekView(text: String) {
        previewSeparator.visibility = View.VISIBLE

        previewTopText.text = text
        previewTopText.visibility = View.VISIBLE
    }

    /**
     * A preview plan hides the weather strip and its footer, and shows both preview texts under
     * the separator.
     */
    override fun showPreviewView(text: String) {
        weatherContainer.visibility = View.GONE
        tripWeatherFooter.visibility = View.GONE

        previewSeparator.visibility = View.VISIBLE
        previewBottomText.visibility = View.VISIBLE

        previewTopText.text = text
        previewTopText.visibility = View.VISIBLE
    }

    override fun showTimePicker(hour: Int, minutes: Int) {
        // The presenter is passed in both listener slots, and the 24-hour clock follows the device
        // setting.
        val timePickerDialog = TimePickerDialog(
                context,
                presenter,
                presenter,
                hour,
                minutes,
                DateFormat.is24HourFormat(context)
        )

        timePickerDialog.show()
    }

    override fun showTrainingPlanCompletion() {
        // Replaces the contents of the host activity's fragment_container, which removes this
        // fragment in favour of the completion screen.
        val trainingCompletionFragment = TrainingPlanCompletionFragment.newInstance(true)
        requireActivity().supportFragmentManager.beginTransaction()
            .replace(R.id.fragment_container, trainingCompletionFragment)
            .commit()
    }

    override fun updateWeather(forecast: Map<Date, WeeklyWorkoutsWeatherItem>) {
        // Dates are laid out from the locale's first day of the week; the retry action is routed
        // to the presenter. Nothing happens if the weather fragment reference is not set.
        weatherFragment?.updateWeather(forecast, startEndDateUtil.firstDayOfWeek) {
            presenter?.onRetryWeatherClicked()
        }
    }

    override fun updateWorkout(workout: WeeklyWorkoutsWorkoutItem) {
        (workoutsRecyclerView.adapter as? WeeklyTrainingPlanWorkoutAdapter)?.updateWorkout(workout)
    }

    companion object {
        /**
         * Custom result code that the settings screen returns when the plan is removed; compared
         * in planSettingsActivityLauncher.
         */
        const val REMOVED_PLAN = 456

        /**
         * Argument keys read once in onViewCreated and removed after use.
         */
        const val SHOULD_SHOW_BOTTOM_SHEET = "shouldShowBottomSheet"
        const val SHOULD_SHOW_WEARABLE_PROMPT = "shouldShowWearablePrompt"

        const val ADAPTIVE_WORKOUT_PAGE_NAME = "app.training.adaptive-workout.summary"

        /**
         * Analytics counter names registered with numeric defaults in onResume.
         */
        const val WORKOUTS_SET_DATE_PRESSED = "Set Date Pressed Count"
        const val WORKOUTS_SET_TIME_PRESSED = "Set Time Pressed Count"
        const val WORKOUTS_OPTIONS_PRESSED = "Options Pressed Count"
        const val WORKOUTS_FULL_PLAN_PRESSED = "Adaptive Full Plan Pressed Count"
        const val WORKOUTS_END_PLAN_CANCEL_PRESSED = "End Plan Cancel Pressed Count"
        const val WORKOUTS_END_PLAN_CONFIRM_PRESSED = "End Plan Confirm Pressed Count"

        /**
         * Analytics property names for workout totals and the week's start and end dates.
         */
        const val WORKOUTS_CURRENT_WORKOUT_COUNT = "Current Workouts Count"
        const val WORKOUTS_COMPLETED_WORKOUT_COUNT = "Completed Workouts Count"
        const val WORKOUTS_FAILED_WORKOUT_COUNT = "Failed Workouts Count"
        const val WORKOUTS_WORKOUTS_SCHEDULED_TIME_COUNT = "Workouts With Scheduled Time Count"
        const val WORKOUTS_COMPLETED_WITH_FAILED_ATTEMPT = "Completed Workouts With Failed Attempt"
        const val WORKOUTS_WEEK_START_DATE = "Workout Week Start Date"
        const val WORKOUTS_WEEK_END_DATE = "Workout Week End Date"

        @JvmStatic
        fun newInstance(): WeeklyTrainingPlanFragment = WeeklyTrainingPlanFragment()

        /**
         * Opens the wearable bottom sheet once the view is created.
         */
        @JvmStatic
        fun newInstanceShouldShowBottomSheet(): WeeklyTrainingPlanFragment = WeeklyTrainingPlanFragment().apply {
            arguments = Bundle().apply {
                putBoolean(SHOULD_SHOW_BOTTOM_SHEET, true)
            }
        }

        /**
         * Opens the wearable opt-in prompt once the view is created, unless the bottom sheet flag
         * is also set.
         */
        @JvmStatic
        fun newInstanceShouldShowWearablePrompt(): WeeklyTrainingPlanFragment = WeeklyTrainingPlanFragment().apply {
            arguments = Bundle().apply {
                putBoolean(SHOULD_SHOW_WEARABLE_PROMPT, true)
            }
        }

        /**
         * Used as the bottom sheet's fragment tag and the log tag for Garmin auto-sync errors.
         */
        private val TAG = WeeklyTrainingPlanFragment::class.java.name
    }
}
