/*
 * Renders the training tab in one of three modes: a default list of training options, an enrolled
 * race plan with its next workout and weather, or an enrolled run-for-exercise plan with its next
 * workout. User clicks and every lifecycle RESUME go to the view model as view events through one
 * PublishSubject, which is wired up in onAttach. The view model answers with events, handled on
 * the main thread, that either switch the visible mode or start another screen. The date and time
 * pickers share one Calendar and the requestType field: a click handler sets requestType and opens
 * a picker, and onDateSet or onTimeSet reads it to choose which event to emit. Navigation requests
 * can also arrive as fragment arguments, which are checked on each resume and removed once
 * handled.
 */
package com.ixmevel.callevel.coaching.trainingTabBlankSlate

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

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.ViewModelProvider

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
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.pro.databinding.TrainingTabBlankSlateBinding
import com.ixmevel.callevel.trips.TripsModule
import com.ixmevel.callevel.coaching.adaptiveWorkout.model.AdaptivePlan
import com.ixmevel.callevel.trips.training.coaching.rxWorkout.model.RxWorkout
import com.ixmevel.callevel.trips.training.model.Workout
import com.ixmevel.callevel.trips.weather.WeatherIcon
import com.ixmevel.callevel.ui.base.BaseFragment
import com.ixmevel.callevel.util.AdaptiveWorkoutUtils
import com.google.common.base.Optional
import com.trello.rxlifecycle3.android.FragmentEvent

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.PublishSubject

import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

/**
 * Implements the date-set, time-set and cancel listener interfaces so it can pass itself to the
 * picker dialogs it opens, instead of creating separate listener objects.
 */
@Suppress("TooManyFunctions", "LargeClass")
class TrainingTabBlankSlateFragment: BaseFragment(), DatePickerDialog.OnDateSetListener, TimePickerDialog.OnTimeSetListener, DialogInterface.OnCancelListener {

    companion object {
        /**
         * Log tag, used when each view model event is traced in processViewModelEvents.
         */
        private val TAG: String = TrainingTabBlankSlateFragment::class.java.simpleName
    }

    /**
     * Null until onCreateView inflates the layout. Every view update goes through a safe call, so
     * a state event that arrives without a view changes nothing.
     */
    private var binding: TrainingTabBlankSlateBinding? = null
    /**
     * Set by a click handler just before a picker opens, then read by onDateSet and onTimeSet to
     * route the chosen value. For example, the race cell's edit-date click sets
     * DateAdaptiveWorkout, so the picked day becomes an OnTrainForRaceDateClicked event.
     */
    private lateinit var requestType: DateTimeOnClickRequestType
    /**
     * Carries user actions to the view model. onAttach merges it with resume events, and onDestroy
     * completes it.
     */
    private val viewSubject: PublishSubject<TrainingTabBlankSlateViewEvent> = PublishSubject.create()
    /**
     * Taken from the view model in onCreate, so no picker may open before then. It holds the
     * picker's starting values, the week bounds and the day being picked, so that a chained time
     * picker opens on that day.
     */
    private lateinit var calendar: Calendar

    /**
     * Created on first use, which needs an attached context. The first use is either the view
     * model factory, which runs in onAttach, or a click handler.
     */
    private val adaptiveWorkoutSettings: AdaptiveWorkoutSettings by lazy {
        AdaptiveWorkoutSettingsWrapper.newInstance(requireContext())
    }

    /**
     * Like the adaptive settings, built lazily from the context. Its survey-initiating activity is
     * written before a run-for-exercise click is reported.
     */
    private val rxWorkoutSettings: RxWorkoutSettings by lazy {
        RxWorkoutSettingsWrapper.newInstance(requireContext())
    }

    // the view model is stored in this fragment and built with its dependencies
    private val viewModel: TrainingTabBlankSlateViewModel by ViewModelLazy(
        TrainingTabBlankSlateViewModel::class,
        { viewModelStore },
        {
            // Ignores modelClass and always builds this one view model from app-wide singletons
            // and managers, which is why the cast to T is unchecked.
            object : ViewModelProvider.Factory {
                @Suppress("UNCHECKED_CAST")
                override fun <T : ViewModel> create(modelClass: Class<T>): T =
                    TrainingTabBlankSlateViewModel(
                        adaptiveWorkoutSettings,
                        rxWorkoutSettings,
                        EventLoggerFactory.getEventLogger(),
                        GuidedWorkoutsModule.getDomainProvider(requireContext()),
                        TripsModule.getAdaptiveWorkoutsPersistor(),
                        WebServiceFactory.getRKWebService(requireContext().applicationContext),
                        RXWorkoutsManager.getInstance(requireContext()),
                        WeatherManager.getInstance(requireContext()),
                        UserSettingsFactory.getInstance(requireContext()),
                        RKLocationManager.getInstance(),
                        ScheduledNotificationManager.getInstance(requireContext()),
                        AdaptiveWorkoutDatabaseManager(context),
                        LocaleFactory.provider(requireContext().applicationContext)
                    ) as T
            }
        }
    )

    /**
     * The view model already exists at this point, because onAttach runs first and touches it, so
     * its calendar can be read here.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        calendar = viewModel.getCalendar()
    }

    /**
     * Restarts analytics sending, then checks the arguments on every resume. A flag added later
     * through updateArguments therefore leads to navigation the next time the tab resumes.
     */
    override fun onResume() {
        super.onResume()
        analyticsTrackerDelegate.setPauseAnalyticsSending(false)
        analyticsTrackerDelegate.onResume()
        arguments?.let {
            checkForNavigationRequest(it)
        }
    }

    /**
     * Only closes the dialog and emits no event, so the view model hears nothing and requestType
     * and calendar keep their last values.
     */
    override fun onCancel(dialog: DialogInterface?) {
        dialog?.dismiss()
    }

    /**
     * Inflates without a parent and shows the default mode at once; the view model's state events
     * then replace it.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = TrainingTabBlankSlateBinding.inflate(inflater)
        setDefaultState()
        return binding?.root
    }

    /**
     * Tags this screen's analytics with the training type.
     */
    override fun getLoggableType(): Optional<LoggableType> {
        return Optional.of(LoggableType.TRAINING)
    }

    /**
     * Merges the click subject with RESUME lifecycle events mapped to OnResume, so the view model
     * can recompute the tab each time it becomes visible. Its events are observed on the main
     * thread because every handler touches views. The subscription is kept in autoDisposable.
     */
    @SuppressWarnings("ComplexMethod")
    override fun onAttach(context: Context) {
        super.onAttach(context)
        val viewObservable = viewSubject.mergeWith(
            lifecycle()
                .filter { it == FragmentEvent.RESUME }
                .map { TrainingTabBlankSlateViewEvent.OnResume }
        )
        viewModel.initialize(viewObservable)

        autoDisposable.add(
            viewModel.events
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { processViewModelEvents(it) }
        )
    }

    /**
     * The first matching key wins, and it is removed before navigating so the next resume does not
     * repeat it. Any other keys stay in the bundle and are checked again on the next resume. For
     * example, a bundle with a non-empty guided_workouts value and WEEKLY_PLAN_EXTRA true opens
     * only guided workouts now.
     */
    private fun checkForNavigationRequest(args: Bundle) {
        when {
            !args.getString("guided_workouts").isNullOrEmpty() -> {
                args.remove("guided_workouts")
                // The guided workouts key has already been removed, and the rest of the bundle is
                // passed along as extras for the guided workouts screen.
                navigateToGuidedWorkouts(args)
            }
            args.getBoolean("WEEKLY_PLAN_EXTRA") -> {
                args.remove("WEEKLY_PLAN_EXTRA")
                navigateToAdaptiveWorkout()
            }
            args.getBoolean("RX_WORKOUT_EXTRA") -> {
                args.remove("RX_WORKOUT_EXTRA")
                navigateToRxWorkouts()
            }
        }
    }
    /**
     * Merges the given bundle into the fragment arguments, or sets it as the arguments if there are none.
     */
    fun updateArguments(args: Bundle) {
        // putAll replaces values whose keys already exist, so a repeated flag simply stays set
        // until onResume consumes it.
        if (arguments != null) {
            arguments?.putAll(args)
        } else {
            arguments = args
        }
    }

    @SuppressWarnings("LongMethod")
    private fun processViewModelEvents(event: TrainingTabBlankSlateViewModelEvent) {
        // Logs the event's class name so the order of state changes can be traced.
        LogUtil.d(TAG, "processViewModelEvents: ${event::class.java.simpleName}")
        // Each view model event maps to exactly one handler. Because the when is a statement, an
        // event type not listed here is ignored.
        when(event) {
            is TrainingTabBlankSlateViewModelEvent.NavigateToGuidedWorkouts -> navigateToGuidedWorkouts(event.bundle)
            is TrainingTabBlankSlateViewModelEvent.NavigateToRxWorkoutsOnboarding -> navigateToRxWorkoutsOnboardingActivity(event.rxWorkoutsStartPoint)
            is TrainingTabBlankSlateViewModelEvent.NavigateToAdaptiveWorkoutOnboarding -> navigateToAdaptiveWorkoutOnboardingActivity(event.showEducation)
            is TrainingTabBlankSlateViewModelEvent.NavigateToWinTheLongRun -> navigateToWinTheLongRun()
            is TrainingTabBlankSlateViewModelEvent.SetGuidedWorkoutsActivePlans -> setGuidedWorkoutsActivePlans(event.activePlansNum)
            is TrainingTabBlankSlateViewModelEvent.SetTrainForRaceState -> setTrainForRaceStateVisible(event.upcomingWorkoutWithForecast,event.adaptivePlan)
            is TrainingTabBlankSlateViewModelEvent.SetTrainForRaceStateWithoutUpcomingWorkout -> setTrainForRaceStateVisibleWithoutUpcomingWorkout()
            is TrainingTabBlankSlateViewModelEvent.SetRunForExerciseState -> setRunForExerciseWithWorkouts(event.upcomingRxWorkout, event.position)
            is TrainingTabBlankSlateViewModelEvent.SetRunForExerciseStateWithNoIncompleteWorkouts -> setRunForExerciseWithoutNextWorkout()
            is TrainingTabBlankSlateViewModelEvent.SetDefaultState -> setDefaultState()
            is TrainingTabBlankSlateViewModelEvent.StartAdaptivePlanSync -> startAdaptivePlanSync()
        }
    }

    @SuppressWarnings("LongParameterList")
    private fun setRunForExerciseWithWorkouts(rxWorkout: RxWorkout?, position: Int) {
        val fmt: DateFormat = DateTimeUtils.getLocalizedDowMonthDayFormat(context)
        val timeFormat: java.text.DateFormat = android.text.format.DateFormat.getTimeFormat(context)

        // The plan option buttons are switched first, so run-for-exercise is hidden and
        // train-for-race offers to end this plan.
        setupTrainingPlansSectionWithRunForExerciseEnrolled()

        binding?.apply {
            val icon_incomplete = enrolledRunForExerciseSection.initialWorkoutCell.rxWorkoutIconIncomplete
            val icon_complete = enrolledRunForExerciseSection.initialWorkoutCell.rxWorkoutIconComplete
            val iconText = enrolledRunForExerciseSection.initialWorkoutCell.rxWorkoutIconText
            val upper_line = enrolledRunForExerciseSection.initialWorkoutCell.rxWorkoutUpperLine
            val lower_line = enrolledRunForExerciseSection.initialWorkoutCell.rxWorkoutLowerLine
            val workoutName = enrolledRunForExerciseSection.initialWorkoutCell.rxWorkoutName
            val workoutDescription = enrolledRunForExerciseSection.initialWorkoutCell.rxWorkoutDescription
            val highlightBox = enrolledRunForExerciseSection.initialWorkoutCell.rxWorkoutHighlightBox
            val setDateImage = enrolledRunForExerciseSection.initialWorkoutCell.rxWorkoutSetDateImage
            val setDateText = enrolledRunForExerciseSection.initialWorkoutCell.rxWorkoutSetDateText
            val setTimeImage = enrolledRunForExerciseSection.initialWorkoutCell.rxWorkoutSetTimeImage
            val setTimeText = enrolledRunForExerciseSection.initialWorkoutCell.rxWorkoutSetTimeText

            enrolledRunForExerciseSection.root.visibility = View.VISIBLE
            enrolledRunForExerciseSection.initialWorkoutCell.root.visibility = View.VISIBLE

            // The whole section opens the workout screen for this workout, and the listener is set
            // even when rxWorkout is null.
            enrolledRunForExerciseSection.root.setOnClickListener {
                activity?.startActivity(ViewWorkoutActivity.createStartIntent(context, rxWorkout))
            }

            // fill the cell of the upcoming workout
            rxWorkout?.let {
                val workout: Workout = it.workout

                // An incomplete workout shows the numbered icon, so position 3 renders the
                // workout-number string formatted with 3. A complete workout shows only the
                // complete icon.
                if (!rxWorkout.isComplete) {
                    icon_incomplete.visibility = View.VISIBLE
                    iconText.visibility = View.VISIBLE
                    icon_complete.visibility = View.GONE
                    iconText.text = getString(R.string.rxWorkouts_workout_number, position)
                } else {
                    icon_incomplete.visibility = View.GONE
                    iconText.visibility = View.GONE
                    icon_complete.visibility = View.VISIBLE
                }
                upper_line.visibility = View.GONE
                lower_line.visibility = View.VISIBLE

                val dateScheduled: Date? = rxWorkout.dateScheduled
                val isTimeSet = rxWorkout.isTimeSet

                workoutName.text = workout.getName(requireContext())
                workoutDescription.text = rxWorkout.getDescriptionText(context)
                workoutDescription.visibility = View.VISIBLE

                // A workout with no date, or one already complete, shows just the set-date prompt,
                // and the picker opens on today. requestType is set here while the cell is bound,
                // not on click, so both date controls use the chained date-then-time flow that
                // onDateSet starts.
                if (dateScheduled == null || rxWorkout.isComplete) {
                    setDateImage.visibility = View.VISIBLE
                    setDateText.visibility = View.VISIBLE

                    setTimeImage.visibility = View.GONE
                    setTimeText.visibility = View.GONE

                    // open datepicker dialog when pick date is clicked
                    requestType = DateTimeOnClickRequestType.DateAndTimeRxWorkout
                    setDateImage.setOnClickListener {
                        val currentDate = Date()
                        showDatePickerDialog(currentDate)
                    }
                    setDateText.setOnClickListener {
                        val currentDate = Date()
                        showDatePickerDialog(currentDate)
                    }

                    setDateText.setText(R.string.rxWorkouts_set_dateTime)

                } else {
                    // A scheduled, incomplete workout shows both date and time controls. Each
                    // click sets its own request type, and the picker opens on the scheduled
                    // moment.
                    setDateImage.visibility = View.VISIBLE
                    setDateText.visibility = View.VISIBLE

                    setTimeImage.visibility = View.VISIBLE
                    setTimeText.visibility = View.VISIBLE

                    // open datepicker and timepicker dialogs when pick date and set time buttons are clicked
                    // "isTimeSet" decides whether the scheduled time or a set-time prompt is shown
                    setDateImage.setOnClickListener {
                        requestType = DateTimeOnClickRequestType.DateRxWorkout
                        showDatePickerDialog(dateScheduled)
                    }
                    setDateText.setOnClickListener {
                        requestType = DateTimeOnClickRequestType.DateRxWorkout
                        showDatePickerDialog(dateScheduled)
                    }
                    setTimeImage.setOnClickListener {
                        requestType = DateTimeOnClickRequestType.TimeRxWorkout
                        showTimePickerDialog(dateScheduled)
                    }
                    setTimeText.setOnClickListener {
                        requestType = DateTimeOnClickRequestType.TimeRxWorkout
                        showTimePickerDialog(dateScheduled)
                    }

                    // adapt format of date and time to users' locale
                    setDateText.text = fmt.format(dateScheduled)

                    // isTimeSet is nullable, so null is treated the same as false and shows the
                    // set-time prompt.
                    if (isTimeSet == true) {
                        setTimeText.text = timeFormat.format(dateScheduled)
                    } else {
                        setTimeText.setText(R.string.rxWorkouts_set_time)
                    }
                }

                // The cell always gets the selected background, whether the workout is complete or
                // not.
                highlightBox.setBackgroundResource(R.drawable.rx_workout_cell_selected_background)
            }
        }
    }

    /**
     * The plan is enrolled but no incomplete workout is left, so the enrolled layout is shown with
     * the workout cell hidden.
     */
    private fun setRunForExerciseWithoutNextWorkout() {
        setupTrainingPlansSectionWithRunForExerciseEnrolled()

        binding?.enrolledRunForExerciseSection?.initialWorkoutCell?.root?.visibility = View.GONE
    }

    @SuppressWarnings("LongMethod")
    private fun setTrainForRaceStateVisible(upcomingWorkoutWithForecast: UpcomingWorkoutWithForecast, plan: AdaptivePlan) {
        val adaptiveWorkout = upcomingWorkoutWithForecast.adaptiveWorkout
        val forecast = upcomingWorkoutWithForecast.forecast
        val units = if (preferenceManager.metricUnits) {
            Temperature.TemperatureUnits.CELSIUS
        } else {
            Temperature.TemperatureUnits.FAHRENHEIT
        }
        binding?.apply {
            enrolledTrainForRaceSection.root.visibility = View.VISIBLE
            enrolledTrainForRaceSection.initialWorkoutCell.root.visibility = View.VISIBLE
            tripWeatherFooter.root.visibility = View.VISIBLE

            // Makes links inside the weather footer text respond to taps.
            tripWeatherFooter.weatherFooterDescription.movementMethod = LinkMovementMethod.getInstance()
            // The whole section opens the details screen for the upcoming workout.
            enrolledTrainForRaceSection.root.setOnClickListener {
                activity?.startActivity(
                    AdaptiveDetailsActivity.createStartIntent(
                        context,
                        adaptiveWorkout
                    )
                )
            }
            trainForRace.title = getString(R.string.train_for_a_new_race)
            enrolledRunForExerciseSection.root.visibility = View.GONE
            viewMyWeek.visibility = View.VISIBLE
            viewMyWeek.setOnClickListener {
                navigateToAdaptiveWorkout()
            }

            // Uses the plan's race distance name, or the generic race string when the plan has no
            // distance. The same string feeds both the header and the plan type handed to
            // EndPlanActivity.
            val raceStringResId = plan.raceDistance?.singularStringResId ?: R.string.train_for_a_race
            val raceString = getString(raceStringResId)

            val enrolledTrainingSectionHeader = binding?.enrolledTrainForRaceSection?.enrolledTrainingSectionHeader

            enrolledTrainingSectionHeader?.setTitleStart(
                    getString(R.string.race_workout, raceString)
            )

            // Both plan buttons go through EndPlanActivity with the current race plan as the
            // existing plan, so choosing either starts by ending the current plan.
            val trainingPlanExisting = TrainingPlanType.TrainForRace(raceString)
            trainForRace.setOnClickListener {
                val newPlanType = TrainingPlanType.TrainForRace(getString(R.string.train_for_a_race))
                endExistingPlan(trainingPlanExisting, newPlanType)
            }

            runForExercise.setOnClickListener {
                endExistingPlan(trainingPlanExisting, TrainingPlanType.RXWorkout(getString(R.string.training_running_forexercise)))
            }


            val initialWorkoutCell = enrolledTrainForRaceSection.initialWorkoutCell
            // Temperature is written only when a forecast exists, and an absent apparent max
            // temperature gives empty text. The icon falls back to DASH when either the forecast
            // or its icon is null.
            if (forecast != null) {
                val temperatureString = if (forecast.apparentMaxTemp.isPresent) {
                    forecast.apparentMaxTemp.get().toString(context, units, 0, 0, true, false)
                } else ""
                initialWorkoutCell.trainingWeeklyWorkoutCellWeather.text = temperatureString
            }
            val iconResId = forecast?.weatherIcon?.iconResId ?: WeatherIcon.DASH.iconResId
            initialWorkoutCell.trainingWeeklyWorkoutCellWeatherIcon.setImageResource(iconResId)

            // Nothing below runs when there is no upcoming workout, so these fields keep whatever
            // they showed before.
            adaptiveWorkout?.let { it ->
                initialWorkoutCell.trainingWeeklyWorkoutCellWeekDay.text = SimpleDateFormat("EEE").format(it.dateScheduled)
                initialWorkoutCell.trainingWeeklyWorkoutCellWeekDate.text = SimpleDateFormat("dd").format(it.dateScheduled)
                initialWorkoutCell.trainingWeeklyWorkoutCellWorkoutName.text = it.summaryTitle
                val isMetric = preferenceManager.metricUnits
                // Distance goes in kilometres or miles, following the same metric preference as
                // the temperature.
                initialWorkoutCell.trainingWeeklyWorkoutCellWorkoutDistance.text =
                        it.totalDistance.toString(if (isMetric) Distance.DistanceUnits.KILOMETERS else Distance.DistanceUnits.MILES, 1, 1, context)
                initialWorkoutCell.trainingWeeklyWorkoutCellWorkoutPace.text = AdaptiveWorkoutUtils.getWorkoutDescriptionString(context, it,
                    isMetric)


                // A completed workout hides the edit controls. Otherwise the date and time clicks
                // set the adaptive request types, so the picked values come back as train-for-race
                // events.
                if (it.isComplete) {
                    initialWorkoutCell.trainingWeeklyWorkoutCellEditView.visibility = View.GONE
                } else {
                    initialWorkoutCell.trainingWeeklyWorkoutCellEditView.visibility = View.VISIBLE
                    // it here is the workout from the enclosing let, because the click parameter
                    // is named _.
                    initialWorkoutCell.trainingWeeklyWorkoutCellEditDateClickable.setOnClickListener { _ ->
                        requestType = DateTimeOnClickRequestType.DateAdaptiveWorkout
                        showDatePickerDialog(it.dateScheduled)
                    }

                    initialWorkoutCell.trainingWeeklyWorkoutCellEditTimeClickable.setOnClickListener { _ ->
                        requestType = DateTimeOnClickRequestType.TimeAdaptiveWorkout
                        showTimePickerDialog(it.dateScheduled)
                    }
                }

                // INVISIBLE instead of GONE keeps the icon's space, so the row layout does not
                // shift between complete and incomplete workouts.
                initialWorkoutCell.trainingWeeklyWorkoutCompleteIcon.visibility = if (it.isComplete) View.VISIBLE else View.INVISIBLE
                initialWorkoutCell.trainingWeeklyWorkoutCellDateText.text = DateFormat.getDateInstance(DateFormat.SHORT).format(it.dateScheduled)
                // Shows a 12-hour time with an AM/PM marker, such as 6:30 PM, when a time is set,
                // and otherwise the set-time prompt.
                initialWorkoutCell.trainingWeeklyWorkoutCellTimeText.text = if (it.isTimeSet) {
                    SimpleDateFormat("h:mm aa").format(it.dateScheduled)
                } else context?.getString(R.string.rxWorkouts_set_time)
            }
        }
    }

    /**
     * Returns the start of the week containing c, using the week start of the fragment's calendar.
     * showDatePickerDialog passes that same calendar.
     */
    @SuppressWarnings("ComplexMethod")
    private fun getFirstDayOfTheWeek(c: Calendar): Calendar =
            (DateTimeUtils.getTimeSpanStartDate(c.time, DateTimeUtils.TimeSpan.WEEK, calendar.firstDayOfWeek, calendar))

    /**
     * The race plan is enrolled but has no upcoming workout, so the cell and the weather footer
     * are hidden. With no plan details at hand, the header falls back to the generic race string.
     */
    private fun setTrainForRaceStateVisibleWithoutUpcomingWorkout() {
        binding?.apply {
            enrolledTrainForRaceSection.root.visibility = View.VISIBLE
            enrolledTrainForRaceSection.initialWorkoutCell.root.visibility = View.GONE
            tripWeatherFooter.root.visibility = View.GONE

            trainForRace.title = getString(R.string.train_for_a_new_race)
            enrolledRunForExerciseSection.root.visibility = View.GONE
            viewMyWeek.visibility = View.VISIBLE
            viewMyWeek.setOnClickListener {
                navigateToAdaptiveWorkout()
            }

            val raceString = getString(R.string.train_for_a_race)

            enrolledTrainForRaceSection.enrolledTrainingSectionHeader.setTitleStart(
                    getString(R.string.race_workout, raceString)
            )

            val trainingPlanExisting = TrainingPlanType.TrainForRace(raceString)
            trainForRace.setOnClickListener {
                val newPlanType = TrainingPlanType.TrainForRace(getString(R.string.train_for_a_race))
                endExistingPlan(trainingPlanExisting, newPlanType)
            }

            runForExercise.setOnClickListener {
                endExistingPlan(trainingPlanExisting, TrainingPlanType.RXWorkout(getString(R.string.training_running_forexercise)))
            }
        }
    }

    /**
     * Puts every option back to its plain click handler, replacing the end-plan listeners that the
     * enrolled modes install. Guided workouts and their header are hidden when the feature is not
     * supported.
     */
    private fun setDefaultState() {
        binding?.apply {
            val isGuidedWorkoutsSupported = GuidedWorkoutsModule.isFeatureSupported(requireContext())
            guidedWorkouts.visibility = if (isGuidedWorkoutsSupported) View.VISIBLE else View.GONE
            guidedWorkoutsSectionHeader.visibility = if (isGuidedWorkoutsSupported) View.VISIBLE else View.GONE
            guidedWorkouts.setOnClickListener { onGuidedWorkoutsClicked() }
            runForExercise.setOnClickListener { onRunForExerciseClicked() }
            trainForRace.setOnClickListener { onTrainForRaceClicked() }
            winTheLongRun.setOnClickListener { onWinTheLongRunClicked() }

            runForExercise.visibility = View.VISIBLE
            trainForRace.visibility = View.VISIBLE
            enrolledRunForExerciseSection.root.visibility = View.GONE
            enrolledTrainForRaceSection.root.visibility = View.GONE
            tripWeatherFooter.root.visibility = View.GONE
            viewMyWeek.visibility = View.GONE
            trainForRace.title = getString(R.string.train_for_a_race)
        }
    }

    /**
     * Uses a plural string with the count, so 2 active plans selects the plural form formatted
     * with 2. Zero or a negative count shows the generic description.
     */
    private fun setGuidedWorkoutsActivePlans(activePlansNum: Int) {
        binding?.guidedWorkouts?.let {
            if (activePlansNum > 0) {
                it.subtitle = requireContext().resources.getQuantityString(
                    R.plurals.training_slate_guided_workouts_description_with_active_plans,
                    activePlansNum,
                    activePlansNum)
            } else {
                it.subtitle = requireContext().getString(R.string.training_slate_guided_workouts_description)
            }
        }
    }

    /**
     * args defaults to null, which is all the default layout's click listener passes.
     */
    private fun onGuidedWorkoutsClicked(args: Bundle? = null) {
        viewSubject.onNext(TrainingTabBlankSlateViewEvent.OnGuidedWorkoutsClicked(args))
    }


    private fun onRunForExerciseClicked() {
        // Records the class name of the hosting activity before the click is reported, so the
        // settings hold it by the time the view model reacts.
        rxWorkoutSettings.rxWorkoutSurveyInitiatingActivity = requireActivity().javaClass.name

        viewSubject.onNext(TrainingTabBlankSlateViewEvent.OnRunForExerciseClicked)
    }

    private fun onTrainForRaceClicked() {
        // Records the hosting activity for the adaptive survey in the same way, before the click
        // event is emitted.
        adaptiveWorkoutSettings.setAdaptiveWorkoutSurveyInitiatingActivity(requireActivity().javaClass.name)

        viewSubject.onNext(TrainingTabBlankSlateViewEvent.OnTrainForRaceClicked)
    }

    private fun onWinTheLongRunClicked() {
        viewSubject.onNext(TrainingTabBlankSlateViewEvent.OnWinTheLongRunClicked)
    }

    private fun navigateToGuidedWorkouts(args: Bundle?) {
        val intent = GuidedWorkoutsModule.getGuidedWorkoutsMainActivityIntent(requireContext())
        // Any extras from arguments or from the view model are copied onto the guided workouts
        // intent.
        args?.let { intent.putExtras(it) }
        startActivity(intent)
    }

    private fun navigateToRxWorkouts() {
        // Gives null when the fragment has no arguments, an empty string when the redirect key is
        // missing, and otherwise the stored value.
        val redirectActivityClass = arguments?.let {
            if (it.containsKey("redirectClassKey")) it.getString("redirectClassKey")
            else ""
        }
        startActivity(WeeklyTrainingWorkoutsActivity.getIntent(requireContext(), false, redirectActivityClass))
    }

    private fun navigateToRxWorkoutsOnboardingActivity(rxWorkoutsStartPoint: RXWorkoutsStartPoint) {
        val channel = PurchaseChannel.RX_WORKOUTS_TRAINING_TAB

        // ONBOARDING and FTE start their screens directly. Every other start point opens the
        // feature paywall for a result, which onActivityResult handles.
        when (rxWorkoutsStartPoint) {
            RXWorkoutsStartPoint.ONBOARDING -> {
                startActivity(Intent(activity, RXWorkoutsOnboardingActivity::class.java))
            }
            RXWorkoutsStartPoint.FTE -> {
                startActivity(RXWorkoutsFirstTimeExperienceActivity.getStartIntent(activity, channel))
            }
            else -> {
                PaywallLauncherFactory.newInstance().launchFeaturePaywallForResult(
                    this,
                    channel,
                    "rx_workouts",
                    R.string.rkGoSignup_rxWorkoutsShowMe,
                    R.string.rkGoSignup_rxWorkoutsSubText,
                    R.drawable.go_build_plans
                )
            }
        }
    }

    private fun navigateToAdaptiveWorkout() {
        // The true flag opens the weekly screen for the adaptive plan, while navigateToRxWorkouts
        // passes false.
        startActivity(WeeklyTrainingWorkoutsActivity.getIntent(requireContext(), true))
    }
    private fun navigateToAdaptiveWorkoutOnboardingActivity(shouldShowEducationPage: Boolean) {
        // Either opens the education page first, with the training tab as the purchase channel, or
        // goes straight into onboarding seeded with the stored gender, which is absent when it is
        // null.
        val intent = if (shouldShowEducationPage) {
            AdaptivePlanEducationActivity.getStartIntent(context, Optional.of(PurchaseChannel.ADAPTIVE_WORKOUTS_TRAINING_TAB), null)
        } else {
            val gender = preferenceManager.gender
            AdaptiveOnboardingNavigator(OnboardingUserResponse(Optional.fromNullable(gender), null)).getInitialOnboardingIntent(requireContext())
        }

        startActivity(intent)
    }

    override fun onDateSet(view: DatePicker?, year: Int, monthOfYear: Int, dayOfMonth: Int) {
        // Writes the picked day into calendar while keeping its time fields. For example, if the
        // prompt opened at 14:05 today and the user picks Friday, calendar becomes Friday at
        // 14:05. The chained time picker then starts from that value.
        calendar.set(Calendar.YEAR, year)
        calendar.set(Calendar.MONTH, monthOfYear)
        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth)

        when(requestType) {
            DateTimeOnClickRequestType.DateRxWorkout -> {
                viewSubject.onNext(TrainingTabBlankSlateViewEvent.OnRunForExerciseDateClicked(year, monthOfYear, dayOfMonth))
            }
            DateTimeOnClickRequestType.DateAndTimeRxWorkout -> {
                // This is the only case that opens a second dialog: the date is reported first,
                // then the time picker follows for the same workout.
                viewSubject.onNext(TrainingTabBlankSlateViewEvent.OnRunForExerciseDateClicked(year, monthOfYear, dayOfMonth))
                showTimePickerDialog(calendar.time)
            }
            DateTimeOnClickRequestType.DateAdaptiveWorkout -> {
                viewSubject.onNext(TrainingTabBlankSlateViewEvent.OnTrainForRaceDateClicked(year, monthOfYear, dayOfMonth))
            }
            else -> {}
        }
    }

    override fun onTimeSet(view: TimePicker?, hourOfDay: Int, minute: Int) {
        when (requestType) {
            // DateAndTimeRxWorkout is included so the second half of the chained flow is reported
            // as a run-for-exercise time.
            DateTimeOnClickRequestType.TimeRxWorkout, DateTimeOnClickRequestType.DateAndTimeRxWorkout -> {
                viewSubject.onNext(TrainingTabBlankSlateViewEvent.OnRunForExerciseTimeClicked(hourOfDay, minute))
            }
            DateTimeOnClickRequestType.TimeAdaptiveWorkout -> {
                viewSubject.onNext(TrainingTabBlankSlateViewEvent.OnTrainForRaceTimeClicked(hourOfDay, minute))
            }
            else -> {}
        }
    }

    /**
     * Moves calendar to the given date before anything else, because the picker's starting fields
     * and week bounds are all read from it. The bounds are epoch milliseconds, so only days in the
     * week around that date can be chosen.
     */
    private fun showDatePickerDialog(date: Date) {
        calendar.time = date
        val dpd = com.ixmevel.callevel.ui.DatePickerDialog(
                activity,
                this,
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH)
        )

        // Set min date to the first dayOfTheWeek
        // and max date to the last day of the week
        dpd.datePicker.minDate = getFirstDayOfTheWeek(calendar).time.time
        dpd.datePicker.maxDate = DateTimeUtils.getLastDayOfTheWeek(calendar).time.time
        dpd.show()
    }


    /**
     * Starts from the hour and minute of the given date. The clock style follows the device's
     * 24-hour setting.
     */
    private fun showTimePickerDialog(date: Date) {
        calendar.time = date
        val tpd = com.ixmevel.callevel.dialog.TimePickerDialog(
                activity,
                this,
                this,
                calendar.get(Calendar.HOUR_OF_DAY),
                calendar.get(Calendar.MINUTE),
                android.text.format.DateFormat.is24HourFormat(context))
        tpd.show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only a successful result for request code 1337 goes on to onboarding. Any other code, or
        // a cancelled result, does nothing here.
        if (requestCode == 1337 && resultCode == Activity.RESULT_OK) {
            startActivity(Intent(requireActivity(), RXWorkoutsOnboardingActivity::class.java))
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Completing the subject ends the view model's input stream, so no view events are
        // delivered after this point.
        viewSubject.onComplete()
    }

    /**
     * Hands EndPlanActivity both the plan being left and the plan wanted next. Every switch
     * between plans on this tab goes through here.
     */
    private fun endExistingPlan(existingPlanType: TrainingPlanType, intendedPlanType: TrainingPlanType) {
        val intent = EndPlanActivity.getIntent(requireContext(), existingPlanType, intendedPlanType)
        startActivity(intent)
    }

    private fun navigateToWinTheLongRun() {
        // Gets the Pace Academy manager from the hosting activity and starts its first screen,
        // passing the same source string twice.
        val paceAcademy = PaceAcademyManager.getInstance(activity)
        startActivity(paceAcademy.navigateToFirstScreen("app.training", "app.training"))
    }

    /**
     * In the run-for-exercise enrolled mode, that option is hidden. Train-for-race ends the
     * exercise plan first, and view-my-week opens the weekly screen for exercise workouts.
     */
    private fun setupTrainingPlansSectionWithRunForExerciseEnrolled() {
        binding?.apply {
            runForExercise.visibility = View.GONE
            trainForRace.visibility = View.VISIBLE

            trainForRace.setOnClickListener {
                val existingPlanType = TrainingPlanType.RXWorkout(getString(R.string.training_running_forexercise))
                val newPlanType = TrainingPlanType.TrainForRace(getString(R.string.train_for_a_race))
                endExistingPlan(existingPlanType, newPlanType)
            }

            viewMyWeek.visibility = View.VISIBLE
            viewMyWeek.setOnClickListener { navigateToRxWorkouts() }
        }
    }

    /**
     * Starts a new pull sync of the adaptive plan each time the view model asks for one.
     */
    private fun startAdaptivePlanSync() {
        AdaptivePlanPullSync().start(context)
    }
}
