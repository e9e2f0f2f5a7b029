/*
 * Contract for two plan requests that take the same inputs (web service, onboarding answers,
 * preference manager, locale provider) and each return an RxJava Single emitting one
 * AdaptivePlanWebResponse; one creates a plan, the other previews one.
 */
package com.ixmevel.callevel.coaching.adaptiveWorkout.onboarding.model;

import androidx.annotation.NonNull;

import com.ixmevel.callevel.api.retrofit.RKWebService;
import com.ixmevel.callevel.preference.locale.LocaleProvider;
import com.ixmevel.callevel.preference.RKPreferenceManager;

import io.reactivex.Single;

public interface AdaptivePlansEndpointClient {
    Single<AdaptivePlanWebResponse> createAdaptivePlan(
            @NonNull RKWebService webService,
            @NonNull OnboardingUserResponse response,
            @NonNull RKPreferenceManager preferenceManager,
            @NonNull LocaleProvider localeProvider);

    Single<AdaptivePlanWebResponse> getAdaptivePlanPreview(
            @NonNull RKWebService webService,
            @NonNull OnboardingUserResponse response,
            @NonNull RKPreferenceManager preferenceManager,
            @NonNull LocaleProvider localeProvider);
}
