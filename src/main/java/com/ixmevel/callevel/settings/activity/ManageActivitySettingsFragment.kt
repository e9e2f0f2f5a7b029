/*
 * Builds the activity-tracking settings screen from an XML preference resource and turns what the
 * user does on it into events for a view model. During onCreate the fragment looks up each
 * preference, attaches listeners that refresh summaries and push change, click or analytics events
 * into viewEventRelay, subscribes to the view model's output, and only then emits Created. Events
 * coming back on the main thread open the route picker or update the tracking widget's units and
 * pace/speed display. Units and primary display are linked: changing units rebuilds the primary
 * display labels. The countdown switch decides whether the duration field is enabled and shown.
 */
package com.ixmevel.callevel.settings.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.InputFilter
import android.text.method.DigitsKeyListener
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.ViewModelProvider
import androidx.preference.EditTextPreference
import androidx.preference.Preference
import androidx.preference.SwitchPreferenceCompat
import com.ixmevel.callevel.core.measurement.Distance
import com.ixmevel.callevel.database.managers.RoutesManager
import com.ixmevel.callevel.logging.analytics.LoggableType
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.preference.PreferencesModule
import com.ixmevel.callevel.preference.utils.RKListPreference
import com.ixmevel.callevel.routes.RKRoute
import com.ixmevel.callevel.routes.SelectRouteActivity
import com.ixmevel.callevel.settings.activity.hrZone.HrZonePreference
import com.ixmevel.callevel.settings.data.api.ManageUserSettings
import com.ixmevel.callevel.settings.data.repo.SettingsRepositoryImpl
import com.ixmevel.callevel.trips.widget.TrackingWidget
import com.ixmevel.callevel.ui.R
import com.ixmevel.callevel.ui.base.BasePreferenceFragment
import com.google.common.base.Optional
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ManageActivitySettingsFragment : BasePreferenceFragment() {

    companion object {
        /**
         * Simple class name, used as the log tag and also exposed as LAUNCH_IDENTIFIER_NAME.
         */
        private val TAG_LOG = ManageActivitySettingsFragment::class.java.simpleName
        val LAUNCH_IDENTIFIER_NAME = TAG_LOG

        @JvmStatic
        fun newInstance() = ManageActivitySettingsFragment()
    }

    /**
     * Single channel from the UI to the view model. A PublishRelay keeps no history, so any event
     * accepted before subscribeToViewModelEvents has subscribed is lost. As a relay it cannot be
     * ended by an error.
     */
    private val viewEventRelay: PublishRelay<ManageActivitySettingsEvent.View> =
        PublishRelay.create()

    /**
     * Preference handles filled in by the prepare methods. Each stays null when its key is missing
     * from the hierarchy, which is why every use goes through a safe call.
     */
    private var routes: Preference? = null
    private var audioStats: Preference? = null
    private var showCalories: Preference? = null
    private var satelliteView: Preference? = null
    private var distanceUnits: RKListPreference? = null
    private var primaryDisplay: RKListPreference? = null
    private var countdownTimerToggle: SwitchPreferenceCompat? = null
    private var countdownDuration: EditTextPreference? = null
    private var autoPause: Preference? = null
    private var nightMode: Preference? = null
    private var hrZone: HrZonePreference? = null

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        // The preference library calls this during super.onCreate, so the hierarchy exists by the
        // time prepareView runs right after it.
        setPreferencesFromResource(com.ixmevel.callevel.pro.R.xml.manage_activity_settings, rootKey)
    }

    // View model scoped to this fragment's store, built by a factory wrapping the initializer
    private val viewModel: ManageActivitySettingsViewModel by ViewModelLazy(
        ManageActivitySettingsViewModel::class,
        { viewModelStore },
        {
            // The factory ignores modelClass and always builds ManageActivitySettingsViewModel,
            // hence the unchecked cast. It runs on first access of viewModel, inside
            // subscribeToViewModelEvents during onCreate, when requireContext is already valid.
            object : ViewModelProvider.Factory {
                @Suppress("UNCHECKED_CAST")
                override fun <T : ViewModel> create(modelClass: Class<T>): T {
                    val appContext = requireContext().applicationContext

                    return ManageActivitySettingsViewModel(
                        PreferencesModule.currentTrackingSettings(appContext),
                        ManageUserSettings.create(UserSettingsRemote(), appContext),
                        SettingsRepositoryImpl.create(appContext),
                        EventLoggerFactory.getEventLogger()
                    ) as T
                }
            }
        }
    )

    /**
     * Constructed disabled, enabled once a view exists in onCreateView and disabled again in
     * onDestroyView, so it only takes part in back handling while the screen has a view.
     */
    private val onBackPressedCallback = object : OnBackPressedCallback(false) {
        override fun handleOnBackPressed() {
            // Disabling before re-dispatching stops the dispatcher from calling this same callback
            // again. The back press then reaches the next enabled callback or the activity's
            // default behaviour instead of looping here.
            isEnabled = false
            activity?.onBackPressedDispatcher?.onBackPressed()
        }
    }

    /**
     * Registered as a property initializer because registerForActivityResult must be called before
     * the fragment is started. RESULT_OK with a stored route sends {route=<route name>,
     * userCancelled=false}, and with no route {route=none, userCancelled=false}. RESULT_CANCELED
     * sends {userCancelled=true}; any other result code sends nothing.
     */
    private val routesScreenLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        val attributes = mutableMapOf<String, String>()
        when (result.resultCode) {
            Activity.RESULT_OK -> {
                // The chosen route is read back from RoutesManager, not from the result intent.
                val route: RKRoute? = RoutesManager.getInstance(activity).getRoute()
                if (route != null) {
                    attributes["route"] = route.name
                } else {
                    attributes["route"] = "none"
                }
                attributes["userCancelled"] = "false"
                viewEventRelay.accept(ManageActivitySettingsEvent.View.LogRouteSelectionAnalytics(attributes))
            }
            Activity.RESULT_CANCELED -> {
                attributes["userCancelled"] = "true"
                viewEventRelay.accept(ManageActivitySettingsEvent.View.LogRouteSelectionAnalytics(attributes))
            }
        }
    }

    /**
     * Tells the base class to log this screen as a settings screen and to use no view-event name.
     */
    override fun getLoggableType(): Optional<LoggableType> = Optional.of(LoggableType.SETTINGS)

    override fun getViewEventName(): Optional<String> = Optional.absent()


    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Registering with this fragment as lifecycle owner lets the dispatcher remove the
        // callback when the fragment is destroyed.
        activity?.onBackPressedDispatcher?.addCallback(this, onBackPressedCallback)
    }

    override fun onDestroyView() {
        onBackPressedCallback.isEnabled = false
        super.onDestroyView()
    }

    override fun onDestroy() {
        disposeViews()
        super.onDestroy()
    }

    // Open routes screen using activity result launcher
    private fun openRoutesScreen() {
        val routesIntent = Intent(activity, SelectRouteActivity::class.java)
        routesScreenLauncher.launch(routesIntent)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Order matters: the preferences must already exist for prepareView to find them, and the
        // subscription must be live before Created is accepted, since the relay does not replay.
        prepareView()

        subscribeToViewModelEvents()

        viewEventRelay.accept(ManageActivitySettingsEvent.View.Created)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        onBackPressedCallback.isEnabled = true
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setToolbarTitle()
    }

    /**
     * Drops the preference references when the fragment is destroyed.
     */
    private fun disposeViews() {
        audioStats = null
        routes = null
        distanceUnits = null
        primaryDisplay = null
        countdownTimerToggle = null
        countdownDuration = null
        autoPause = null
    }

    private fun prepareView() {
        prepareAudioStats()
        prepareRoutes()
        prepareHrZone()
        prepareDistanceUnits()
        preparePreferredUnitFormat()
        // The toggle's listener refers to countdownDuration before it is looked up; this works
        // because the listener only runs on a later user change.
        prepareCountdownTimerAndDuration()
        prepareAutoPause()
        prepareNightMode()
        prepareShowCalories()
        prepareSatelliteView()

        // Runs last so every looked-up preference is assigned before its view id is set.
        setViewIds()
    }

    private fun setToolbarTitle() {
        (activity as? AppCompatActivity)?.supportActionBar?.setTitle(
            R.string.settings_manageActivitySettingsScreenTitle
        )
    }

    private fun prepareAudioStats() {
        audioStats = findPreference(resources.getString(R.string.audioPreferenceScreenKey))
    }

    private fun prepareRoutes() {
        routes = findPreference(resources.getString(R.string.routePreferenceScreenKey))
    }

    private fun prepareHrZone() {
        hrZone = findPreference(getString(R.string.hrZonePreferenceKey))
        // The preference gets this fragment for its view model. A click is forwarded to
        // onCellClick, and returning true marks it as handled, so the default click handling is
        // skipped.
        hrZone?.let { preference ->
            preference.initViewModel(this)
            preference.setOnPreferenceClickListener {
                hrZone?.onCellClick()
                true
            }
        }
        // Registered during onCreate, which is still before the fragment starts. The result code
        // is handed back to the same preference.
        hrZone?.activityResultLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
                hrZone?.handlePaywallActivityResult(result.resultCode)
            }
    }

    private fun prepareDistanceUnits() {
        distanceUnits =
            findPreference(resources.getString(R.string.unitsPreference)) as RKListPreference?
        distanceUnits?.onPreferenceChangeListener =
            Preference.OnPreferenceChangeListener { preference, newValue ->

                val isKilometer = newValue as? String

                // The stored value is a boolean string: "true" picks the kilometer label, while
                // "false", null or any other text picks miles.
                preference.summary = if (java.lang.Boolean.parseBoolean(isKilometer)) {
                    Distance.DistanceUnits.KILOMETERS.getunAbbrevString(requireContext())
                } else {
                    Distance.DistanceUnits.MILES.getunAbbrevString(requireContext())
                }
                viewEventRelay.accept(
                    ManageActivitySettingsEvent.View.PreferenceChanged(preference, newValue)
                )
                // Posting defers the primary display rebuild until this listener has returned and
                // the change has been accepted, so setPrimaryDisplaySummary reads the new units
                // value.
                view?.post { preparePreferredUnitFormat() }
                true
            }
    }

    private fun preparePreferredUnitFormat() {
        // Its change listener posts the summary refresh for the same reason as the units listener.
        // The summary is also set once immediately here.
        primaryDisplay =
            findPreference(resources.getString(R.string.primaryDisplayPreference)) as RKListPreference?
        primaryDisplay?.let { preferredUnit ->
            preferredUnit.onPreferenceChangeListener =
                Preference.OnPreferenceChangeListener { preference, newValue ->
                    view?.post { setPrimaryDisplaySummary() }
                    viewEventRelay.accept(
                        ManageActivitySettingsEvent.View.PreferenceChanged(preference, newValue)
                    )
                    true
                }
            setPrimaryDisplaySummary()
        }
    }

    private fun setPrimaryDisplaySummary() {
        // Picks the label array by units, then maps the stored value to a label by position.
        // Values and labels are treated as parallel arrays, so a value at index 2 of
        // primaryDisplayPreferenceValues shows entry 2 of the chosen label array.
        val array: Array<String> = if (java.lang.Boolean.parseBoolean(distanceUnits?.getValue()?.toString())) {
            resources.getStringArray(R.array.settings_entriesPrimaryDisplayPreferenceForKilometers)
        } else {
            resources.getStringArray(R.array.settings_entriesPrimaryDisplayPreferenceForMiles)
        }
        val valuesArray = resources.getStringArray(R.array.primaryDisplayPreferenceValues)
        val preference = findPreference(getString(R.string.primaryDisplayPreference)) as RKListPreference?
        val valueSelected = preference?.value as String
        val indexOfSelectedValue = valuesArray.toList().indexOf(valueSelected)
        // Entries are replaced even when the stored value is not found; in that case the summary
        // keeps its previous text.
        preference?.entries = array
        if (indexOfSelectedValue > -1) {
            preference?.summary = array[indexOfSelectedValue]
        }
    }

    private fun prepareCountdownTimerAndDuration() {
        countdownTimerToggle =
            findPreference(getString(R.string.countdownPreferenceKey)) as SwitchPreferenceCompat?
        countdownTimerToggle?.onPreferenceChangeListener =
            Preference.OnPreferenceChangeListener { preference, newValue ->
                val isEnabled = newValue as? Boolean == true
                // Anything other than a Boolean true counts as off. The duration field's
                // visibility follows its enabled state here and at setup.
                countdownDuration?.let { countdownTime ->
                    countdownTime.isEnabled = isEnabled
                    countdownTime.isVisible = countdownTime.isEnabled
                }
                // The normalized Boolean is sent rather than the raw newValue.
                viewEventRelay.accept(
                    ManageActivitySettingsEvent.View.PreferenceChanged(preference, isEnabled)
                )
                true
            }

        countdownDuration =
            findPreference(getString(R.string.countdownDelayPreferenceKey)) as EditTextPreference?
        countdownDuration?.let { countdownTime ->
            countdownTime.isEnabled = countdownTimerToggle?.isChecked == true
            countdownTime.isVisible = countdownTime.isEnabled
            val numericKeyListener = DigitsKeyListener.getInstance(
                /* sign */ false,
                /* decimal */ false
            )
            // Runs each time the edit dialog binds its field: digits only, with no sign or decimal
            // point, plus the range filter.
            countdownTime.setOnBindEditTextListener { editText ->
                editText.keyListener = numericKeyListener

                // Apply Filters with Range(Min: 1, Max: 60)
                val filters = arrayOf<InputFilter>(RangeFilter(minimum = 1, maximum = 60))
                editText.filters = filters
            }

            countdownTime.onPreferenceChangeListener =
                Preference.OnPreferenceChangeListener { preference, newValue ->
                    try {
                        // Every submitted value is logged first, including "0" and an empty
                        // string.
                        viewEventRelay.accept(
                            ManageActivitySettingsEvent.View.LogTimerDurationSelection(newValue.toString())
                        )
                        // Zero is rejected. The text is set to the default directly, and returning
                        // false keeps "0" from being stored. The countdown switch is then turned
                        // off, which also hides this field.
                        if (newValue is String && newValue == "0") {

                            // default seconds set to 15 when value is zero
                            (preference as? EditTextPreference)?.text = "15"

                            preference.summary =
                                resources.getQuantityString(R.plurals.global_seconds, 15, 15)
                            viewEventRelay.accept(
                                ManageActivitySettingsEvent.View.PreferenceChanged(
                                    preference,
                                    "15"
                                )
                            )
                            disableCountdownTimeSwitch()
                            return@OnPreferenceChangeListener false
                        } else if (newValue == "") {
                            // An empty entry restores the text from the summary's leading digits.
                            // For the summary "15 seconds", the first non-digit is at index 2, so
                            // the text becomes "15" and the empty value is rejected. With no
                            // summary, the code falls through and returns true.
                            preference.summary?.let { summary ->
                                (preference as? EditTextPreference)?.let { editTextPreference ->
                                    val firstNonDigitIndex = summary.indices.firstOrNull { i ->
                                        !summary[i].isDigit()
                                    } ?: summary.length

                                    editTextPreference.text =
                                        summary.subSequence(0, firstNonDigitIndex) as String
                                    return@OnPreferenceChangeListener false
                                }
                            }
                        } else {
                            // A non-numeric value throws here. The catch only logs it, the
                            // listener still returns true, and the previous summary stays.
                            val seconds = Integer.parseInt(newValue.toString())
                            preference.summary = resources.getQuantityString(
                                R.plurals.global_seconds,
                                seconds,
                                seconds
                            )
                        }
                    } catch (e: NumberFormatException) {
                        LogUtil.e(TAG_LOG, "Error parsing countdown time value to an integer", e)
                    }
                    true
                }

            setCountDownTimeSummary()
        }
    }

    private fun setCountDownTimeSummary() {
        try {
            // Null text counts as 0 seconds. Unparseable text is logged, and the summary is left
            // as it was.
            countdownDuration?.let { countdownTime ->
                val seconds = countdownTime.text?.let { text ->
                    Integer.parseInt(text)
                } ?: 0

                countdownTime.summary =
                    resources.getQuantityString(R.plurals.global_seconds, seconds, seconds)
            }
        } catch (e: NumberFormatException) {
            LogUtil.e(TAG_LOG, "Error parsing countdown time value to an integer", e)
        }
    }

    private fun disableCountdownTimeSwitch() {
        // Setting isChecked from code does not invoke the change listener. It is called explicitly
        // so the duration field is hidden and PreferenceChanged is sent with false; its return
        // value is ignored.
        countdownTimerToggle?.let { countdownTimerToggle ->
            countdownTimerToggle.isChecked = false
            countdownTimerToggle.callChangeListener(countdownTimerToggle.isChecked)
        }
    }

    /**
     * The auto pause, night mode, calories and satellite listeners only forward the change to the
     * view model and accept it.
     */
    private fun prepareAutoPause() {
        autoPause = findPreference(getString(R.string.autoPauseKey))
        autoPause?.onPreferenceChangeListener =
            Preference.OnPreferenceChangeListener { preference, newValue ->
                viewEventRelay.accept(
                    ManageActivitySettingsEvent.View.PreferenceChanged(preference, newValue)
                )
                true
            }
    }

    private fun prepareNightMode() {
        nightMode = findPreference(getString(R.string.nightModeKey))
        nightMode?.onPreferenceChangeListener =
            Preference.OnPreferenceChangeListener { preference, newValue ->
                viewEventRelay.accept(
                    ManageActivitySettingsEvent.View.PreferenceChanged(preference, newValue)
                )
                true
            }
    }

    private fun prepareShowCalories() {
        showCalories = findPreference(getString(R.string.showCaloriesKey))
        showCalories?.onPreferenceChangeListener =
            Preference.OnPreferenceChangeListener { preference, newValue ->
                viewEventRelay.accept(
                    ManageActivitySettingsEvent.View.PreferenceChanged(preference, newValue)
                )
                true
            }
    }

    private fun prepareSatelliteView() {
        satelliteView = findPreference(getString(R.string.satelliteKey))
        satelliteView?.onPreferenceChangeListener =
            Preference.OnPreferenceChangeListener { preference, newValue ->
                viewEventRelay.accept(
                    ManageActivitySettingsEvent.View.PreferenceChanged(preference, newValue)
                )
                true
            }
    }

    /**
     * Gives the listed rows fixed view ids; any of them left null is skipped.
     */
    private fun setViewIds() {
        audioStats?.setViewId(R.id.settings_audio_stats)
        routes?.setViewId(R.id.settings_route)
        distanceUnits?.setViewId(R.id.settings_distance_units)
        primaryDisplay?.setViewId(R.id.settings_primary_display)
        countdownTimerToggle?.setViewId(R.id.settings_countdown_timer)
        countdownDuration?.setViewId(R.id.settings_countdown_duration)
        autoPause?.setViewId(R.id.settings_auto_pause)
    }

    /**
     * Handles results arriving through the request-code path and builds the same attributes as
     * routesScreenLauncher. Other request codes do nothing beyond super.
     */
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Request code of the routes screen
        if (requestCode == 4) {
            val attributes = mutableMapOf<String, String>()
            when (resultCode) {
                Activity.RESULT_OK -> {
                    val route: RKRoute? = RoutesManager.getInstance(activity).getRoute()
                    if (route != null) {
                        attributes["route"] = route.name
                    } else {
                        attributes["route"] = "none"
                    }
                    attributes["userCancelled"] = "false"
                    viewEventRelay.accept(
                        ManageActivitySettingsEvent.View.LogRouteSelectionAnalytics(
                            attributes
                        )
                    )
                }
                Activity.RESULT_CANCELED -> {
                    attributes["userCancelled"] = "true"
                    viewEventRelay.accept(
                        ManageActivitySettingsEvent.View.LogRouteSelectionAnalytics(
                            attributes
                        )
                    )
                }
            }
        }
    }

    override fun onPreferenceTreeClick(preference: Preference): Boolean {
        // Every click is reported before the default handling. The routes picker is opened only
        // when the view model answers with LaunchRoutesScreen.
        viewEventRelay.accept(ManageActivitySettingsEvent.View.PreferenceClicked(preference))
        return super.onPreferenceTreeClick(preference)
    }

    private fun subscribeToViewModelEvents() {
        // trampoline subscribes on the calling thread, and results are delivered on the main
        // thread for UI and widget work. After an error is logged, the stream has ended and no
        // further view model events arrive. The disposable is held in autoDisposable.
        autoDisposable.add(
            viewModel.bindToViewEvents(viewEventRelay)
                .subscribeOn(Schedulers.trampoline())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ processViewModelEvent(it) }) { throwable ->
                    LogUtil.e(TAG_LOG, "Error in view model event subscription", throwable)
                }
        )
    }

    /**
     * Widget updates use the application context rather than the fragment's.
     */
    private fun processViewModelEvent(event: ManageActivitySettingsEvent.ViewModel) {
        when (event) {
            is ManageActivitySettingsEvent.ViewModel.LaunchRoutesScreen -> {
                openRoutesScreen()
            }
            is ManageActivitySettingsEvent.ViewModel.UpdateTrackingWidgetPaceSpeed -> {
                TrackingWidget.setPaceSpeed(
                    requireContext().applicationContext,
                    event.useMetric, event.showSpeed
                )
            }
            is ManageActivitySettingsEvent.ViewModel.UpdateTrackingWidgetUnits -> {
                TrackingWidget.setUnits(requireContext().applicationContext, event.useMetric)
            }
        }
    }
}
