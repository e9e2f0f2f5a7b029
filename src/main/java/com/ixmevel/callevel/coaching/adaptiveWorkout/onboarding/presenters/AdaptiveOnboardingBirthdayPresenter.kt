package com.ixmevel.callevel.coaching.adaptiveWorkout.onboarding.presenters

import android.content.Context
import android.util.Log
import android.widget.DatePicker
import com.ixmevel.callevel.coaching.adaptiveWorkout.onboarding.AdaptiveOnboardingAnalyticsUtils
import com.ixmevel.callevel.coaching.adaptiveWorkout.onboarding.AdaptiveOnboardingNavigator
import com.ixmevel.callevel.training.adaptiveWorkout.onboarding.interfaces.mvpContracts.AdaptiveOnboardingDateMvpContract
import com.ixmevel.callevel.coaching.adaptiveWorkout.onboarding.model.OnboardingUserResponse
import com.ixmevel.callevel.core.RKConstants
import com.ixmevel.callevel.logging.analytics.EventProperty
import com.ixmevel.callevel.core.network.response.WebServiceResponse
import com.ixmevel.callevel.logging.eventlogging.EventLogger
import com.ixmevel.callevel.preference.RKPreferenceManager
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.settings.RKUserSettings
import com.ixmevel.callevel.util.EuropeanUnionUtils
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.web.retrofit.RKWebClient
import com.google.common.base.Optional
import com.google.gson.JsonObject
import java.util.Calendar
import java.util.Date
import retrofit.Callback
import retrofit.RetrofitError
import retrofit.client.Response
import rx.Completable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * Presenter for the birthday question. The picker cannot open until the latest allowed birth date
 * is known, and that date comes from an asynchronous compliance check started in instance().
 */
class AdaptiveOnboardingBirthdayPresenter(
    private val view: IAdaptiveOnboardingBirthdayView,
    private var navigator: AdaptiveOnboardingNavigator?,
    private val preferenceManager: RKPreferenceManager,
    private val webClient: RKWebClient,
    private val eventLogger: EventLogger,
    private val userSettings: JsonObject
) : AdaptiveOnboardingDateMvpContract.Presenter {
    /**
     * Null until the user picks a date. Callers read it through getSelectedDate(), which supplies
     * a default.
     */
    private var dateSelected: Date? = null
    private var maxDatePickerDate: Date? = null
    /**
     * Set when the picker is requested before maxDatePickerDate is known. setMaxDate then opens
     * the picker and clears this flag.
     */
    private var shouldSetMaxDateOnDatePicker = false

    companion object {
        internal val TAG = AdaptiveOnboardingBirthdayPresenter::class.java.simpleName

        fun instance(
            view: IAdaptiveOnboardingBirthdayView,
            context: Context,
            navigator: AdaptiveOnboardingNavigator
        ): AdaptiveOnboardingBirthdayPresenter {
            // presenters are responsible for being the brains behind a page, and it needs the following
            val preferenceManager = RKPreferenceManager.getInstance(context)
            val webClient = RKWebClient(context)
            val eventLogger = EventLogger.getInstance(context)
            val userSettings = RKUserSettings.getUserSettings(context)

            val presenter = AdaptiveOnboardingBirthdayPresenter(view, navigator, preferenceManager, webClient, eventLogger, userSettings)

            // Users who need GDPR compliance get a max birth date 16 years back instead of 13.
            // So here, we need to check the user and whether they need this compliance so we know what max date to use. If we were unable to determine, we default
            // to 16 years.
            EuropeanUnionUtils.needsGDPRCompliance(preferenceManager.userCountry, context)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(
                    {
                        // observeOn puts this on the main thread, so it shares the presenter
                        // fields with the UI callbacks without any cross-thread access.
                        presenter.setMaxDate(it)
                    },
                    { // error case, default to EU
                        // Any failure uses the stricter 16-year limit, so the picker can still
                        // open.
                        presenter.setMaxDate(true)
                        LogUtil.e(TAG, "Could not fetch whether we need compliance", it)
                    }
                )

            // Returned before the check finishes, so setMaxDate may run either before or after the
            // view asks for the picker.
            return presenter
        }
    }

    // Latest allowed birth date: 16 years ago when GDPR compliance is needed, 13 years ago otherwise
    private fun getMaxDate(needsGDPRCompliance: Boolean): Date {
        // The current time of day is kept, so the limit is exactly 13 or 16 years before this
        // moment.
        val yearsToSubtract = if (needsGDPRCompliance) 16 else 13
        val cal = Calendar.getInstance()

        // Calendar handles day of the month / month differences (ie leap years and different month calculations)
        // to find the real date for the given years
        cal[Calendar.YEAR] = cal[Calendar.YEAR] - yearsToSubtract
        // The default Calendar is lenient, so a Feb 29 today moved into a non-leap year rolls over
        // to Mar 1.
        val cal1 = cal.time // return it
        return cal1
    }

    // --------------------------------------------------------------------------------------------
    // MVP CONTRACT METHODS
    // --------------------------------------------------------------------------------------------

    override fun getBackgroundImageResId(): Int {
        return R.drawable.adaptive_onboarding_date
    }

    override fun getQuestion(): String {
        return view.getString(R.string.rxWorkouts_onboarding_date_of_birth)
    }

    override fun getSelectedDate(): Date {
        // Until a date is picked this returns the default date. Continuing without touching the
        // picker therefore stores and sends that default.
        var returnVal = dateSelected
        if (returnVal == null) {
            returnVal = RKConstants.getDefaultDatePickerDate()
        }
        return returnVal
    }

    override fun onDateSet(
        datePickerDialog: DatePicker,
        year: Int,
        month: Int,
        dayOfMonth: Int
    ) {
        // build an actual Date object (java) to work with here more easily
        val cal = Calendar.getInstance()
        cal[Calendar.YEAR] = year
        cal[Calendar.MONTH] = month
        cal[Calendar.DAY_OF_MONTH] = dayOfMonth
        cal[Calendar.HOUR_OF_DAY] = 0
        cal[Calendar.MINUTE] = 0
        cal[Calendar.SECOND] = 0
        cal[Calendar.MILLISECOND] = 0
        val date = cal.time
        // Stored before the view is notified, so getSelectedDate already returns the new date
        // during pickerDateSelected.
        dateSelected = date
        view.pickerDateSelected(date)
    }

    override fun onBackPressed() {
        // analytics
        logAnalyticsForClick("back", "go-back")
        // stub, allows the user to navigate back which will be handled by the activity
        // convert selected date into proper format
        val selectedDate = if (dateSelected == null) {
            ""
        } else {
            // If the picker was never touched, an empty value is logged here, while
            // onContinuePressed would log the default date.
            getSelectedDateForServer()
        }
        logViewAnalyticsForActivePage(selectedDate)
    }

    /**
     * Order is response model, then preference, then server sync, then analytics, then navigation.
     * The sync does not block, so moving on never waits for it. With a null navigator the date is
     * still stored in the preference and synced, but it is not put in the response and there is no
     * navigation.
     */
    override fun onContinuePressed() {
        // convert selected date into proper format
        val selectedDate = getSelectedDateForServer()

        // store given date into model (with proper format) to send up to server
        navigator?.userResponse?.setDateOfBirth(selectedDate)

        // also store the date in a preference
        preferenceManager.storeBirthday(getSelectedDate().time)

        // sync up the date with the server
        syncSettings()

        // analytics
        logViewAnalyticsForActivePage(selectedDate)
        navigator?.let { view.goToNextQuestion(it) }
    }

    override fun setDatePickerLimitsAndShowPicker() {
        if (maxDatePickerDate != null) {
            // The min date is the same constant used in setMaxDate. Keep the two calls in step.
            view.setDateLimitsAndShowPicker(maxDatePickerDate!!, Date(-2203731450015L))
        } else {
            shouldSetMaxDateOnDatePicker = true
            // The spinner stays visible until setMaxDate runs and hides it.
            view.showLoadingSpinner(true)
        }
    }

    // --------------------------------------------------------------------------------------------
    // HELPER METHODS
    // --------------------------------------------------------------------------------------------

    /**
     * This method handles setting the Maximum allowed date based on the users country from a network call.
     * The maximum date supported is either 13 years, or 16 years for GDPR compliance,
     * depending on the users location.  This will be called from a Rx call
     * on the main thread, so network based invokation does not cause blocking.
     *
     * @param needsGDPRCompliance - true if the user needs GDPR compliance, false otherwise.
     */
    fun setMaxDate(needsGDPRCompliance: Boolean) {
        maxDatePickerDate = getMaxDate(needsGDPRCompliance)

        // The object we are calling this for (view) might not be ready yet because we waited for a long
        // network call, so in that case we save this state and set the max date when we are ready with setDatePickerLimitsAndShowPicker()
        if (shouldSetMaxDateOnDatePicker) {
            // Cleared first so that one request opens the picker only once.
            shouldSetMaxDateOnDatePicker = false
            view.showLoadingSpinner(false)
            view.setDateLimitsAndShowPicker(maxDatePickerDate!!, Date(-2203731450015L))
        }
    }

    private fun getSelectedDateForServer(): String {
        // simple conversion based on our DATE_FORMAT string with the internal date in any user's timezone  (result to string)
        return OnboardingUserResponse.DATE_FORMAT.format(getSelectedDate()) ?: ""
    }

    /**
     * Starts the sync on an io thread and returns at once. The outcome is only seen in the
     * callback in syncUserSettings.
     */
    private fun syncSettings() {
        // build up the rx wrapper for sync/RKWebClient
        Completable.fromCallable {
            syncUserSettings()
        }
            .subscribeOn(Schedulers.io())
            .subscribe()
    }

    private fun syncUserSettings() {
        webClient.buildRequest().setUserSettings(userSettings,
            object : Callback<WebServiceResponse> {
                override fun success(webServiceResponseAtomicSync: WebServiceResponse, response: Response) {
                    // to be implemented if needed
                }

                override fun failure(error: RetrofitError) {
                    // A failed sync is only logged. Nothing retries it and the user is not told.
                    Log.e(TAG, "Sync of user settings to the server failed.", error)
                }
            })
    }

    private fun logViewAnalyticsForActivePage(selectedDate: String) {
        // analytics
        val analyticsDescription = "app.training.adaptive-workout.onboarding.birthday"
        val appSection = AdaptiveOnboardingAnalyticsUtils.ANALYTICS_LOGGABLE_TYPE
        val properties = mapOf("picker-value-selected" to selectedDate)
        eventLogger.logViewEvent(analyticsDescription, Optional.of(appSection), Optional.of(properties), Optional.absent())
    }

    private fun logAnalyticsForClick(clickedThingName: String, clickIntent: String) {
        val clickedThing = clickedThingName
        val uniquePageName = "app.training.adaptive-workout.onboarding.birthday"
        val screenSection = AdaptiveOnboardingAnalyticsUtils.ANALYTICS_LOGGABLE_TYPE
        val properties = mapOf(
            EventProperty.CLICKED_THING to clickedThing,
            EventProperty.CLICK_INTENT to clickIntent
        )
        // The event name is the page name plus the clicked thing, e.g.
        // "app.training.adaptive-workout.onboarding.birthday.back".
        eventLogger.logClickEvent("$uniquePageName.$clickedThing", uniquePageName, Optional.of(screenSection), Optional.absent(), Optional.of(properties))
    }
}
