/*
 * Runs the onboarding screen where a new user chooses three communication opt-ins (promotional
 * emails, and emails using health or location data) and sends them to the server. onCreate wires
 * the views and starts an asynchronous country check for GDPR compliance; its result, delivered on
 * the main thread, sets the starting checkbox states through the same handlers a click would run.
 * Each handler copies its box's state into a matching property and into analyticsMap, and logs a
 * click event. Both buttons need connectivity, then call saveOptIns and log a completion event
 * with analyticsMap; only the opt-in request's response decides whether the user moves on or sees
 * an error dialog.
 */
package com.ixmevel.callevel.onboarding

import android.content.DialogInterface
import android.os.Bundle
import android.support.v4.content.res.ResourcesCompat
import android.view.View
import android.view.WindowManager
import android.widget.Toast
import com.ixmevel.callevel.logging.analytics.EventProperty
import com.ixmevel.callevel.logging.analytics.EventType
import com.ixmevel.callevel.logging.analytics.LoggableType
import com.ixmevel.callevel.core.network.WebServiceResult
import com.ixmevel.callevel.core.network.response.WebServiceResponse
import com.ixmevel.callevel.ui.RKAlertDialogBuilder
import com.ixmevel.callevel.dialog.RKProgressDialog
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
import kotlinx.android.synthetic.main.onboarding_communication_preferences.*
import retrofit.Callback
import retrofit.RetrofitError
import retrofit.client.Response
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1
import rx.schedulers.Schedulers

class OnboardingCommunicationPreferencesActivity : BaseLoginSignupActivity() {
    /**
     * Stays false until the compliance check answers; initializeAnalyticDefaults reads it, so the
     * visibility attribute depends on when onResume runs.
     */
    private var needsGDPRCompliance = false
    private var saveSettingsProgressDialog: RKProgressDialog? = null
    /**
     * Mirrors every attribute passed through putAnalyticsAttribute so the whole set can be sent
     * with the profile-complete event; its emptiness also gates the defaults in onResume.
     */
    private val analyticsMap: MutableMap<String, String> = HashMap<String, String>()
    /**
     * Kept so onDestroy can stop a pending compliance check from touching views after the activity
     * is gone.
     */
    private var complianceSubscription: Subscription? = null

    /**
     * Reached from a Retrofit transport failure or a non-success server result. Work is posted to
     * the UI thread whichever thread calls in. The only button still leads to the lander, so a
     * failed save never blocks onboarding.
     */
    private fun handleSaveSettingsFailed() {
        runOnUiThread {
            val builder = RKAlertDialogBuilder(this)
            builder.setMessage(R.string.new_user_onboarding_save_settings_error)
            builder.setNegativeButton(
                R.string.new_user_onboarding_save_settings_error_offline_button_text
            ) { dialogInterface: DialogInterface?, i: Int ->
                showNewUserGoLander(
                    this@OnboardingCommunicationPreferencesActivity
                )
            }
            // Showing a dialog on a finishing activity throws BadTokenException; it is logged and
            // dropped so a late callback cannot crash the app.
            try {
                val alert = builder.create()
                alert.show()
            } catch (badToken: WindowManager.BadTokenException) {
                LogUtil.e(
                    OnboardingCommunicationPreferencesActivity::class.java.simpleName,
                    "Could not show connection error dialog, activity has probably been destroyed.",
                    badToken
                )
            }
        }
    }

    /**
     * Forwards to the base implementation first, then keeps a local copy for
     * logProfileSetupCompleteAnalytics.
     */
    override fun putAnalyticsAttribute(key: String, value: String) {
        super.putAnalyticsAttribute(key, value)
        analyticsMap[key] = value
    }

    /**
     * Starts every disclaimer at "No"; the checkbox handlers overwrite these keys as states
     * change.
     */
    private fun initializeAnalyticDefaults() {
        putAnalyticsAttribute("promotions-disclaimer-checked", "No")
        putAnalyticsAttribute("health-data-disclaimer-checked", "No")
        putAnalyticsAttribute("location-data-disclaimer-checked", "No")
        putAnalyticsAttribute(
            "disclaimer-checkboxes-visible",
            if (needsGDPRCompliance) "Yes" else "No"
        )
    }

    override fun getViewEventName(): Optional<String> {
        return Optional.of(VIEW_NAME)
    }

    /**
     * The event name joins VIEW_NAME and key, so key "health-data-disclaimer-checked" gives
     * "app.onboarding.communication.health-data-disclaimer-checked", with state-after-clicked "On"
     * or "Off".
     */
    private fun logCheckBoxClickEvent(
        key: String,
        clickedThing: String,
        clickIntent: String,
        checked: Boolean
    ) {
        // Anonymous HashMap subclasses filled in init blocks; each call builds fresh maps.
        val unstructuredProperties: Map<String, String> =
            object : HashMap<String, String>() {
                init {
                    put("state-after-clicked", if (checked) "On" else "Off")
                }
            }
        val attributes: Map<EventProperty, String> =
            object : HashMap<EventProperty, String>() {
                init {
                    put(EventProperty.CLICKED_THING, clickedThing)
                    put(EventProperty.CLICK_INTENT, clickIntent)
                }
            }
        eventLogger.logClickEvent(
            "$VIEW_NAME.$key",
            VIEW_NAME,
            Optional.of(LoggableType.SETTINGS),
            Optional.of(unstructuredProperties),
            Optional.of(attributes)
        )
    }

    /**
     * Called right after saveOptIns starts the requests, so it sends analyticsMap as it stands
     * before any server answer; "Button Pressed" is only added later, on success.
     */
    private fun logProfileSetupCompleteAnalytics() {
        eventLogger.logEvent(
            "Signup - Profile creation complete",
            EventType.COMPLETE,
            Optional.of(LoggableType.USER),
            Optional.of(analyticsMap),
            Optional.absent()
        )
    }

    /**
     * A null installation id is sent as an empty string. The event name comes out as
     * "app.onboarding.communication.error".
     */
    private fun logSignupErrorEvent(error: String) {
        val attributes: MutableMap<String, String> = HashMap()
        attributes["error"] = error
        attributes["install-id"] =
            if (preferenceManager.installationId != null) preferenceManager.installationId else ""
        eventLogger.addAdIdToAttributes(attributes)
        val description = ImmutableMap.of(
            EventProperty.PAGE,
            VIEW_NAME
        )
        eventLogger.logEvent(
            String.format("%s.%s", VIEW_NAME, "error"),
            EventType.ERROR,
            Optional.of(LoggableType.LOGGEDOUT_LANDER),
            Optional.of(attributes),
            Optional.of(description)
        )
    }

    /**
     * Sets the starting states. With compliance needed every box starts unchecked and health and
     * location are disabled; without it all three start checked and enabled. Running the click
     * handlers keeps the properties, analyticsMap and click events in step even though the user
     * clicked nothing.
     */
    private fun onFetchedNeedsCompliance(needsGDPRCompliance: Boolean) {
        this.needsGDPRCompliance = needsGDPRCompliance
        // When the promotional opt-in can be hidden, the box is forced on and
        // onMarketingCheckBoxClick is not run, so subscribePromotional keeps its earlier value; its
        // analytics attribute is set to "Yes" here.
        if (preferenceManager.canHidePromotionalOptIn()) {
            marketingCheckbox.visibility = View.GONE
            marketingCheckbox.isChecked = true
            putAnalyticsAttribute("promotions-disclaimer-checked", "Yes")
        } else {
            // When this is false, onMarketingCheckBoxClick already unchecks health and location;
            // the lines below set them to the same value again.
            marketingCheckbox.isChecked = !this.needsGDPRCompliance
            onMarketingCheckBoxClick()
        }
        healthDataCheckbox.isChecked = !this.needsGDPRCompliance
        onHealthDataCheckBoxClick()
        locationDataCheckbox.isChecked = !this.needsGDPRCompliance
        onLocationDataCheckBoxClick()
        // Enabling happens last, after the handlers ran, so it overrides whatever they set; health
        // and location follow the marketing box, which is true when the opt-in is hidden.
        marketingCheckbox.isEnabled = true
        locationDataCheckbox.isEnabled = marketingCheckbox.isChecked
        healthDataCheckbox.isEnabled = marketingCheckbox.isChecked
    }

    /**
     * Only updates this box's own property, attribute and event; it does not look at the marketing
     * box.
     */
    private fun onHealthDataCheckBoxClick() {
        val checked = healthDataCheckbox.isChecked
        useHealthData = checked
        putAnalyticsAttribute("health-data-disclaimer-checked", if (checked) "Yes" else "No")
        logCheckBoxClickEvent(
            "health-data-disclaimer-checked",
            "Check box next to the statement that says the user agrees to " +
                    "receive emails that use health data.",
            "User opts into receiving emails that use health data.",
            checked
        )
    }

    private fun onLocationDataCheckBoxClick() {
        val checked = locationDataCheckbox.isChecked
        useLocationData = checked
        putAnalyticsAttribute("location-data-disclaimer-checked", if (checked) "Yes" else "No")
        logCheckBoxClickEvent(
            "location-data-disclaimer-checked",
            "Check box next to the statement that says the user agrees to " +
                    "receive emails that use location data.",
            "User opts into receiving emails that use location data.", checked
        )
    }

    /**
     * Unchecking cascades: health and location are cleared and disabled and their handlers run so
     * their state is recorded too. Checking only re-enables them and leaves them unchecked.
     */
    private fun onMarketingCheckBoxClick() {
        val checked = marketingCheckbox.isChecked
        subscribePromotional = checked
        healthDataCheckbox.isEnabled = checked
        locationDataCheckbox.isEnabled = checked
        if (!checked) {
            healthDataCheckbox.isChecked = checked
            locationDataCheckbox.isChecked = checked
            onHealthDataCheckBoxClick()
            onLocationDataCheckBoxClick()
        }
        putAnalyticsAttribute("promotions-disclaimer-checked", if (checked) "Yes" else "No")
        logCheckBoxClickEvent(
            "promotions-disclaimer-checked",
            "Check box next to the statement that says the user agrees " +
                    "to receiving marketing emails.",
            "User opts into receiving promotion emails.", checked
        )
    }

    /**
     * Declines health and location outright; marketing stays on only where the opt-in is hidden.
     * The boxes are set directly, and saveOptIns reads them, so the server receives these values.
     */
    private fun onNotNowButtonClick() {
        if (ConnectivityUtils.hasInternetConnection(this)) {
            healthDataCheckbox.isChecked = false
            locationDataCheckbox.isChecked = false
            marketingCheckbox.isChecked = preferenceManager.canHidePromotionalOptIn()
            saveOptIns()
            logProfileSetupCompleteAnalytics()
        } else {
            logSignupErrorEvent("No internet available for saving communication preferences.")
            Toast.makeText(
                this,
                getString(R.string.new_user_onboarding_save_settings_error_no_connectivity),
                Toast.LENGTH_LONG
            ).show()
        }
    }

    /**
     * On success the user goes to the lander and "Button Pressed" is recorded, after the
     * completion event was already sent. Any other result shows the error dialog.
     */
    private fun onSaveOptInsComplete(webServiceResponse: WebServiceResponse) {
        if (saveSettingsProgressDialog != null) {
            saveSettingsProgressDialog?.cancel()
        }
        if (WebServiceResult.Success == webServiceResponse.webServiceResult) {
            LogUtil.d(
                OnboardingCommunicationPreferencesActivity::class.java.simpleName,
                "New onboarding settings successfully saved."
            )
            showNewUserGoLander(this)
            eventLogger.logClickEvent("app.onboarding.profile.save", VIEW_NAME)
            putAnalyticsAttribute("Button Pressed", "Save My Info")
        } else {
            handleSaveSettingsFailed()
        }
    }

    /**
     * Sends the boxes exactly as the user left them; the offline toast uses a different message
     * from the one in onNotNowButtonClick.
     */
    private fun onSavePreferencesButtonClick() {
        if (ConnectivityUtils.hasInternetConnection(this)) {
            saveOptIns()
            logProfileSetupCompleteAnalytics()
        } else {
            logSignupErrorEvent("No internet available for saving communication preferences.")
            Toast.makeText(
                this,
                getString(R.string.global_noInternetConnection),
                Toast.LENGTH_LONG
            ).show()
        }
    }

    /**
     * Starts two independent requests with no ordering between them. The opt-in values are read
     * from the checkboxes at call time; only the first request's outcome reaches the UI.
     */
    private fun saveOptIns() {
        val webClient = RKWebClient(this)
        val request = webClient.buildRequest()
        request.updatePromotionalOptIns(
            marketingCheckbox.isChecked,
            healthDataCheckbox.isChecked,
            locationDataCheckbox.isChecked,
            object : Callback<WebServiceResponse> {
                // A transport failure is logged and shows the same error dialog as a non-success
                // result from the server.
                override fun failure(error: RetrofitError) {
                    LogUtil.e(
                        OnboardingCommunicationPreferencesActivity::class.java.simpleName,
                        "Could not update promotional flag subscription",
                        error
                    )
                    handleSaveSettingsFailed()
                }

                override fun success(
                    webServiceResponse: WebServiceResponse,
                    response: Response
                ) {
                    onSaveOptInsComplete(webServiceResponse)
                }
            })
        // Sends the seen-opt-in flag to the server to match the local flag set in onCreate;
        // failures are only logged.
        val userSettings = JsonObject()
        userSettings.add("hasSeenGDPROptIn", JsonPrimitive(true))
        webClient.buildRequest().setUserSettings(
            userSettings, object : Callback<WebServiceResponse> {
                override fun failure(error: RetrofitError) {
                    LogUtil.e(
                        OnboardingCommunicationPreferencesActivity::class.java.simpleName,
                        "Sync of user settings to the server failed.",
                        error
                    )
                }

                override fun success(s: WebServiceResponse, response: Response) {}
            })
    }

    /**
     * preferenceManager must be assigned before use, and setContentView must run before the
     * synthetic view properties are touched.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        preferenceManager = RKPreferenceManager.getInstance(this)
        preferenceManager.setHasTrippedBefore(false)
        preferenceManager.hasSeenGDPROptIn = true
        setContentView(R.layout.onboarding_communication_preferences)
        marketingCheckbox.typeface = ResourcesCompat.getFont(applicationContext, R.font.asap_medium)
        healthDataCheckbox.typeface =
            ResourcesCompat.getFont(applicationContext, R.font.asap_medium)
        locationDataCheckbox.typeface =
            ResourcesCompat.getFont(applicationContext, R.font.asap_medium)
        setTitle(R.string.new_user_onboarding_communication_prefs_title)
        saveButton.setOnClickListener { onSavePreferencesButtonClick() }
        notNowButton.setOnClickListener { onNotNowButtonClick() }
        marketingCheckbox.setOnClickListener { onMarketingCheckBoxClick() }
        healthDataCheckbox.setOnClickListener { onHealthDataCheckBoxClick() }
        locationDataCheckbox.setOnClickListener { onLocationDataCheckBoxClick() }
        // The check runs on the io scheduler and is observed on the main thread, so
        // onFetchedNeedsCompliance can change views directly.
        complianceSubscription = EuropeanUnionUtils.needsGDPRCompliance(
            preferenceManager.userCountry,
            applicationContext
        ).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
            .subscribe(
                Action1 { needsGDPRCompliance: Boolean ->
                    onFetchedNeedsCompliance(
                        needsGDPRCompliance
                    )
                },
                Action1 { throwable: Throwable ->
                    LogUtil.e(
                        OnboardingCommunicationPreferencesActivity::class.java.simpleName,
                        "Could not fetch whether we need compliance",
                        throwable
                    )
                    // Any error is treated as needing compliance, so every box starts unchecked
                    // and the user must opt in.
                    onFetchedNeedsCompliance(true)
                }
            )
    }

    override fun onDestroy() {
        // Stops the compliance callback from reaching views after destroy; the reference is
        // cleared so no stale subscription is held.
        complianceSubscription?.unsubscribe()
        complianceSubscription = null
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        // Dismisses the progress dialog when leaving the screen and drops the reference so
        // onSaveOptInsComplete finds nothing to cancel.
        if (saveSettingsProgressDialog != null) {
            saveSettingsProgressDialog?.dismiss()
            saveSettingsProgressDialog = null
        }
    }

    override fun onResume() {
        super.onResume()
        // Fills the defaults only while no attributes are recorded yet, so later resumes keep the
        // current disclaimer states. The visible flag uses needsGDPRCompliance as it is at that
        // moment, which is false until the fetch result arrives.
        if (analyticsMap.isEmpty()) {
            initializeAnalyticDefaults()
        }
    }

    companion object {
        /**
         * Prefix for the view event and every click and error event name logged here.
         */
        private const val VIEW_NAME = "app.onboarding.communication"
    }
}
