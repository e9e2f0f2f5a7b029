/*
 * Reads and updates the user's email preferences through RKWebService and returns RxJava types.
 * getEmailSettings makes a blocking Retrofit call inside Observable.fromCallable. The request
 * starts only when something subscribes and runs on the subscriber's scheduler, and any exception
 * reaches the subscriber as onError.
 */
package com.ixmevel.callevel.marketing.messaging.mail

import com.ixmevel.callevel.marketing.api.data.EmailSettingsDTO
import com.ixmevel.callevel.api.responses.EmailSettingsResponse
import com.ixmevel.callevel.api.retrofit.RKWebService
import io.reactivex.Completable
import io.reactivex.Observable

class EmailManager(
    private val rkWebService: RKWebService
): EmailManagerInterface {
    /**
     * Retrofit gives a null body when there is no content or the HTTP status is not successful,
     * and that case becomes an exception here.
     */
    private fun fetchEmailSettings(): EmailSettingsResponse {
        return rkWebService.getUserEmailPreferences().execute().body()
            ?: throw Exception("Received null EmailSettingsResponse")
    }

    override fun getEmailSettings(): Observable<EmailSettingsDTO> {
        return Observable.fromCallable {
            fetchEmailSettings().let {
                // The service's own result code is checked separately from the HTTP status, and
                // any value of 300 or more is treated as a failure.
                if (it.resultCode >= 300) {
                    throw Exception("Bad result code when fetching Email Prefs")
                }
                it.createDTO()
            }
        }
    }

    override fun setEmailSettings(
        promotionsEnabled: Boolean,
        activitiesEnabled: Boolean,
        goalsEnabled: Boolean,
        trainingEnabled: Boolean,
        generalEnabled: Boolean,
        socialEnabled: Boolean,
        healthEnabled: Boolean,
        locationEnabled: Boolean,
        shoeProgressEmailEnabled: Boolean
    ): Completable {
        // ignoreElement drops the response value, so completion only means the call did not error.
        // No result code is checked here.
        return rkWebService.setUserEmailPreferences(
            promotionsEnabled,
            activitiesEnabled,
            goalsEnabled,
            trainingEnabled,
            generalEnabled,
            socialEnabled,
            healthEnabled,
            locationEnabled,
            shoeProgressEmailEnabled
        ).ignoreElement()
    }
}
