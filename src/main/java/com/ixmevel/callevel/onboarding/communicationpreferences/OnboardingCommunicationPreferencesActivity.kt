/*
 * Collects three email opt-ins during onboarding (marketing, health data, location data), saves
 * them to the server and then hands off to the presenter, which chooses the next screen. onCreate
 * wires the checkboxes and save button and starts an asynchronous compliance check. Its result in
 * onFetchedNeedsCompliance sets the starting checkbox states and enables the health and location
 * boxes only while marketing is checked. Each checkbox handler records a Yes/No attribute in
 * analyticsMap and logs a click event; unchecking marketing also clears the other two. Saving
 * sends the opt-ins and, on success, marks them saved, waits for checkGoCompStatus and calls
 * navigateToNextActivity, while a failure shows a dialog whose only button still moves on.
 */
package com.ixmevel.callevel.onboarding.communicationpreferences

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.CheckBox
import android.widget.Toast

import androidx.core.content.res.ResourcesCompat

import com.ixmevel.callevel.CalleVelActivity
import com.ixmevel.callevel.logging.analytics.EventProperty
import com.ixmevel.callevel.logging.analytics.EventType
import com.ixmevel.callevel.logging.analytics.LoggableType
import com.ixmevel.callevel.core.network.WebServiceResult
import com.ixmevel.callevel.core.network.response.WebServiceResponse
import com.ixmevel.callevel.ui.RKAlertDialogBuilder
import com.ixmevel.callevel.dialog.RKProgressDialog
import com.ixmevel.callevel.logging.amplitudeEvents.EventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.ViewEventNameAndProperties
import com.ixmevel.callevel.onboarding.BaseLoginSignupActivity
import com.ixmevel.callevel.onboarding.OnboardingSignupReasonActivity
import com.ixmevel.callevel.preference.RKPreferenceManager
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.util.ConnectivityUtils
import com.ixmevel.callevel.util.EuropeanUnionUtils
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.web.retrofit.RKWebClient
import com.google.common.base.Optional
import com.google.common.collect.ImmutableMap
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive

import retrofit.Callback
import retrofit.RetrofitError
import retrofit.client.Response

import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1
import rx.schedulers.Schedulers

/**
 * The overall goal of this class is to get the user's communication preferences during onboarding.
 *
 * This class will check the presenter checkGoCompStatus() to see if they will be presented with
 * a go comp confirmation page.
 */
class OnboardingCommunicationPreferencesActivity : BaseLoginSignupActivity(), OnboardingCommunicationPreferencesActivityContract.View {
    /**
     * Created in onCreate; every use goes through ?., so calls made before then do nothing.
     */
    private var presenter: OnboardingCommunicationPreferencesActivityContract.Presenter? = null
    private var saveSettingsProgressDialog: RKProgressDialog? = null
    /**
     * Mirrors every attribute passed through putAnalyticsAttribute so the whole set can go out
     * with the profile-complete event; onResume also reads whether it is empty.
     */
    private val analyticsMap = HashMap<String, String>()
    /**
     * Stays false until the compliance check in onCreate reports back.
     */
    private var needsGDPRCompliance: Boolean = false
    /**
     * Kept so onDestroy can unsubscribe, which stops the compliance callback from touching views
     * after the activity is gone.
     */
    private var complianceSubscription: Subscription? = null

    companion object {
        private val TAG: String = OnboardingCommunicationPreferencesActivity::class.java.simpleName
        /**
         * Used as the view event name, as the PAGE attribute and as the prefix of click and error
         * event names, e.g. "app.onboarding.communication.error".
         */
        private const val PAGE_NAME = "app.onboarding.communication"
        /**
         * Key of the boolean extra handed to whichever screen comes next.
         */
        private const val SHOW_GO_COMP_CONFIRMATION_KEY = "show_go_comp_confirmation"
    }

    /**
     * runOnUiThread lets callers on any thread use this. The dialog's only button continues
     * onboarding, so a failed save does not keep the user on this screen.
     */
    private fun handleSaveSettingsFailed() {
        runOnUiThread {
            val builder = RKAlertDialogBuilder(this)
            builder.setMessage(R.string.onboardingProfile_connectionError)
            builder.setNegativeButton(R.string.global_no) { _, _ ->
                navigateToNextActivity()
            }
            // If the window token is gone the exception is logged and swallowed, so neither the
            // dialog nor the navigation behind its button happens.
            try {
                builder.create().show()
            } catch (e: WindowManager.BadTokenException) {
                LogUtil.e(TAG, "Could not show connection error dialog, activity has probably been destroyed.", e)
            }
        }
    }

    /**
     * Passes the attribute on to the base class and keeps a local copy for
     * logProfileSetupCompleteAnalytics.
     */
    override fun putAnalyticsAttribute(key: String, value: String) {
        super.putAnalyticsAttribute(key, value)
        analyticsMap[key] = value
    }

    /**
     * All three disclaimers start as "No"; the checkbox handlers overwrite them as boxes change.
     */
    private fun initializeAnalyticDefaults() {
        putAnalyticsAttribute("promotions-disclaimer-checked", "No")
        putAnalyticsAttribute("health-data-disclaimer-checked", "No")
        putAnalyticsAttribute("location-data-disclaimer-checked", "No")
        putAnalyticsAttribute("disclaimer-checkboxes-visible", if (needsGDPRCompliance) "Yes" else "No")
    }

    /**
     * The event name is the page name plus checkBoxName, e.g.
     * "app.onboarding.communication.location-data-disclaimer-checked", with "state-after-clicked"
     * set to On or Off.
     */
    private fun logCheckBoxClickEvent(checkBoxName: String, clickedThing: String, clickIntent: String, checked: Boolean) {
        // Both maps are anonymous HashMap subclasses whose init blocks fill in the entries.
        eventLogger.logClickEvent("app.onboarding.communication.$checkBoxName", PAGE_NAME, Optional.of(LoggableType.SETTINGS), Optional.of(object : HashMap<String, String>() {
            init {
                put("state-after-clicked", if (checked) "On" else "Off")
            }
        }), Optional.of(object : HashMap<EventProperty, String>() {
            init {
                put(EventProperty.CLICKED_THING, clickedThing)
                put(EventProperty.CLICK_INTENT, clickIntent)
            }
        }))
    }

    private fun logProfileSetupCompleteAnalytics() {
        // Sends analyticsMap as it stands when save is pressed, before the server has answered.
        eventLogger.logEvent("Signup - Profile creation complete", EventType.COMPLETE, Optional.of(LoggableType.USER), Optional.of(analyticsMap), Optional.absent())
    }

    private fun logSignupErrorEvent(errorMessage: String) {
        val errorMap = HashMap<String, String>()
        errorMap["error"] = errorMessage
        // A null installation id is stored as "" so the map never holds null.
        val installationId = if (preferenceManager.installationId == null) "" else preferenceManager.installationId
        errorMap["install-id"] = installationId

        eventLogger.addAdIdToAttributes(errorMap)

        val attributes = ImmutableMap.of(EventProperty.PAGE, PAGE_NAME)
        // Yields "app.onboarding.communication.error".
        val eventName = String.format("%s.%s", PAGE_NAME, "error")
        eventLogger.logEvent(eventName, EventType.ERROR, Optional.of(LoggableType.LOGGEDOUT_LANDER), Optional.of(errorMap), Optional.of(attributes))
    }

    // end analytic event logging
    internal fun navigateToNextActivity() {
        // Cancels the progress dialog first, then lets the presenter decide where to go.
        saveSettingsProgressDialog?.cancel()
        presenter?.onPreferencesConfirmed()
    }

    /**
     * Example: compliance needed and promo opt-in not hideable gives marketing unchecked, which
     * disables and unchecks health and location. No compliance gives all three checked and
     * enabled. When the opt-in is hideable, marketing is hidden and forced on, and only its
     * attribute is set.
     */
    private fun onFetchedNeedsCompliance(needsGDPRCompliance: Boolean) {
        this.needsGDPRCompliance = needsGDPRCompliance

        // The click handlers are called directly so the analytics attributes and click events
        // match these set states, even though the user clicked nothing.
        if (preferenceManager.canHidePromotionalOptIn()) {
            findViewById<CheckBox>(R.id.marketingCheckbox).visibility = View.GONE
            findViewById<CheckBox>(R.id.marketingCheckbox).isChecked = true
            putAnalyticsAttribute("promotions-disclaimer-checked", "Yes")
        } else {
            findViewById<CheckBox>(R.id.marketingCheckbox).isChecked = !this.needsGDPRCompliance
            // Runs before health and location are set, so the disabling it does on unchecked
            // marketing is not undone by the lines below.
            onMarketingCheckBoxClick()
        }

        findViewById<CheckBox>(R.id.healthDataCheckbox).isChecked = !this.needsGDPRCompliance
        onHealthDataCheckBoxClick()

        findViewById<CheckBox>(R.id.locationDataCheckbox).isChecked = !this.needsGDPRCompliance
        onLocationDataCheckBoxClick()

        // Repeats the enable rule for the hidden-marketing branch, where onMarketingCheckBoxClick
        // is not called.
        findViewById<CheckBox>(R.id.marketingCheckbox).isEnabled = true
        findViewById<CheckBox>(R.id.locationDataCheckbox).isEnabled = findViewById<CheckBox>(R.id.marketingCheckbox).isChecked
        findViewById<CheckBox>(R.id.healthDataCheckbox).isEnabled = findViewById<CheckBox>(R.id.marketingCheckbox).isChecked
    }

    // event callbacks
    private fun onHealthDataCheckBoxClick() {
        // Reads the state after the toggle, since the click listener runs once the box has
        // changed.
        val checked = findViewById<CheckBox>(R.id.healthDataCheckbox).isChecked
        putAnalyticsAttribute("health-data-disclaimer-checked", if (checked) "Yes" else "No")
        logCheckBoxClickEvent("health-data-disclaimer-checked",
                "Check box next to the statement that says the user agrees to receive emails that use health data.",
                "User opts into receiving emails that use health data.", checked)
    }

    private fun onLocationDataCheckBoxClick() {
        val checked = findViewById<CheckBox>(R.id.locationDataCheckbox).isChecked
        putAnalyticsAttribute("location-data-disclaimer-checked", if (checked) "Yes" else "No")
        logCheckBoxClickEvent("location-data-disclaimer-checked",
                "Check box next to the statement that says the user agrees to receive emails that use location data.",
                "User opts into receiving emails that use location data.", checked)
    }

    /**
     * Unchecking marketing disables and clears both dependent boxes and reruns their handlers so
     * their attributes become "No"; checking it only re-enables them and leaves them unchecked.
     */
    private fun onMarketingCheckBoxClick() {
        val checked = findViewById<CheckBox>(R.id.marketingCheckbox).isChecked
        findViewById<CheckBox>(R.id.healthDataCheckbox).isEnabled = checked
        findViewById<CheckBox>(R.id.locationDataCheckbox).isEnabled = checked
        if (!checked) {
            findViewById<CheckBox>(R.id.healthDataCheckbox).isChecked = checked
            findViewById<CheckBox>(R.id.locationDataCheckbox).isChecked = checked
            onHealthDataCheckBoxClick()
            onLocationDataCheckBoxClick()
        }

        putAnalyticsAttribute("promotions-disclaimer-checked", if (checked) "Yes" else "No")
        logCheckBoxClickEvent("promotions-disclaimer-checked",
                "Check box next to the statement that says the user agrees to receiving marketing emails.",
                "User opts into receiving promotion emails.", checked)
    }

    private fun onSaveOptInsComplete(response: WebServiceResponse) {
        // Only a Success result counts; any other result takes the failure dialog path like a
        // network error.
        if (WebServiceResult.Success == response.webServiceResult) {
            LogUtil.d(TAG, "New onboarding settings successfully saved.")

            // Marked saved before the comp status check so the flag is set even if that check
            // fails.
            preferenceManager.savedCommunicationPreferences()
            // Runs the check on the io scheduler and observes on the main thread; success and
            // error both continue to navigateToNextActivity.
            presenter?.checkGoCompStatus()?.subscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())?.subscribe({
                navigateToNextActivity()
            }) { t ->
                LogUtil.e(javaClass.name, "Error checking comp status", t)
                navigateToNextActivity()
            }
            eventLogger.logClickEvent("app.onboarding.profile.save", PAGE_NAME)
            putAnalyticsAttribute("Button Pressed", "Save My Info")
        } else {
            saveSettingsProgressDialog?.cancel()
            handleSaveSettingsFailed()
        }
    }

    private fun onSavePreferencesButtonClick() {
        // Without a connection nothing is sent: an error event is logged, a toast shown and the
        // user stays on this screen.
        if (ConnectivityUtils.hasInternetConnection(this)) {
            saveOptIns()
            // Logged right after the requests start, not after they succeed.
            logProfileSetupCompleteAnalytics()
        } else {
            logSignupErrorEvent("No internet available for saving communication preferences.")
            Toast.makeText(this, getString(R.string.global_connectionErrorMessage), Toast.LENGTH_LONG).show()
        }
    }

    // http call
    private fun saveOptIns() {
        // Sends two separate requests from one client. Only the opt-in result drives navigation; a
        // failed settings sync is only logged.
        val client = RKWebClient(this)
        client.buildRequest().updatePromotionalOptIns(findViewById<CheckBox>(R.id.marketingCheckbox).isChecked, findViewById<CheckBox>(R.id.healthDataCheckbox).isChecked, findViewById<CheckBox>(R.id.locationDataCheckbox).isChecked, object : Callback<WebServiceResponse> {
            override fun success(webServiceResponse: WebServiceResponse, response: Response) {
                onSaveOptInsComplete(webServiceResponse)
            }

            // Logs and shows the connection error dialog.
            override fun failure(retrofitError: RetrofitError) {
                LogUtil.e(TAG, "Could not update promotional flag subscription", retrofitError)
                saveSettingsProgressDialog?.cancel()
                handleSaveSettingsFailed()
            }
        })

        val settings = JsonObject()
        // Matches the local setHasSeenGDPROptIn(true) made in onCreate.
        settings.add("hasSeenGDPROptIn", JsonPrimitive(true))
        client.buildRequest().setUserSettings(settings, object : Callback<WebServiceResponse> {
            override fun failure(retrofitError: RetrofitError) {
                LogUtil.e(TAG, "Sync of user settings to the server failed.", retrofitError)
            }

            override fun success(webServiceResponse: WebServiceResponse, response: Response) {
                // nothing to do on success
            }
        })
    }

    override fun getViewEventName(): Optional<String> {
        return Optional.of(PAGE_NAME)
    }

    // view contract callbacks, aka flow back to presenter
    override fun navigateToEliteUpsell() {
        showNewUserGoLander(this)
    }

    override fun navigateToOnboardingQuestions(showGoCompConfirmation: Boolean) {
        val onboardingIntent = Intent(this, OnboardingSignupReasonActivity::class.java)
        // The flag rides along as an extra under SHOW_GO_COMP_CONFIRMATION_KEY.
        onboardingIntent.putExtra(SHOW_GO_COMP_CONFIRMATION_KEY, showGoCompConfirmation)
        startActivity(onboardingIntent)
    }

    override fun navigateToStartScreen(showGoCompConfirmation: Boolean) {
        val locationIntent = Intent(this, CalleVelActivity::class.java)
        locationIntent.putExtra(SHOW_GO_COMP_CONFIRMATION_KEY, showGoCompConfirmation)
        // If CalleVelActivity is already in the task, the activities above it are cleared.
        locationIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        startActivity(locationIntent)
    }

    /**
     * Sends the whole task to the background and finishes this screen instead of returning to the
     * previous one.
     */
    override fun onBackPressed() {
        moveTaskToBack(true)
        finish()
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The presenter gets this activity as both context and View.
        presenter = OnboardingCommunicationPreferencesPresenter.newInstance(this, this)

        preferenceManager = RKPreferenceManager.getInstance(this)
        // These flags are written on every creation of this screen, before anything is saved.
        preferenceManager.setHasTrippedBefore(false)
        preferenceManager.setHasSeenGDPROptIn(true)
        preferenceManager.seenCommunicationPreferences()

        setContentView(R.layout.onboarding_communication_preferences_layout)

        // The same font is applied to all three checkboxes.
        findViewById<CheckBox>(R.id.marketingCheckbox).typeface = ResourcesCompat.getFont(applicationContext, R.font.font_regular)
        findViewById<CheckBox>(R.id.healthDataCheckbox).typeface = ResourcesCompat.getFont(applicationContext, R.font.font_regular)
        findViewById<CheckBox>(R.id.locationDataCheckbox).typeface = ResourcesCompat.getFont(applicationContext, R.font.font_regular)

        setTitle(R.string.onboardingCommunicationPreferences_title)
        findViewById<Button>(R.id.saveButton).setOnClickListener { onSavePreferencesButtonClick() }
        findViewById<CheckBox>(R.id.marketingCheckbox).setOnClickListener { onMarketingCheckBoxClick() }
        findViewById<CheckBox>(R.id.healthDataCheckbox).setOnClickListener { onHealthDataCheckBoxClick() }
        findViewById<CheckBox>(R.id.locationDataCheckbox).setOnClickListener { onLocationDataCheckBoxClick() }

        // Work is subscribed on io and delivered on the main thread. On error compliance is
        // assumed, so all boxes start unchecked.
        complianceSubscription = EuropeanUnionUtils.needsGDPRCompliance(preferenceManager.userCountry, applicationContext)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe({ onFetchedNeedsCompliance(it) }) {
                    LogUtil.e(TAG, "Could not fetch whether we need compliance", it)
                    // assume compliance is needed and show the gdpr checkboxes
                    onFetchedNeedsCompliance(true)
                }
    }

    override fun onDestroy() {
        // Unsubscribed before super.onDestroy so a late compliance result is dropped.
        complianceSubscription?.unsubscribe()
        complianceSubscription = null
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        // The dialog is dismissed and dropped on pause.
        saveSettingsProgressDialog?.let {
            saveSettingsProgressDialog?.dismiss()
            saveSettingsProgressDialog = null
        }
    }

    override fun onResume() {
        super.onResume()
        // Fills the defaults only while no attributes are recorded yet, so later resumes keep the
        // current disclaimer states. The visibility attribute reads needsGDPRCompliance as it
        // stands then, which stays false until the compliance check returns.
        if (analyticsMap.isEmpty()) {
            initializeAnalyticDefaults()
        }
        // Logs the page-viewed event on every resume, not only the first.
        val properties: EventNameAndProperties = ViewEventNameAndProperties.OnboardingMarketingOptInPageViewed()
        eventLogger.logEventExternal(properties.name, properties.properties)
    }
}
