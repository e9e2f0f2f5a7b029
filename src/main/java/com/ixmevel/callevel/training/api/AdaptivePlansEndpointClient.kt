/*
 * Declares the create, update and preview plan requests. Each turns an OnboardingUserResponse,
 * plus preference, locale and settings sources, into a TrainingApi call returning an RxJava Single
 * of AdaptivePlanWebResponse. Callers pass every dependency on each call, so an implementation
 * needs no fields of its own. All three methods share one parameter list.
 */
package com.ixmevel.callevel.training.api

import com.ixmevel.callevel.preference.RKPreferenceManager
import com.ixmevel.callevel.preference.settings.UserSettings
import com.ixmevel.callevel.preference.locale.LocaleProvider
import com.ixmevel.callevel.training.api.responses.AdaptivePlanWebResponse
import com.ixmevel.callevel.training.onboarding.model.OnboardingUserResponse
import io.reactivex.Single

interface AdaptivePlansEndpointClient {
    fun createAdaptivePlan(
        webService: TrainingApi,
        userResponse: OnboardingUserResponse,
        preferenceManager: RKPreferenceManager,
        localeProvider: LocaleProvider,
        userSettings: UserSettings,
    ): Single<AdaptivePlanWebResponse>

    /**
     * Takes the same inputs as create, but the V3 implementation reads only the answers and
     * userSettings here.
     */
    fun updateAdaptivePlan(
        webService: TrainingApi,
        userResponse: OnboardingUserResponse,
        preferenceManager: RKPreferenceManager,
        localeProvider: LocaleProvider,
        userSettings: UserSettings,
    ): Single<AdaptivePlanWebResponse>

    fun getAdaptivePlanPreview(
        webService: TrainingApi,
        userResponse: OnboardingUserResponse,
        preferenceManager: RKPreferenceManager,
        localeProvider: LocaleProvider,
        userSettings: UserSettings,
    ): Single<AdaptivePlanWebResponse>
}
