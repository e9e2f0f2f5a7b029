/*
 * Shows and edits the user's profile settings (names, gender, birthday, weight, app language and
 * first day of the week) as preference cells inflated from an XML layout. onAttach creates the
 * first-day-of-week helper and registers the back callback, onCreate looks up the cells, wires
 * their listeners and may reorder them, and onViewCreated tags their views with ids. Cell
 * summaries are rebuilt from stored values on every resume and after each sync event from the
 * shared SyncSettingsOnChangeListener, with that work posted to the UI thread.
 */
package com.ixmevel.callevel.settings.profile

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.preference.EditTextPreference
import androidx.preference.Preference
import androidx.preference.PreferenceManager
import androidx.preference.PreferenceScreen
import com.ixmevel.callevel.core.extensions.addTo
import com.ixmevel.callevel.core.measurement.Weight
import com.ixmevel.callevel.core.util.DateTimeUtils
import com.ixmevel.callevel.logging.analytics.LoggableType
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.util.EuropeanUnionUtils
import com.ixmevel.callevel.preference.data.DayOfWeek
import com.ixmevel.callevel.preference.locale.LocaleFactory
import com.ixmevel.callevel.preference.utils.DatePreference
import com.ixmevel.callevel.preference.utils.RKIntListPreference
import com.ixmevel.callevel.preference.utils.RKListPreference
import com.ixmevel.callevel.preference.utils.StartEndDateUtil
import com.ixmevel.callevel.preference.utils.StartEndDateUtilImpl
import com.ixmevel.callevel.settings.SyncSettingsOnChangeListener
import com.ixmevel.callevel.settings.audiocue.helper.ViewHelperForAndroidM
import com.ixmevel.callevel.settings.language.AppLanguageActivity
import com.ixmevel.callevel.settings.language.AppLanguageSummaryHelper
import com.ixmevel.callevel.ui.R
import com.ixmevel.callevel.ui.base.BasePreferenceFragment
import com.google.common.base.Optional
import java.text.DateFormat
import java.util.Date
import java.util.TimeZone

class ProfileSettingsFragment : BasePreferenceFragment() {
    /**
     * Starts disabled and is enabled in onCreateView; on a back press it disables itself before
     * re-dispatching, so the dispatcher passes the press to the next handler instead of calling
     * this callback again.
     */
    private val onBackPressedCallback = object : OnBackPressedCallback(false) {
        override fun handleOnBackPressed() {
            isEnabled = false
            activity?.onBackPressedDispatcher?.onBackPressed()
        }
    }
    private lateinit var profileSettingsScreen: PreferenceScreen
    private lateinit var firstDayOfWeek: RKIntListPreference
    private lateinit var birthdate: DatePreference
    private lateinit var firstName: EditTextPreference
    private lateinit var lastName: EditTextPreference
    private lateinit var gender: RKListPreference
    private lateinit var weight: Preference
    private lateinit var appLanguage: Preference
    /**
     * Created in onAttach; updateFirstDayOfWeekSummary reads the stored first day of the week from
     * it.
     */
    private lateinit var startEndDateUtil: StartEndDateUtil

    /**
     * Each key must exist in the inflated layout, or the !! throws; appLanguage is looked up
     * later, in setPreferenceOnChangeListeners, which this calls before onCreate runs
     * orderProfileSettingsCells.
     */
    private fun initializePreferences() {
        firstName = findPreference<EditTextPreference>("firstName")!!
        lastName = findPreference<EditTextPreference>("lastName")!!
        gender = findPreference<RKListPreference>("gender")!!
        birthdate = findPreference<DatePreference>("birthday")!!
        weight = findPreference<Preference>("userWeight")!!
        firstDayOfWeek = findPreference<RKIntListPreference>("firstDayOfWeek")!!

        setPreferenceOnChangeListeners()
    }

    /**
     * Renumbers cells only when the locale requires the first/last name flip; otherwise the
     * layout's order stands. With the flip, appLanguage is inserted at index 3, giving lastName 0,
     * firstName 1, gender 2, appLanguage 3, birthdate 4, weight 5; firstDayOfWeek is not
     * renumbered.
     */
    private fun orderProfileSettingsCells() {
        val profileNameDisplayLocaleChecker = ProfileNameDisplayLocaleCheckerImpl.newInstance(requireContext().applicationContext)

        val preferences = arrayOf(lastName, firstName, gender, birthdate, weight)
        val mutablePreferences = preferences.asList().toCollection(ArrayList())
        if (profileNameDisplayLocaleChecker.getDoesLocaleRequireFirstLastNameFlip()) {
            mutablePreferences.add(APP_LANGUAGE_CELL_ORDER, appLanguage)
            var index = 0
            for (preference in mutablePreferences) {
                preference.order = index
                index++
            }
        }
    }

    private fun launchLanguagePicker() {
        val context = activity
        startActivity(Intent(context, AppLanguageActivity::class.java))
    }

    /**
     * One listener instance serves every editable cell; each sync event it emits refreshes all
     * summaries, and an error is only logged. The subscription is added to autoDisposable.
     */
    private fun setPreferenceOnChangeListeners() {
        val syncSettingsOnChangeListener = SyncSettingsOnChangeListener(requireContext(), autoDisposable)

        syncSettingsOnChangeListener.settingsSyncEvents.subscribe(
            {
                updateProfileFields()
            },
            {
                LogUtil.e(TAG_LOG, "error in syncSettingsOnChangeListener subscription")
            }
        ).addTo(autoDisposable)

        firstName.onPreferenceChangeListener = syncSettingsOnChangeListener
        // Runs each time the edit dialog binds its EditText, attaching the empty-name check to
        // that field.
        firstName.setOnBindEditTextListener {
            it?.let(::firstAndLastNameTextListener)
        }

        lastName.onPreferenceChangeListener = syncSettingsOnChangeListener
        lastName.setOnBindEditTextListener {
            it?.let(::firstAndLastNameTextListener)
        }

        gender.onPreferenceChangeListener = syncSettingsOnChangeListener
        birthdate.onPreferenceChangeListener = syncSettingsOnChangeListener

        // Kept disabled until setBirthdayRestrictions has set the latest allowed date, which
        // re-enables it.
        birthdate.isEnabled = false
        setBirthdayRestrictions()

        appLanguage = findPreference<Preference>(getString(R.string.localePreferenceKey))!!
        // The app language cell is only used on Android 13 (API 33) and above; on older versions
        // it is hidden, though it still takes part in ordering and view ids.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            appLanguage.setOnPreferenceClickListener {
                launchLanguagePicker()
                true
            }
            val summaryHelper = AppLanguageSummaryHelper()
            val localeProvider = LocaleFactory.provider(requireContext())
            appLanguage.summary = summaryHelper.getSummary(localeProvider.appLocale)
        } else {
            appLanguage.isVisible = false
        }
        firstDayOfWeek.onPreferenceChangeListener = syncSettingsOnChangeListener
    }

    /**
     * The latest selectable birthday is today minus the minimum age; for example, if minimumAge
     * returned 16, no date later than 16 years before today could be picked.
     */
    private fun setBirthdayRestrictions() {
        val minimumAge: Int = EuropeanUnionUtils.minimumAge()
        val maxDate = DateTimeUtils.dateBySubtractingYears(Date(), minimumAge)
        birthdate.setMaxDate(maxDate.time)
        birthdate.isEnabled = true
    }

    /**
     * Turns the name dialog's positive button off whenever the text becomes empty and back on once
     * it has at least one character.
     */
    private fun firstAndLastNameTextListener(editText: EditText) {
        val watcher: TextWatcher = object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                val textValidationMessage = try {
                    when {
                        s.length <= 0 -> "Name cannot be empty"
                        else -> null
                    }
                } catch (e: Exception) {
                    e.message
                }
                val enable = textValidationMessage == null
                // android.R.id.button1 is the dialog's positive button; it is found from the
                // EditText's root view because the buttons sit outside the EditText's own
                // hierarchy.
                val positiveButton = editText.rootView.findViewById<View>(android.R.id.button1)
                positiveButton.isEnabled = enable
            }

            override fun beforeTextChanged(
                s: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence,
                start: Int,
                before: Int,
                count: Int
            ) {
            }
        }
        editText.addTextChangedListener(watcher)
    }

    private fun setViewIds() {
        firstName.setViewId(R.id.settings_first_name)
        lastName.setViewId(R.id.settings_last_name)
        gender.setViewId(R.id.settings_gender)
        birthdate.setViewId(R.id.settings_birthday)
        findPreference<Preference>("userWeight")?.setViewId(R.id.settings_weight)
        appLanguage.setViewId(R.id.settings_language)
        firstDayOfWeek.setViewId(R.id.settings_first_day_of_week)
    }

    //Summary Update Methods
    private fun updateDOBPreferenceSummary(appPrefs: SharedPreferences) {
        // The birthday is stored as epoch milliseconds; the 0 fallback is never reached because
        // the key is checked first. Formatting in GMT stops the shown day from shifting with the
        // device's time zone, and the date pattern follows the user's locale.
        val hasMillis = appPrefs.contains("birthday")
        if (hasMillis) {
            val dateFormat: DateFormat = android.text.format.DateFormat.getDateFormat(activity)
            dateFormat.timeZone = TimeZone.getTimeZone("GMT")
            val milliSeconds = appPrefs.getLong("birthday" , 0)
            birthdate.summary = dateFormat.format(Date(milliSeconds))
        } else {
            birthdate.summary = ""
        }
    }

    private fun updateFirstAndLastNameSummary() {
        firstName.summary = rkPreferenceManager.firstName
        lastName.summary = rkPreferenceManager.lastName
    }

    /**
     * Only two display entries are used: Sunday maps to entry 0 and every other stored day to
     * entry 1.
     */
    private fun updateFirstDayOfWeekSummary(){
        val weekEntries = resources.getStringArray(R.array.first_day_of_week_entries)
        val firstDayOfWeek = startEndDateUtil.firstDayOfWeek

        val summary = if(firstDayOfWeek == DayOfWeek.SUNDAY.value) {
            weekEntries[0]
        } else {
            weekEntries[1]
        }
        this.firstDayOfWeek.summary = summary
    }

    /**
     * genderValues and global_genderEntries are parallel arrays: a stored value equal to
     * genderValues[i] is shown as genderEntries[i]. If nothing matches, the raw stored value is
     * shown unchanged.
     */
    private fun updateGenderPreferenceSummary() {
        val genderValues = resources.getStringArray(R.array.genderValues)
        val genderEntries = resources.getStringArray(R.array.global_genderEntries)
        var userGender =
            rkPreferenceManager.gender
        for (i in genderValues.indices) {
            val checkedValue = genderValues[i]
            if (userGender == checkedValue) {
                userGender = genderEntries[i]
                break
            }
        }
        gender.summary = userGender
    }

    /**
     * May be called from the sync subscription off the main thread, so the refresh is posted to
     * the UI thread. Nothing happens when the fragment has no activity, and an
     * IllegalStateException from touching resources while detached is logged instead of
     * propagated.
     */
    private fun updateProfileFields() {
        try {
            val activity = activity
            activity?.runOnUiThread {
                try {
                    val appPrefs =
                        PreferenceManager.getDefaultSharedPreferences(activity.applicationContext)
                    updateFirstAndLastNameSummary()
                    updateWeightPreferenceSummary()
                    updateGenderPreferenceSummary()
                    updateDOBPreferenceSummary(appPrefs)
                    updateFirstDayOfWeekSummary()
                } catch (e: IllegalStateException) {
                    LogUtil.d(TAG_LOG, "Tried to update preference screen text when not attached to activity.$e")
                }
            }
        } catch (e: NullPointerException) {
            LogUtil.d(TAG_LOG, "Tried to update preference screen text when not attached to activity.$e")
        }
    }

    /**
     * Shows the weight formatted in the user's chosen units, or an empty summary when no weight is
     * stored.
     */
    private fun updateWeightPreferenceSummary() {
        val weightPreference: Preference? = findPreference("userWeight")
        val bodyWeightDimension: Weight? =
            rkPreferenceManager.userWeight
        if (bodyWeightDimension != null) {
            weightPreference?.summary = bodyWeightDimension.toString(
                rkPreferenceManager.weightUnits,
                context
            )
        } else {
            weightPreference?.summary = ""
        }
    }

    /**
     * The cell lookups need the screen inflated by onCreatePreferences, so they run after
     * super.onCreate.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val preferenceScreenKey = getString(R.string.profileSettingsScreenKey)
        profileSettingsScreen = findPreference<PreferenceScreen>(preferenceScreenKey)!!

        initializePreferences()
        orderProfileSettingsCells()
    }

    override fun onCreatePreferences(
        savedInstanceState: Bundle?,
        rootKey: String?
    ) {
        setPreferencesFromResource(com.ixmevel.callevel.pro.R.xml.profile_preferences_layout, rootKey)
    }

    /**
     * Refreshes summaries so values changed elsewhere show whenever the screen returns.
     */
    override fun onResume() {
        super.onResume()
        updateProfileFields()
    }

    /**
     * Registering with this fragment as lifecycle owner ties the callback to the fragment's
     * lifecycle; the date helper is created here, before any summary refresh needs it.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        startEndDateUtil = StartEndDateUtilImpl.newInstance(requireContext())
        activity?.onBackPressedDispatcher?.addCallback(this, onBackPressedCallback)
    }

    /**
     * View ids are set only once the view exists, and after onCreate has assigned every cell field
     * that setViewIds reads.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val activity = activity as AppCompatActivity?
        activity?.supportActionBar?.setTitle(R.string.settings_profileSettings)
        ViewHelperForAndroidM.help(view, resources)

        setViewIds()
    }

    /**
     * Re-arms the back callback each time the view is recreated, since a previous back press left
     * it disabled.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        onBackPressedCallback.isEnabled = true
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    /**
     * No view event name is reported for this screen; the loggable type below marks it as a
     * settings screen.
     */
    override fun getViewEventName(): Optional<String> {
        return Optional.absent()
    }

    override fun getLoggableType(): Optional<LoggableType> {
        return Optional.of(LoggableType.SETTINGS)
    }

    companion object {
        private val TAG_LOG = ProfileSettingsFragment::class.java.simpleName
        /**
         * List index at which the app language cell is inserted when the name order is flipped.
         */
        private const val APP_LANGUAGE_CELL_ORDER = 3

        @JvmStatic
        fun newInstance(): ProfileSettingsFragment {
            return ProfileSettingsFragment()
        }
    }
}
