/*
 * Drives the gender question of adaptive onboarding: every GenderAnswer is offered as a choice,
 * and a pick is written to the navigator's user response, to preferences and to the settings JSON,
 * which is then sent to the server in the background. Click and view analytics are logged both on
 * a pick and on back, but only a pick moves the view on to the next question.
 */
package com.ixmevel.callevel.coaching.adaptiveWorkout.onboarding.presenters

import android.content.Context
import android.util.Log
import com.ixmevel.callevel.coaching.adaptiveWorkout.onboarding.AdaptiveOnboardingAnalyticsUtils
import com.ixmevel.callevel.coaching.adaptiveWorkout.onboarding.AdaptiveOnboardingNavigator
import com.ixmevel.callevel.training.adaptiveWorkout.onboarding.interfaces.mvpContracts.AdaptiveOnboardingMultiChoiceMvpContract
import com.ixmevel.callevel.coaching.adaptiveWorkout.onboarding.model.GenderAnswer
import com.ixmevel.callevel.trips.training.coaching.adaptiveWorkout.onboarding.model.MultiChoiceAnswer
import com.ixmevel.callevel.logging.analytics.EventProperty
import com.ixmevel.callevel.core.network.response.WebServiceResponse
import com.ixmevel.callevel.logging.eventlogging.EventLogger
import com.ixmevel.callevel.preference.RKPreferenceManager
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.settings.RKUserSettings
import com.ixmevel.callevel.web.retrofit.RKWebClient
import com.google.common.base.Optional
import com.google.gson.JsonObject
import java.util.Locale
import retrofit.Callback
import retrofit.RetrofitError
import retrofit.client.Response
import rx.Completable
import rx.schedulers.Schedulers

/**
 * navigator is nullable; when it is null, a pick is still saved to preferences and synced, but it
 * is not put on the user response and the view does not advance.
 */
class AdaptiveOnboardingGenderPresenter(
    private val view: IAdaptiveOnboardingGenderView,
    private val navigator: AdaptiveOnboardingNavigator?,
    private val preferenceManager: RKPreferenceManager,
    private val webClient: RKWebClient,
    private val userSettings: JsonObject,
    private val eventLogger: EventLogger
) : AdaptiveOnboardingMultiChoiceMvpContract.Presenter {
    private fun logViewAnalyticsForPage(valuesSelected: String) {
        val analyticsDescription = "app.training.adaptive-workout.onboarding.gender"
        val appSection = AdaptiveOnboardingAnalyticsUtils.ANALYTICS_LOGGABLE_TYPE
        val properties = mapOf("values-selected" to valuesSelected)
        eventLogger.logViewEvent(analyticsDescription, Optional.of(appSection), Optional.of(properties), Optional.absent())
    }

    /**
     * Runs syncUserSettings on an io thread and returns at once, so the caller never waits for the
     * network; the outcome is known only through the Retrofit callback.
     */
    private fun syncSettings() {
        // build up the rx wrapper for sync/RKWebClient
        Completable.fromCallable { syncUserSettings() }
            .subscribeOn(Schedulers.io())
            .subscribe()
    }

    private fun syncUserSettings() {
        // Sends the whole userSettings object, including the gender property that onAnswerSelected
        // adds just before this runs.
        webClient.buildRequest().setUserSettings(userSettings,
            object : Callback<WebServiceResponse> {
                override fun success(webServiceResponseAtomicSync: WebServiceResponse, response: Response) {
                    // to be implemented if needed
                }

                // A failure is only logged; nothing is retried and the stored preference is kept.
                override fun failure(error: RetrofitError) {
                    Log.e(TAG, "Sync of user settings to the server failed.", error)
                }
            })
    }

    // --------------------------------------------------------------------------------------------
    // MVP CONTRACT METHODS
    // --------------------------------------------------------------------------------------------
    override fun getPossibleAnswers(): List<GenderAnswer> {
        // The choices keep the enum's declaration order.
        return GenderAnswer.values().toList()
    }

    override fun getQuestion(): String {
        return view.getString(R.string.rxWorkouts_onboarding_gender)
    }

    override fun onAnswerSelected(answer: MultiChoiceAnswer) {
        // Answers of any other MultiChoiceAnswer type are dropped: nothing is stored, synced,
        // logged or navigated.
        if (answer !is GenderAnswer) {
            return
        }
        // store given data into model to send up to server
        navigator?.userResponse?.genderAnswer = answer

        // store into shared preferences
        preferenceManager.setGender(GenderAnswer.toSharedPrefString(answer))
        // and into the settings that the sync sends (read when the presenter was made)
        userSettings.addProperty("gender", preferenceManager.gender)

        // sync up the data with the server
        syncSettings()

        // analytics
        val clickedThing = answer.serverName.lowercase(Locale.getDefault())
        val uniquePageName = "app.training.adaptive-workout.onboarding.gender"
        val clickIntent = "select"
        val screenSection = AdaptiveOnboardingAnalyticsUtils.ANALYTICS_LOGGABLE_TYPE
        val properties = mapOf(
            EventProperty.CLICKED_THING to clickedThing,
            EventProperty.CLICK_INTENT to clickIntent
        )
        // The event name joins the page name and the lowercased serverName, so a serverName of
        // "OTHER" would log "app.training.adaptive-workout.onboarding.gender.other".
        eventLogger.logClickEvent("$uniquePageName.$clickedThing", uniquePageName, Optional.of(screenSection), Optional.absent(), Optional.of(properties))
        // The view event carries the same lowercase value under "values-selected".
        logViewAnalyticsForPage(clickedThing)
        // Navigation comes last, after the response and preferences are updated and the sync has
        // started.
        navigator?.let { view.goToNextQuestion(it) }
    }

    /**
     * Back only logs analytics; it stores and syncs nothing, and the navigation itself is left to
     * the caller.
     */
    override fun onBackPressed() {
        // analytics
        val clickedThing = "back"
        val uniquePageName = "app.training.adaptive-workout.onboarding.gender"
        val clickIntent = "go-back"
        val screenSection = AdaptiveOnboardingAnalyticsUtils.ANALYTICS_LOGGABLE_TYPE
        val properties = mapOf(
            EventProperty.CLICKED_THING to clickedThing,
            EventProperty.CLICK_INTENT to clickIntent
        )
        eventLogger.logClickEvent("$uniquePageName.$clickedThing", uniquePageName, Optional.of(screenSection), Optional.absent(), Optional.of(properties))
        // An empty string marks that no value was chosen on this visit.
        logViewAnalyticsForPage("")
    }

    companion object {
        internal val TAG = AdaptiveOnboardingGenderPresenter::class.java.simpleName
        fun instance(
            view: IAdaptiveOnboardingGenderView,
            context: Context,
            navigator: AdaptiveOnboardingNavigator
        ): AdaptiveOnboardingGenderPresenter {
            // presenters are responsible for being the brains behind a page, and it needs the following
            val preferenceManager = RKPreferenceManager.getInstance(context)
            val webClient = RKWebClient(context)
            val userSettings = RKUserSettings.getUserSettings(context)
            val eventLogger = EventLogger.getInstance(context)
            // userSettings is fetched once here and kept for the presenter's lifetime; each pick
            // changes this same object before it is synced.
            return AdaptiveOnboardingGenderPresenter(view,
                navigator,
                preferenceManager,
                webClient,
                userSettings,
                eventLogger)
        }
    }
}
