/*
 * Shows a master email switch and eight category checkboxes and keeps them in step with the
 * account's email settings through a ManageEmailPresenter. onAttach builds the presenter, then
 * onCreate looks up each preference, asks the presenter for the stored settings and installs the
 * checkbox listeners. The presenter answers through setSwitchesFromUserEmailPrefs, which fills the
 * controls and marks the settings loaded, or through handleNoInternet, which disables them. onStop
 * sends the current state of all nine controls back, but only after a successful load, so the
 * layout's defaults are never written over the stored settings.
 */
package com.ixmevel.callevel.settings.email

import com.ixmevel.callevel.settings.ManageEmailPresenter
import com.ixmevel.callevel.settings.ManageEmailView
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.preference.CheckBoxPreference
import androidx.preference.Preference
import androidx.preference.PreferenceCategory
import androidx.preference.PreferenceScreen
import androidx.preference.SwitchPreferenceCompat
import com.ixmevel.callevel.core.util.ConnectivityCheckerFactory
import com.ixmevel.callevel.core.util.RxUtils
import com.ixmevel.callevel.logging.analytics.LoggableType
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory
import com.ixmevel.callevel.marketing.MarketingModule
import com.ixmevel.callevel.marketing.api.data.EmailSettingsDTO
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.ui.base.BasePreferenceFragment
import com.google.common.base.Optional
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Acts as the ManageEmailView for the presenter, which calls back into
 * setSwitchesFromUserEmailPrefs, handleNoInternet and showErrorMessage.
 */
class ManageEmailFragment : BasePreferenceFragment(), ManageEmailView {

    private lateinit var manageEmailScreen: PreferenceScreen
    private lateinit var masterSwitchEmailNotifications: SwitchPreferenceCompat
    private lateinit var activitiesEmailNotifications: CheckBoxPreference
    private lateinit var goalEmailNotifications: CheckBoxPreference
    private lateinit var trainingEmailNotifications: CheckBoxPreference
    private lateinit var generalEmailNotifications: CheckBoxPreference
    private lateinit var socialEmailNotifications: CheckBoxPreference
    private lateinit var healthEmailNotifications: CheckBoxPreference
    private lateinit var locationEmailNotifications: CheckBoxPreference
    private lateinit var shoeTrackerEmailNotifications: CheckBoxPreference

    private lateinit var emailPresenter: ManageEmailPresenter

    /**
     * Becomes true only in setSwitchesFromUserEmailPrefs and is never reset. After
     * handleNoInternet it stays false, so onStop skips saving.
     */
    private var settingsLoaded = false

    private lateinit var prefCategoryList: List<PreferenceCategory>
    /**
     * Holds the eight category checkboxes and not the master switch. Both setToggleStateFromMaster
     * and the listener setup loop over this list.
     */
    private lateinit var checkBoxList: List<CheckBoxPreference>

    companion object {
        private const val ANALYTICS_VIEW_NAME = "app.settings.email-notifications"

        // simpleName is nullable, so this value is a String? rather than a String.
        val LAUNCH_IDENTIFIER_NAME = ManageEmailFragment::class.simpleName

        fun newInstance(): ManageEmailFragment {
            return ManageEmailFragment()
        }
    }

    // Turn all toggles except health and location on (if activeMaster is true) or all toggles off (if activeMaster is false)
    private fun setToggleStateFromMaster(activeMaster: Boolean) {
        // For example, switching the master on checks six boxes and leaves health and location
        // unchecked. The user has to opt in to those two separately.
        if (activeMaster) {
            for (checkbox in checkBoxList) {
                checkbox.isChecked =
                    (checkbox != healthEmailNotifications && checkbox != locationEmailNotifications)
            }
        } else {
            for (checkbox in checkBoxList) {
                checkbox.isChecked = false
            }
        }
    }

    /**
     * Turns the master off once every one of the eight categories is unchecked, so the master is
     * never left on with nothing selected. Setting isChecked from code does not call the change
     * listener, so this does not trigger setToggleStateFromMaster.
     */
    fun checkToggleStates() {
        if (masterSwitchEmailNotifications.isChecked) {
            if (!activitiesEmailNotifications.isChecked &&
                !goalEmailNotifications.isChecked &&
                !trainingEmailNotifications.isChecked &&
                !generalEmailNotifications.isChecked &&
                !socialEmailNotifications.isChecked &&
                !healthEmailNotifications.isChecked &&
                !locationEmailNotifications.isChecked &&
                !shoeTrackerEmailNotifications.isChecked
            ) {
                masterSwitchEmailNotifications.isChecked = false
            }
        }
    }

    override fun getViewEventName(): Optional<String> {
        return Optional.of(ANALYTICS_VIEW_NAME)
    }

    override fun getLoggableType(): Optional<LoggableType> {
        return Optional.absent()
    }

    /**
     * Disables all nine controls. settingsLoaded stays false, so nothing is saved when the
     * fragment stops.
     */
    override fun handleNoInternet() {
        masterSwitchEmailNotifications.isEnabled = false
        checkBoxList.forEach { checkBox -> checkBox.isEnabled = false }
        showErrorMessage()
    }

    /**
     * The presenter has to exist before onCreate, which calls getEmailSettings on it. It gets an
     * I/O scheduler for the network work and the main-thread scheduler for the view callbacks.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        val emailManager = MarketingModule.getEmailManager(context.applicationContext)
        val connectivityChecker = ConnectivityCheckerFactory.getConnectivityChecker(context)
        val emailScheduler = Schedulers.io()
        val mainScheduler = AndroidSchedulers.mainThread()
        val eventLogger = EventLoggerFactory.getEventLogger()
        emailPresenter = ManageEmailPresenter(emailManager, this, connectivityChecker, emailScheduler, mainScheduler, eventLogger)
    }

    /**
     * The lookups below follow super.onCreate because they rely on the hierarchy inflated by
     * onCreatePreferences. A missing key or a wrong type here fails with a cast exception.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        //Mapping each user preference to it's appropriate xml element
        manageEmailScreen = findPreference<Preference>(getString(R.string.manageEmailPreferenceScreenKey)) as PreferenceScreen
        masterSwitchEmailNotifications = findPreference<Preference>(getString(R.string.emailNotifs_master)) as SwitchPreferenceCompat
        // Runs before the switch stores its new value. Returning true lets that value be kept, and
        // the checkboxes are set to match it.
        masterSwitchEmailNotifications.onPreferenceChangeListener = Preference.OnPreferenceChangeListener { _, newValue ->
            setToggleStateFromMaster(newValue as Boolean)
            true
        }
        activitiesEmailNotifications = findPreference<Preference>(getString(R.string.emailNotifs_activities)) as CheckBoxPreference
        goalEmailNotifications = findPreference<Preference>(getString(R.string.emailNotifs_goals)) as CheckBoxPreference
        trainingEmailNotifications = findPreference<Preference>(getString(R.string.emailNotifs_training)) as CheckBoxPreference
        generalEmailNotifications = findPreference<Preference>(getString(R.string.emailNotifs_general)) as CheckBoxPreference
        socialEmailNotifications = findPreference<Preference>(getString(R.string.emailNotifs_social)) as CheckBoxPreference
        healthEmailNotifications = findPreference<Preference>(getString(R.string.emailNotifs_health)) as CheckBoxPreference
        locationEmailNotifications = findPreference<Preference>(getString(R.string.emailNotifs_location)) as CheckBoxPreference
        shoeTrackerEmailNotifications = findPreference<Preference>(getString(R.string.emailNotifs_shoeTracker)) as CheckBoxPreference

        prefCategoryList = ArrayList(listOf(
            findPreference<Preference>(getString(R.string.emailNotificationCategory)) as PreferenceCategory,
            findPreference<Preference>(getString(R.string.emailNotificationHealthSafetyCategory)) as PreferenceCategory
        ))

        checkBoxList = ArrayList(listOf(
            activitiesEmailNotifications,
            goalEmailNotifications,
            trainingEmailNotifications,
            generalEmailNotifications,
            socialEmailNotifications,
            healthEmailNotifications,
            locationEmailNotifications,
            shoeTrackerEmailNotifications
        ))

        // Runs only after every field is assigned, because the presenter's callbacks write to
        // those fields.
        emailPresenter.getEmailSettings()
        setPreferenceChangeListeners()
    }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        setPreferencesFromResource(R.xml.email_notifications_layout, rootKey)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        if (activity is AppCompatActivity) {
            (activity as AppCompatActivity).supportActionBar?.setTitle(R.string.settings_emailScreenTitle)
        }
        return view
    }

    override fun onStop() {
        super.onStop()
        // Without this guard, leaving the screen before the load finished, or after a connectivity
        // failure, would overwrite the stored settings with whatever the layout shows.
        if (!settingsLoaded) return
        val masterEnabled = masterSwitchEmailNotifications.isChecked
        val activitiesEnabled = activitiesEmailNotifications.isChecked
        val goalsEnabled = goalEmailNotifications.isChecked
        val trainingEnabled = trainingEmailNotifications.isChecked
        val generalEnabled = generalEmailNotifications.isChecked
        val socialEnabled = socialEmailNotifications.isChecked
        val healthEnabled = healthEmailNotifications.isChecked
        val locationEnabled = locationEmailNotifications.isChecked
        val shoeTrackerEnabled = shoeTrackerEmailNotifications.isChecked

        // Once the settings have loaded, every stop sends all nine states, changed or not. Errors are only logged, and the
        // subscription is never kept or disposed.
        emailPresenter.setEmailSettings(
            masterEnabled,
            activitiesEnabled,
            goalsEnabled,
            trainingEnabled,
            generalEnabled,
            socialEnabled,
            healthEnabled,
            locationEnabled,
            shoeTrackerEnabled
        )
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .subscribe(RxUtils.LogErrorObserver<Any>("ManageEmailFragment", "Unable to set email settings"))
    }

    fun setPreferenceChangeListeners() {
        for (checkbox in checkBoxList) {
            // The change listener runs before the checkbox stores its value, so the box is flipped
            // by hand first. That way checkToggleStates sees the new state. For example, unticking
            // the last checked box flips it to false, all eight are then false, and the master is
            // switched off. Returning true then stores newValue, which already equals the flipped
            // state, so the box ends up the same.
            checkbox.onPreferenceChangeListener = Preference.OnPreferenceChangeListener { _, _ ->
                checkbox.isChecked = !checkbox.isChecked
                checkToggleStates()
                val key = checkbox.key
                // The presenter is told about shoe tracker changes in both directions, checked or
                // unchecked. Other categories are only sent in onStop.
                if (key == shoeTrackerEmailNotifications.key) {
                    emailPresenter.onShoeTrackerNotificationToggled()
                }
                true
            }
        }
    }

    /**
     * The master switch mirrors promotionsEnabled, and the shoe tracker box mirrors
     * shoeProgressEmailEnabled. These values are set from code, so no listener fires and the
     * master does not reset the categories here.
     */
    override fun setSwitchesFromUserEmailPrefs(emailResp: EmailSettingsDTO) {
        masterSwitchEmailNotifications.isChecked = emailResp.promotionsEnabled
        activitiesEmailNotifications.isChecked = emailResp.activitiesEnabled
        goalEmailNotifications.isChecked = emailResp.goalsEnabled
        trainingEmailNotifications.isChecked = emailResp.trainingEnabled
        generalEmailNotifications.isChecked = emailResp.generalEnabled
        socialEmailNotifications.isChecked = emailResp.socialEnabled
        healthEmailNotifications.isChecked = emailResp.healthEnabled
        locationEmailNotifications.isChecked = emailResp.locationEnabled
        shoeTrackerEmailNotifications.isChecked = emailResp.shoeProgressEmailEnabled
        settingsLoaded = true
    }

    /**
     * Also called from handleNoInternet. The same message is shown for any error the presenter
     * reports.
     */
    override fun showErrorMessage() {
        Toast.makeText(context, getString(R.string.emailNoInternetErrorMessage), Toast.LENGTH_LONG).show()
    }

}
