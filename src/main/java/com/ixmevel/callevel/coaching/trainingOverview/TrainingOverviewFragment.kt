/*
 * Shows the training overview screen, with cards for guided workouts, run-for-exercise (Rx)
 * workouts, train-for-race (adaptive) plans and the long-run course. Clicks and picker results go
 * into viewSubject, which onAttach merges with lifecycle events and hands to the view model. The
 * view model's events come back on the main thread, and processViewModelEvents turns each one into
 * a navigation or a rebuild of the binding's sections. The calendar and requestType fields hold
 * state between opening a date or time picker and handling its result in onDateSet or onTimeSet.
 * setDefaultState shows the not-enrolled layout, and the enrolled-state setters show one plan
 * section and rewire the plan cards to the end-plan flow.
 */
package com.ixmevel.callevel.coaching.trainingOverview

import android.app.Activity
import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.DatePicker
import android.widget.TimePicker
import com.ixmevel.callevel.api.retrofit.WebServiceFactory
import com.ixmevel.callevel.billing.paywall.PaywallLauncherFactory
import com.ixmevel.callevel.coaching.DateTimeOnClickRequestType
import com.ixmevel.callevel.training.ViewWorkoutActivity
import com.ixmevel.callevel.coaching.adaptiveWorkout.AdaptiveWorkoutDatabaseManager
import com.ixmevel.callevel.coaching.adaptiveWorkout.AdaptiveWorkoutSettings
import com.ixmevel.callevel.coaching.adaptiveWorkout.AdaptiveWorkoutSettingsWrapper
import com.ixmevel.callevel.training.adaptiveWorkout.details.AdaptiveDetailsActivity
import com.ixmevel.callevel.coaching.adaptiveWorkout.education.AdaptivePlanEducationActivity
import com.ixmevel.callevel.coaching.adaptiveWorkout.onboarding.AdaptiveOnboardingNavigator
import com.ixmevel.callevel.coaching.adaptiveWorkout.onboarding.model.OnboardingUserResponse
import com.ixmevel.callevel.coaching.adaptiveWorkout.weekly.WeeklyTrainingWorkoutsActivity
import com.ixmevel.callevel.coaching.endPlan.EndPlanActivity
import com.ixmevel.callevel.coaching.endPlan.TrainingPlanType
import com.ixmevel.callevel.training.rxWorkouts.RXWorkoutsFirstTimeExperienceActivity
import com.ixmevel.callevel.coaching.rxWorkouts.RXWorkoutsOnboardingActivity
import com.ixmevel.callevel.coaching.rxWorkouts.RXWorkoutsStartPoint
import com.ixmevel.callevel.training.rxWorkouts.RxWorkoutSettings
import com.ixmevel.callevel.coaching.rxWorkouts.RxWorkoutSettingsWrapper
import com.ixmevel.callevel.core.location.RKLocationManager
import com.ixmevel.callevel.core.measurement.Distance
import com.ixmevel.callevel.core.measurement.Temperature
import com.ixmevel.callevel.core.util.DateTimeUtils
import com.ixmevel.callevel.core.util.extensions.viewModelBuilder
import com.ixmevel.callevel.database.managers.RXWorkoutsManager
import com.ixmevel.callevel.database.managers.ScheduledNotificationManager
import com.ixmevel.callevel.database.managers.WeatherManager
import com.ixmevel.callevel.guidedworkouts.GuidedWorkoutsModule
import com.ixmevel.callevel.io.sync.AdaptivePlanPullSync
import com.ixmevel.callevel.logging.analytics.LoggableType
import com.ixmevel.callevel.logging.analytics.PurchaseChannel
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.paceAcademy.PaceAcademyManager
import com.ixmevel.callevel.preference.locale.LocaleFactory
import com.ixmevel.callevel.preference.settings.UserSettingsFactory
import com.ixmevel.callevel.pro.databinding.TrainingOverviewBinding
import com.ixmevel.callevel.trips.TripsModule
import com.ixmevel.callevel.coaching.adaptiveWorkout.model.AdaptivePlan
import com.ixmevel.callevel.trips.training.coaching.rxWorkout.model.RxWorkout
import com.ixmevel.callevel.weather.WeatherIcon
import com.ixmevel.callevel.ui.base.BaseFragment
import com.ixmevel.callevel.util.AdaptiveWorkoutUtils
import com.google.common.base.Optional
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.PublishSubject
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

/**
 * Implements the date-set, time-set and cancel listener interfaces so the fragment itself can be
 * passed as the listener to the pickers it opens.
 */
class TrainingOverviewFragment: BaseFragment(), DatePickerDialog.OnDateSetListener, TimePickerDialog.OnTimeSetListener, DialogInterface.OnCancelListener {

    /**
     * Assigned from the view model in onCreate. Each picker first loads its starting date into it,
     * and onDateSet writes the chosen day back into it. Because it is lateinit, reading it before
     * onCreate throws.
     */
    private lateinit var calendar: Calendar
    /**
     * Tells onDateSet and onTimeSet which view event to emit. Most paths assign it in a click
     * listener just before opening a picker. The Rx cell with no date is different: it assigns it
     * while the cell is bound. Reading it before any assignment throws, because it is lateinit.
     */
    private lateinit var requestType: DateTimeOnClickRequestType

    /**
     * Stays null until onCreateView. Every UI setter goes through binding?.let, so a view model
     * event that arrives with no view does nothing.
     */
    private var binding: TrainingOverviewBinding? = null
    /**
     * The builder lambda calls requireContext(). The first read of viewModel in this class happens
     * in onAttach, after super.onAttach has attached the context. The lambda also receives the two
     * lazy settings objects, which the click handlers write to.
     */
    private val viewModel: TrainingOverviewViewModel by viewModelBuilder {
        TrainingOverviewViewModel(adaptiveWorkoutSettings,
        rxWorkoutSettings,
        EventLoggerFactory.getEventLogger(),
        GuidedWorkoutsModule.getDomainProvider(requireContext()),
        TripsModule.getAdaptiveWorkoutsPersistor(),
        WebServiceFactory.getRKWebService(requireContext().applicationContext),
        RXWorkoutsManager.getInstance(requireContext()),
        UserSettingsFactory.getRxWorkoutPreferences(requireContext()),
        WeatherManager.getInstance(requireContext()),
        UserSettingsFactory.getInstance(requireContext()),
        RKLocationManager.getInstance(),
        ScheduledNotificationManager.getInstance(requireContext()),
        AdaptiveWorkoutDatabaseManager(getContext()),
        LocaleFactory.provider(requireContext().applicationContext))
    }
    /**
     * A PublishSubject delivers only to current subscribers, so events are seen only after
     * viewModel.initialize has subscribed. After onComplete in onDestroy, further onNext calls are
     * ignored.
     */
    private val viewSubject : PublishSubject<TrainingOverviewViewEvent> = PublishSubject.create()
    /**
     * Created on first use and passed to the view model. onTrainForRaceClicked writes to this same
     * instance.
     */
    private val adaptiveWorkoutSettings: AdaptiveWorkoutSettings by lazy { AdaptiveWorkoutSettingsWrapper.newInstance(requireContext()) }
    /**
     * Created on first use and passed to the view model. onRunForExerciseClicked writes to this
     * same instance.
     */
    private val rxWorkoutSettings: RxWorkoutSettings by lazy { RxWorkoutSettingsWrapper.newInstance(requireContext()) }

    companion object {

        private val TAG = TrainingOverviewFragment::class.java.simpleName
    }

    /* BEGIN overrides */
    override fun getLoggableType(): Optional<LoggableType> = Optional.of(LoggableType.TRAINING)

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Click events and the lifecycle events that are also view events are merged into one
        // input stream; only ON_CREATE and ON_RESUME become view events.
        viewModel.initialize(viewSubject
                .mergeWith(lifecycle().filter { TrainingOverviewFragmentOnAttachViewObservable1(it) }
                        .map { TrainingOverviewFragmentOnAttachViewObservable2(it) }))

        // The subscription is observed on the main thread because processViewModelEvents changes
        // views. It goes into autoDisposable so that disposal is left to the base fragment.
        autoDisposable.add(viewModel.events
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { processViewModelEvents(it) })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        // Done here so that both picker dialogs and onDateSet have a calendar before any view can
        // be clicked.
        calendar = viewModel.calendar
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = TrainingOverviewBinding.inflate(inflater)
        // Binds the not-enrolled layout and the click listeners straight away. Later view model
        // events replace parts of it.
        setDefaultState()
        return binding?.root
    }

    override fun onDestroy() {
        super.onDestroy()
        // Ends the click and picker input that the view model receives from this fragment.
        viewSubject.onComplete()
    }

    override fun onResume() {
        super.onResume()
        analyticsTrackerDelegate.setPauseAnalyticsSending(false)
        analyticsTrackerDelegate.onResume(activity)

        // Runs on every resume. checkForNavigationRequest removes each key it acts on, so the same
        // request is not repeated.
        arguments?.let { checkForNavigationRequest(it) }
    }
    /* END overrides */

    private fun processViewModelEvents(event: TrainingOverviewViewModelEvent) {
        LogUtil.d(TAG, "processViewModelEvents: ${event::class.java.simpleName}")

        // Maps each view model event to exactly one navigation or UI update. The state setters
        // overwrite visibility, titles and click listeners that earlier events set.
        when(event) {
            is TrainingOverviewViewModelEvent.NavigateToGuidedWorkouts -> navigateToGuidedWorkouts(event.bundle)
            is TrainingOverviewViewModelEvent.NavigateToRxWorkoutsOnboarding -> navigateToRxWorkoutsOnboardingActivity(event.rxWorkoutsStartPoint)
            is TrainingOverviewViewModelEvent.NavigateToAdaptiveWorkoutOnboarding -> navigateToAdaptiveWorkoutOnboardingActivity(event.showEducation)
            is TrainingOverviewViewModelEvent.NavigateToWinTheLongRun -> navigateToWinTheLongRun()
            is TrainingOverviewViewModelEvent.SetGuidedWorkoutsActivePlans -> setGuidedWorkoutsActivePlans(event.activePlansNum)
            is TrainingOverviewViewModelEvent.SetTrainForRaceState -> setTrainForRaceStateVisible(event.upcomingWorkoutWithForecast, event.adaptivePlan)
            is TrainingOverviewViewModelEvent.SetTrainForRaceStateWithoutUpcomingWorkout -> setTrainForRaceStateVisibleWithoutUpcomingWorkout()
            is TrainingOverviewViewModelEvent.SetRunForExerciseState -> setRunForExerciseWithWorkouts(event.upcomingRxWorkout, event.position)
            is TrainingOverviewViewModelEvent.SetRunForExerciseStateWithNoIncompleteWorkouts -> setRunForExerciseWithoutNextWorkout()
            is TrainingOverviewViewModelEvent.SetDefaultState -> setDefaultState()
            is TrainingOverviewViewModelEvent.StartAdaptivePlanSync -> startAdaptivePlanSync()
        }
    }

    /**
     * Order of precedence: a non-empty "guided_workouts" string wins and returns at once, then
     * WEEKLY_PLAN_EXTRA, then RX_WORKOUT_EXTRA. Only the key that was acted on is removed. For
     * example, a bundle with both guided_workouts and WEEKLY_PLAN_EXTRA opens guided workouts now
     * and the weekly plan on the next onResume.
     */
    private fun checkForNavigationRequest(bundle: Bundle) {
        if(!bundle.getString("guided_workouts").isNullOrEmpty()){
            bundle.remove("guided_workouts")
            // Passes the whole arguments bundle, minus the removed key, as intent extras.
            navigateToGuidedWorkouts(bundle)
            return
        }

        if (bundle.getBoolean("WEEKLY_PLAN_EXTRA")) {
            bundle.remove("WEEKLY_PLAN_EXTRA")
            navigateToAdaptiveWorkout()
        } else if (bundle.getBoolean("RX_WORKOUT_EXTRA")) {
            bundle.remove("RX_WORKOUT_EXTRA")
            navigateToRxWorkouts()
        }
    }

    private fun endExistingPlan(existingPlan: TrainingPlanType, newPlan: TrainingPlanType) {
        // Opens the end-plan screen with the current plan type and the plan the user wants to
        // switch to. Only the enrolled-state click listeners call this.
        startActivity(EndPlanActivity.getIntent(requireContext(), existingPlan, newPlan))
    }

    private fun getFirstDayOfTheWeek(calendar: Calendar): Calendar {
        // Uses the field calendar's first day of the week and passes the field itself to
        // DateTimeUtils. showDatePickerDialog calls this with that same field, so both arguments
        // refer to one object.
        return DateTimeUtils.getTimeSpanStartDate(calendar.time, DateTimeUtils.TimeSpan.WEEK, this.calendar.firstDayOfWeek, this.calendar)
    }

    private fun navigateToAdaptiveWorkout() {
        // Passes true to the weekly workouts screen. navigateToRxWorkouts passes false to the same
        // screen.
        startActivity(WeeklyTrainingWorkoutsActivity.getIntent(requireContext(), true))
    }

    private fun navigateToAdaptiveWorkoutOnboardingActivity(showEducation: Boolean) {
        // When showEducation is true, opens the education screen tagged with the training-tab
        // purchase channel. Otherwise it starts onboarding with the user's gender, which is absent
        // when the preference is null.
        val startIntent = if (showEducation) {
            AdaptivePlanEducationActivity.getStartIntent(context, Optional.of(PurchaseChannel.ADAPTIVE_WORKOUTS_TRAINING_TAB), null)
        } else {
            AdaptiveOnboardingNavigator(OnboardingUserResponse(Optional.fromNullable(preferenceManager.gender), null)).getInitialOnboardingIntent(requireContext())
        }

        startActivity(startIntent)
    }

    private fun navigateToGuidedWorkouts(bundle: Bundle?) {
        val intent = GuidedWorkoutsModule.getGuidedWorkoutsMainActivityIntent(requireContext())
        // Extras are copied only when a bundle is given. A card click passes null.
        bundle?.let { intent.putExtras(bundle) }

        this.startActivity(intent)
    }

    private fun navigateToRxWorkouts() {
        // key is null when the fragment has no arguments, and an empty string when the arguments
        // lack "redirectClassKey". Otherwise it is the stored string.
        val key = this.arguments?.let { bundle ->
            if (bundle.containsKey("redirectClassKey")) {
                bundle.getString("redirectClassKey")
            } else {
                ""
            }
        }
        startActivity(WeeklyTrainingWorkoutsActivity.getIntent(requireContext(), false, key))
    }

    private fun navigateToRxWorkoutsOnboardingActivity(rxWorkoutsStartPoint: RXWorkoutsStartPoint) {
        val purchaseChannel = PurchaseChannel.RX_WORKOUTS_TRAINING_TAB
        // FTE opens the first-time experience, and ONBOARDING opens onboarding directly. Every
        // other start point launches the Rx paywall for a result, with the feature key
        // "rx_workouts" and the training-tab purchase channel.
        when (rxWorkoutsStartPoint) {
            RXWorkoutsStartPoint.FTE -> {
                startActivity(RXWorkoutsFirstTimeExperienceActivity.getStartIntent(activity, purchaseChannel))
            }
            RXWorkoutsStartPoint.ONBOARDING -> {
                startActivity(Intent(activity, RXWorkoutsOnboardingActivity::class.java))
            }
            else -> {
                PaywallLauncherFactory.newInstance().launchFeaturePaywallForResult(
                        this,
                        purchaseChannel,
                        "rx_workouts",
                        com.ixmevel.callevel.pro.R.string.rkGoSignup_rxWorkoutsShowMe,
                        com.ixmevel.callevel.pro.R.string.rkGoSignup_rxWorkoutsSubText,
                        com.ixmevel.callevel.pro.R.drawable.go_build_plans)
            }
        }
    }

    private fun navigateToWinTheLongRun() {
        startActivity(PaceAcademyManager.getInstance(activity).navigateToFirstScreen("app.training", "app.training"))
    }

    /**
     * A card click uses the default null bundle. The view model decides whether to navigate or to
     * do something else.
     */
    private fun onGuidedWorkoutsClicked(bundle: Bundle? = null) {
        viewSubject.onNext(TrainingOverviewViewEvent.OnGuidedWorkoutsClicked(bundle))
    }

    private fun onRunForExerciseClicked() {
        // Stores the hosting activity's class name in the shared settings before the event is
        // emitted, so the value is already set when the view model handles the click.
        rxWorkoutSettings.rxWorkoutSurveyInitiatingActivity = this.requireActivity().javaClass.name
        viewSubject.onNext(TrainingOverviewViewEvent.OnRunForExerciseClicked)
    }

    private fun onTrainForRaceClicked() {
        // Stores the hosting activity's class name in the shared settings before the event is
        // emitted, so the value is already set when the view model handles the click.
        adaptiveWorkoutSettings.setAdaptiveWorkoutSurveyInitiatingActivity(this.requireActivity().javaClass.name)
        viewSubject.onNext(TrainingOverviewViewEvent.OnTrainForRaceClicked)
    }

    private fun onWinTheLongRunClicked() {
        viewSubject.onNext(TrainingOverviewViewEvent.OnWinTheLongRunClicked)
    }

    /**
     * Brings back the not-enrolled layout. Both plan cards are visible again with listeners that
     * emit view events. This undoes the end-plan listeners that the enrolled-state setters
     * install. The enrolled sections, the weather footer and "view my week" are hidden, and the
     * race card title is reset.
     */
    private fun setDefaultState() {
        binding?.let { binding ->

            val featureSupported = GuidedWorkoutsModule.isFeatureSupported(requireContext())
            // The guided workouts card and its header are hidden when the feature is not supported
            // on this context.
            binding.guidedWorkouts.visibility = if (featureSupported) View.VISIBLE else View.GONE
            binding.guidedWorkoutsSectionHeader.visibility = if (featureSupported) View.VISIBLE else View.GONE
            binding.guidedWorkouts.setOnClickListener {
                onGuidedWorkoutsClicked()
            }

            binding.runForExercise.setOnClickListener {
                onRunForExerciseClicked()
            }

            binding.trainForRace.setOnClickListener {
                onTrainForRaceClicked()
            }

            binding.winTheLongRun.setOnClickListener {
                onWinTheLongRunClicked()
            }

            binding.runForExercise.visibility = View.VISIBLE
            binding.trainForRace.visibility = View.VISIBLE
            binding.enrolledRunForExerciseSection.root.visibility = View.GONE
            binding.enrolledTrainForRaceSection.root.visibility = View.GONE
            binding.tripWeatherFooter.root.visibility = View.GONE
            binding.viewMyWeek.visibility = View.GONE
            binding.trainForRace.title = getString(com.ixmevel.callevel.pro.R.string.train_for_a_race)
        }
    }

    private fun setGuidedWorkoutsActivePlans(activePlans: Int) {
        binding?.let { binding ->
            if (activePlans > 0) {
                val pluralsMessage = requireContext().resources.getQuantityString(com.ixmevel.callevel.pro.R.plurals.training_slate_guided_workouts_description_with_active_plans, activePlans, activePlans)
                binding.guidedWorkouts.setSubtitle(pluralsMessage)
            } else {
                binding.guidedWorkouts.setSubtitle(requireContext().getString(com.ixmevel.callevel.pro.R.string.training_slate_guided_workouts_description))
            }
        }
    }

    private fun setRunForExerciseWithWorkouts(upcomingRXWorkout: RxWorkout?, position: Int) {
        val dateFormat = DateTimeUtils.getLocalizedDowMonthDayFormat(context)
        val timeFormat = android.text.format.DateFormat.getTimeFormat(context)
        // Hides the Rx card, points the race card at the end-plan flow and wires "view my week" to
        // the Rx weekly screen before the cell is filled in.
        setupTrainingPlansSectionWithRunForExerciseEnrolled()

        binding?.let { binding ->
            val initialCellBinding = binding.enrolledRunForExerciseSection.initialWorkoutCell

            val rXWorkoutIconIncomplete = initialCellBinding.rxWorkoutIconIncomplete
            val rXWorkoutIconComplete = initialCellBinding.rxWorkoutIconComplete
            val rXWorkoutIconText = initialCellBinding.rxWorkoutIconText
            val rXWorkoutUpperLine = initialCellBinding.rxWorkoutUpperLine
            val rXWorkoutLowerLine = initialCellBinding.rxWorkoutLowerLine
            val rXWorkoutName = initialCellBinding.rxWorkoutName
            val rXWorkoutDescription = initialCellBinding.rxWorkoutDescription
            val rXWorkoutHighlightBox = initialCellBinding.rxWorkoutHighlightBox
            val rXWorkoutSetDateImage = initialCellBinding.rxWorkoutSetDateImage
            val rXWorkoutSetDateText = initialCellBinding.rxWorkoutSetDateText
            val rXWorkoutSetTimeImage = initialCellBinding.rxWorkoutSetTimeImage
            val rXWorkoutSetTimeText = initialCellBinding.rxWorkoutSetTimeText

            binding.enrolledRunForExerciseSection.root.visibility = View.VISIBLE
            initialCellBinding.root.visibility = View.VISIBLE
            // Forwards upcomingRXWorkout unchanged, which may be null.
            binding.enrolledRunForExerciseSection.root.setOnClickListener {
                activity?.startActivity(ViewWorkoutActivity.createStartIntent(context, upcomingRXWorkout))
            }

            // When the workout is null, only the section and cell visibility change, and the cell
            // keeps whatever text and listeners it had before.
            if (upcomingRXWorkout != null) {
                val workout = upcomingRXWorkout.workout
                val isComplete = upcomingRXWorkout.isComplete

                // An incomplete workout shows its number, formatted from position. A completed one
                // shows the check icon instead.
                if (!isComplete) {
                    rXWorkoutIconIncomplete.setVisibility(View.VISIBLE)
                    rXWorkoutIconText.setVisibility(View.VISIBLE)
                    rXWorkoutIconComplete.setVisibility(View.GONE)

                    val workoutNumber = getString(com.ixmevel.callevel.pro.R.string.rxWorkouts_workout_number, position)
                    rXWorkoutIconText.text = workoutNumber
                } else {
                    rXWorkoutIconIncomplete.setVisibility(View.GONE)
                    rXWorkoutIconText.setVisibility(View.GONE)
                    rXWorkoutIconComplete.setVisibility(View.VISIBLE)
                }
                rXWorkoutUpperLine.setVisibility(View.GONE)
                rXWorkoutLowerLine.setVisibility(View.VISIBLE)
                rXWorkoutName.text = workout.getName(requireContext())
                rXWorkoutDescription.text = upcomingRXWorkout.getDescriptionText(context)
                rXWorkoutDescription.setVisibility(View.VISIBLE)
                rXWorkoutHighlightBox.setBackgroundResource(com.ixmevel.callevel.pro.R.drawable.rx_workout_cell_selected_background)

                val dateScheduled = upcomingRXWorkout.dateScheduled
                val timeSet = upcomingRXWorkout.isTimeSet

                // A scheduled, incomplete workout gets both date and time controls. Each control
                // sets requestType on click and opens its picker on the scheduled date. In any
                // other case (no date, or the workout is complete) only the date control is shown.
                if (null != dateScheduled && !upcomingRXWorkout.isComplete) {
                    rXWorkoutSetDateImage.setVisibility(View.VISIBLE)
                    rXWorkoutSetDateText.setVisibility(View.VISIBLE)
                    rXWorkoutSetTimeImage.setVisibility(View.VISIBLE)
                    rXWorkoutSetTimeText.setVisibility(View.VISIBLE)
                    rXWorkoutSetDateImage.setOnClickListener { v ->
                        requestType = DateTimeOnClickRequestType.DateRxWorkout
                        showDatePickerDialog(upcomingRXWorkout.dateScheduled)
                    }
                    rXWorkoutSetDateText.setOnClickListener { v ->
                        requestType = DateTimeOnClickRequestType.DateRxWorkout
                        showDatePickerDialog(upcomingRXWorkout.dateScheduled)
                    }
                    rXWorkoutSetTimeImage.setOnClickListener { v ->
                        requestType = DateTimeOnClickRequestType.TimeRxWorkout
                        showTimePickerDialog(upcomingRXWorkout.dateScheduled)
                    }
                    rXWorkoutSetTimeText.setOnClickListener { v ->
                        requestType = DateTimeOnClickRequestType.TimeRxWorkout
                        showTimePickerDialog(upcomingRXWorkout.dateScheduled)
                    }
                    val formattedDate = dateFormat.format(dateScheduled)
                    rXWorkoutSetDateText.text = formattedDate
                    // Without a set time the label asks the user to set one, and the scheduled
                    // date's time of day is not displayed.
                    if (timeSet) {
                        val formattedTime = timeFormat.format(dateScheduled)
                        rXWorkoutSetTimeText.text = formattedTime
                    } else {
                        rXWorkoutSetTimeText.setText(com.ixmevel.callevel.pro.R.string.rxWorkouts_set_time)
                    }
                } else {
                    rXWorkoutSetDateImage.setVisibility(View.VISIBLE)
                    rXWorkoutSetDateText.setVisibility(View.VISIBLE)
                    rXWorkoutSetTimeImage.setVisibility(View.GONE)
                    rXWorkoutSetTimeText.setVisibility(View.GONE)
                    // Set at bind time here, not on click. The date picker opens on today, and
                    // onDateSet then chains straight into the time picker.
                    requestType = DateTimeOnClickRequestType.DateAndTimeRxWorkout
                    rXWorkoutSetDateImage.setOnClickListener { v -> showDatePickerDialog(Date()) }
                    rXWorkoutSetDateText.setOnClickListener { v -> showDatePickerDialog(Date()) }
                    rXWorkoutSetDateText.setText(com.ixmevel.callevel.pro.R.string.rxWorkouts_set_dateTime)
                }
            }
        }
    }

    private fun setRunForExerciseWithoutNextWorkout() {
        // Enrolled in Rx with no workout to show: the section setup still runs and the initial
        // cell is hidden. The section root's visibility is left as a previous call set it.
        setupTrainingPlansSectionWithRunForExerciseEnrolled()
        binding?.let { binding ->
            val initialCellBinding = binding.enrolledRunForExerciseSection?.initialWorkoutCell
            initialCellBinding?.let { cellBinding ->
                cellBinding.root.visibility = View.GONE
            }
        }
    }


    private fun setTrainForRaceStateVisible(upcomingRXWorkout: UpcomingWorkoutWithForecast, adaptivePlan: AdaptivePlan) {
        val upcomingAdaptiveWorkout = upcomingRXWorkout.adaptiveWorkout
        val forecast = upcomingRXWorkout.forecast
        // Follows the user's metric preference, Celsius when metric and Fahrenheit otherwise.
        val tempUnit = if (preferenceManager.metricUnits)
            Temperature.TemperatureUnits.CELSIUS
        else
            Temperature.TemperatureUnits.FAHRENHEIT

        // Shows the race section and the weather footer and relabels the race card for a new race.
        // It hides the Rx section but leaves the Rx card visible from the default state.
        binding?.let { binding ->
            binding.enrolledTrainForRaceSection.root.visibility = View.VISIBLE
            binding.enrolledTrainForRaceSection.initialWorkoutCell.root.visibility = View.VISIBLE
            binding.tripWeatherFooter.root.visibility = View.VISIBLE
            // Makes links in the footer text respond to taps.
            binding.tripWeatherFooter.weatherFooterDescription.movementMethod = LinkMovementMethod.getInstance()
            binding.enrolledTrainForRaceSection.root.setOnClickListener {
                activity?.startActivity(AdaptiveDetailsActivity.createStartIntent(context, upcomingAdaptiveWorkout))
            }
            binding.trainForRace.title = getString(com.ixmevel.callevel.pro.R.string.train_for_a_new_race)
            binding.enrolledRunForExerciseSection.root.visibility = View.GONE

            binding.viewMyWeek.visibility = View.VISIBLE
            binding.viewMyWeek.setOnClickListener {
                navigateToAdaptiveWorkout()
            }

            // Uses the race distance's singular name, or the generic "train for a race" text when
            // the plan has no distance. The header then formats that name into the race_workout
            // string.
            val distanceStr = getString(adaptivePlan.getRaceDistance()?.singularStringResId ?: com.ixmevel.callevel.pro.R.string.train_for_a_race)
            binding.enrolledTrainForRaceSection.enrolledTrainingSectionHeader.setTitleStart(getString(com.ixmevel.callevel.pro.R.string.race_workout, distanceStr))

            val runForRacePlan = TrainingPlanType.TrainForRace(distanceStr)
            // Both plan cards now open the end-plan screen with the current race plan as the plan
            // being ended.
            binding.trainForRace.setOnClickListener {
                endExistingPlan(runForRacePlan, TrainingPlanType.TrainForRace(getString(com.ixmevel.callevel.pro.R.string.train_for_a_race)))
            }

            binding.runForExercise.setOnClickListener {
                val rXPlan = TrainingPlanType.RXWorkout(getString(com.ixmevel.callevel.pro.R.string.training_running_forexercise))
                endExistingPlan(runForRacePlan, rXPlan)
            }

            val initialCellBinding = binding.enrolledTrainForRaceSection.initialWorkoutCell

            // With no forecast, the weather text is left unchanged. With a forecast but no
            // apparent max temperature, the text is set to empty.
            forecast?.let { weatherUpdate ->

                val forecastTemp = if (weatherUpdate.apparentMaxTemp.isPresent) {
                    weatherUpdate.apparentMaxTemp.get().toString(context, tempUnit, 0, 0, true, false)
                } else {
                    ""
                }
                initialCellBinding.trainingWeeklyWorkoutCellWeather.text = forecastTemp
            }

            // Falls back to DASH when there is no forecast or the forecast has no icon.
            val weatherIcon = forecast?.weatherIcon ?: WeatherIcon.DASH
            initialCellBinding.trainingWeeklyWorkoutCellWeatherIcon.setImageResource(weatherIcon.iconResId)

            // When there is no upcoming workout, the cell's date, name and edit fields keep their
            // earlier values.
            upcomingAdaptiveWorkout?.let { adaptiveWorkout ->
                val trainingWeeklyWorkoutCellBinding = initialCellBinding
                // These patterns use the default locale. "EEE" gives a short weekday name, and
                // "dd" always gives two digits, so the fifth shows as "05".
                trainingWeeklyWorkoutCellBinding.trainingWeeklyWorkoutCellWeekDay.text = SimpleDateFormat("EEE").format(adaptiveWorkout.dateScheduled)
                trainingWeeklyWorkoutCellBinding.trainingWeeklyWorkoutCellWeekDate.text = SimpleDateFormat("dd").format(adaptiveWorkout.dateScheduled)
                trainingWeeklyWorkoutCellBinding.trainingWeeklyWorkoutCellWorkoutName.text = adaptiveWorkout.summaryTitle
                val metricUnits = preferenceManager.metricUnits
                trainingWeeklyWorkoutCellBinding.trainingWeeklyWorkoutCellWorkoutDistance.text = adaptiveWorkout.totalDistance.toString(
                        if (metricUnits) Distance.DistanceUnits.KILOMETERS else Distance.DistanceUnits.MILES, 1, 1, context)
                trainingWeeklyWorkoutCellBinding.trainingWeeklyWorkoutCellWorkoutPace.text = AdaptiveWorkoutUtils.getWorkoutDescriptionString(
                        context, adaptiveWorkout, metricUnits)

                // The edit controls appear only for incomplete workouts. Each one sets requestType
                // on click, then opens its picker on the scheduled date.
                if (adaptiveWorkout.isComplete) {
                    trainingWeeklyWorkoutCellBinding.trainingWeeklyWorkoutCellEditView.visibility = View.GONE
                } else {
                    trainingWeeklyWorkoutCellBinding.trainingWeeklyWorkoutCellEditView.visibility = View.VISIBLE
                    trainingWeeklyWorkoutCellBinding.trainingWeeklyWorkoutCellEditDateClickable.setOnClickListener {
                        requestType = DateTimeOnClickRequestType.DateAdaptiveWorkout
                        showDatePickerDialog(adaptiveWorkout.dateScheduled)
                    }
                    trainingWeeklyWorkoutCellBinding.trainingWeeklyWorkoutCellEditTimeClickable.setOnClickListener {
                        requestType = DateTimeOnClickRequestType.TimeAdaptiveWorkout
                        showTimePickerDialog(adaptiveWorkout.dateScheduled)
                    }
                }
                // INVISIBLE keeps the icon's space in the layout, so the cell's layout stays the
                // same whether or not the workout is complete.
                trainingWeeklyWorkoutCellBinding.trainingWeeklyWorkoutCompleteIcon.visibility = if (adaptiveWorkout.isComplete) View.VISIBLE else View.INVISIBLE
                trainingWeeklyWorkoutCellBinding.trainingWeeklyWorkoutCellDateText.text = DateFormat.getDateInstance(DateFormat.SHORT).format(adaptiveWorkout.dateScheduled)
                trainingWeeklyWorkoutCellBinding.trainingWeeklyWorkoutCellTimeText.text =
                        if (adaptiveWorkout.isTimeSet) SimpleDateFormat("h:mm aa").format(adaptiveWorkout.dateScheduled) else context?.getString(com.ixmevel.callevel.pro.R.string.rxWorkouts_set_time)
            }
        }
    }

    private fun setTrainForRaceStateVisibleWithoutUpcomingWorkout() {
        // Enrolled in a race plan with no upcoming workout: the workout cell and the weather
        // footer are hidden, and the header uses the generic race title.
        binding?.let { binding ->
            binding.enrolledTrainForRaceSection.root.visibility = View.VISIBLE
            binding.enrolledTrainForRaceSection.initialWorkoutCell.root.visibility = View.GONE
            binding.tripWeatherFooter.root.visibility = View.GONE
            binding.trainForRace.title = getString(com.ixmevel.callevel.pro.R.string.train_for_a_new_race)
            binding.enrolledRunForExerciseSection.root.visibility = View.GONE
            binding.viewMyWeek.visibility = View.VISIBLE

            binding.viewMyWeek.setOnClickListener {
                navigateToAdaptiveWorkout()
            }

            val title = getString(com.ixmevel.callevel.pro.R.string.train_for_a_race)
            binding.enrolledTrainForRaceSection.enrolledTrainingSectionHeader.setTitleStart(getString(com.ixmevel.callevel.pro.R.string.race_workout, title))
            val runForRacePlan = TrainingPlanType.TrainForRace(title)
            binding.trainForRace.setOnClickListener {
                endExistingPlan(runForRacePlan, TrainingPlanType.TrainForRace(getString(com.ixmevel.callevel.pro.R.string.train_for_a_race)))
            }
            binding.runForExercise.setOnClickListener {
                val rXPlan = TrainingPlanType.RXWorkout(getString(com.ixmevel.callevel.pro.R.string.training_running_forexercise))
                endExistingPlan(runForRacePlan, rXPlan)
            }
        }
    }

    private fun setupTrainingPlansSectionWithRunForExerciseEnrolled() {
        // Enrolled in Rx: the Rx card is hidden, and the race card opens the end-plan screen with
        // the Rx plan as the existing plan.
        binding?.let { binding ->
            binding.runForExercise.visibility = View.GONE
            binding.trainForRace.visibility = View.VISIBLE
            binding.trainForRace.setOnClickListener {
                val rXPlan = TrainingPlanType.RXWorkout(getString(com.ixmevel.callevel.pro.R.string.training_running_forexercise))
                endExistingPlan(rXPlan, TrainingPlanType.TrainForRace(getString(com.ixmevel.callevel.pro.R.string.train_for_a_race)))
            }

            binding.viewMyWeek.visibility = View.VISIBLE
            binding.viewMyWeek.setOnClickListener { v -> navigateToRxWorkouts() }
        }
    }

    private fun showDatePickerDialog(dateTime: Date) {
        // Moves the shared calendar to the starting date first. The dialog's initial values and
        // the week bounds below are all read from it.
        calendar.time = dateTime

        // Calendar.MONTH is zero-based, which is the same convention the picker uses, so it is
        // passed through unchanged.
        val dialog = com.ixmevel.callevel.ui.DatePickerDialog(activity,
                this,
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH))
        // Limits the choice to the week that contains the starting date, from the week start
        // computed by DateTimeUtils to the last day of that week.
        dialog.datePicker.minDate = getFirstDayOfTheWeek(calendar).time.time
        dialog.datePicker.maxDate = DateTimeUtils.getLastDayOfTheWeek(calendar).time.time
        dialog.show()
    }

    private fun showTimePickerDialog(dateTime: Date) {
        // Only the hour and minute are read from the calendar. onTimeSet does not write the chosen
        // time back to it.
        calendar.time = dateTime

        val dialog = com.ixmevel.callevel.dialog.TimePickerDialog(activity,
                this,
                this,
                calendar.get(Calendar.HOUR_OF_DAY),
                calendar.get(Calendar.MINUTE),
                android.text.format.DateFormat.is24HourFormat(context)
        )

        dialog.show()
    }

    private fun startAdaptivePlanSync() {
        AdaptivePlanPullSync().start(context)
    }

    override fun onCancel(di: DialogInterface?) {
        di?.dismiss()
    }

    override fun onDateSet(picker: DatePicker?, year: Int, month: Int, day: Int) {
        // The calendar is updated before branching, so the DateAndTimeRxWorkout branch opens the
        // time picker on the chosen day. The month arrives zero-based (March is 2) and is
        // forwarded unchanged.
        calendar.set(Calendar.YEAR, year)
        calendar.set(Calendar.MONTH, month)
        calendar.set(Calendar.DAY_OF_MONTH, day)
        when(requestType){
            DateTimeOnClickRequestType.DateRxWorkout -> {
                viewSubject.onNext(TrainingOverviewViewEvent.OnRunForExerciseDateClicked(year, month, day))
            }
            DateTimeOnClickRequestType.DateAndTimeRxWorkout -> {
                // requestType stays DateAndTimeRxWorkout here, so the chained time picker's result
                // is also emitted as an Rx time event.
                viewSubject.onNext(TrainingOverviewViewEvent.OnRunForExerciseDateClicked(year, month, day))
                val date = calendar.time
                showTimePickerDialog(date)
            }
            DateTimeOnClickRequestType.DateAdaptiveWorkout -> {
                viewSubject.onNext(TrainingOverviewViewEvent.OnTrainForRaceDateClicked(year, month, day))
            }
            else -> {}
        }
    }

    /**
     * Forwards the hour (0 to 23) and the minute for the current request type. Date-only request
     * types fall to the else branch and emit nothing.
     */
    override fun onTimeSet(picker: TimePicker?, hourOfDay: Int, minute: Int) {
        when (requestType) {
            DateTimeOnClickRequestType.TimeRxWorkout -> {
                viewSubject.onNext(TrainingOverviewViewEvent.OnRunForExerciseTimeClicked(hourOfDay, minute))
            }
            DateTimeOnClickRequestType.DateAndTimeRxWorkout -> {
                viewSubject.onNext(TrainingOverviewViewEvent.OnRunForExerciseTimeClicked(hourOfDay, minute))
            }
            DateTimeOnClickRequestType.TimeAdaptiveWorkout -> {
                viewSubject.onNext(TrainingOverviewViewEvent.OnTrainForRaceTimeClicked(hourOfDay, minute))
            }
            else -> {}
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful result for request code 1337 opens Rx onboarding. All other results
        // are ignored here.
        if (requestCode == 1337 && resultCode == Activity.RESULT_OK) {
            startActivity(Intent(requireActivity(), RXWorkoutsOnboardingActivity::class.java))
        }
    }

    /**
     * Merges into existing arguments, where keys in the new bundle overwrite matching keys, or
     * sets the bundle when there are none. Setting arguments throws once the fragment's state is
     * saved. checkForNavigationRequest reads the merged keys on the next onResume.
     */
    fun updateArguments(bundle: Bundle) {
        if (arguments != null) {
            arguments?.putAll(bundle)
        } else {
            arguments = bundle
        }
    }

}
