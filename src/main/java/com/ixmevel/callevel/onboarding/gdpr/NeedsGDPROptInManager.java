/*
 * Decides whether the signed-in user must go through the GDPR opt-in flow and, if so, which
 * question it starts with. getInitialGDPRQuestionIfApplicable first requires that the flow is not
 * already showing, the user is logged in, has not seen it and is online. With a stored country it
 * asks EuropeanUnionUtils whether that country needs compliance; otherwise it pulls user settings
 * through OnboardingModuleSyncSettings and checks again. The result is a Maybe holding COUNTRY,
 * BIRTHDAY or PROMOTIONAL_EMAILS, or empty when no opt-in is needed.
 */
package com.ixmevel.callevel.onboarding.gdpr;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ixmevel.callevel.onboarding.OnboardingModuleSyncSettings;
import com.ixmevel.callevel.util.EuropeanUnionUtils;
import com.ixmevel.callevel.preference.RKPreferenceManager;

import io.reactivex.Maybe;

public class NeedsGDPROptInManager {

    private static NeedsGDPROptInManager instance;
    private final Context appContext;
    private final RKPreferenceManager preferenceManager;
    private OnboardingModuleSyncSettings onboardingModuleSyncSettings;
    /**
     * Callers set this through setShowingGDPROptIn while the flow is on screen, so a second check
     * does not start the flow again.
     */
    private boolean showingGDPROptIn = false;

    private NeedsGDPROptInManager(Context context, OnboardingModuleSyncSettings onboardingModuleSyncSettings) {
        this.onboardingModuleSyncSettings = onboardingModuleSyncSettings;
        preferenceManager = RKPreferenceManager.getInstance(context);
        appContext = context.getApplicationContext();
    }

    /**
     * Package-private constructor that takes the preference manager directly instead of the shared
     * instance.
     */
    NeedsGDPROptInManager(Context context, RKPreferenceManager preferenceManager) {
        this.preferenceManager = preferenceManager;
        appContext = context.getApplicationContext();
    }

    public static NeedsGDPROptInManager getInstance(Context context, OnboardingModuleSyncSettings onboardingModuleSyncSettings) {
        // Locking on the class keeps two concurrent first calls from creating two instances; the
        // arguments of any later call are ignored.
        synchronized (NeedsGDPROptInManager.class) {
            if (instance == null) {
                instance = new NeedsGDPROptInManager(context, onboardingModuleSyncSettings);
            }
            return instance;
        }
    }

    private boolean isCountryInvalid(String country) {
        // An empty string and the NO_COUNTRY_CODE marker both mean no usable country is stored.
        return (country.isEmpty() || country.equals("NO_COUNTRY_CODE"));
    }

    private boolean shouldCheckNeedsGDPROptIn() {
        return !showingGDPROptIn && !preferenceManager.isLoggedOut() && !preferenceManager.getHasSeenGDPROptIn() && hasInternetConnection();
    }

    Maybe<GDPROptInQuestion> checkCountryGDPRStatus(String countryCode) {
        return EuropeanUnionUtils.needsGDPRCompliance(countryCode, appContext)
                .flatMapMaybe(needsCompliance -> {
                    GDPROptInQuestion result = onFetchedNeedsCompliance(needsCompliance);

                    // RxJava does not allow null values, so a null result becomes an empty Maybe.
                    if (result != null) {
                        return Maybe.just(result);
                    } else {
                        return Maybe.empty();
                    }
                });
    }

    public Maybe<GDPROptInQuestion> getInitialGDPRQuestionIfApplicable() {
        if (!shouldCheckNeedsGDPROptIn()) {
            return Maybe.empty();
        }

        String userCountry = preferenceManager.getUserCountry();
        if (isCountryInvalid(userCountry)) {
            // With no usable country, the settings are pulled first in case the pull supplies one.
            return pullUserSettingsAndCheckNeedsOptIn();
        }

        //userCountry is valid, and we haven't shown GDPROptIn, check if it needs compliance
        return checkCountryGDPRStatus(userCountry);
    }

    boolean hasInternetConnection() {
        ConnectivityManager cm = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager or no active network counts as offline.
        NetworkInfo activeNetwork = cm != null ? cm.getActiveNetworkInfo() : null;
        return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
    }

    GDPROptInQuestion onFetchedNeedsCompliance(boolean needsGDPRCompliance) {
        // Needing compliance with no stored birthday returns BIRTHDAY, and a birthday past the
        // minimum age skips to PROMOTIONAL_EMAILS. A birthday under that age, or no compliance
        // needed, yields null and so no question.
        if (needsGDPRCompliance) {
            Long birthday = preferenceManager.getBirthday();
            if (birthday == null) {
                return GDPROptInQuestion.BIRTHDAY;
            } else if (EuropeanUnionUtils.isUserOlderThanGDPRMinAge(birthday)) {
                return GDPROptInQuestion.PROMOTIONAL_EMAILS;
            }
        }
        return null;
    }

    Maybe<GDPROptInQuestion> onUserSettingsPulled() {
        String userCountry = preferenceManager.getUserCountry();

        if (isCountryInvalid(userCountry)) {
            // If the pull still left no usable country, the flow must start by asking for one.
            return Maybe.just(GDPROptInQuestion.COUNTRY);
        }

        // The seen flag is checked again after the pull, so an already seen flow ends with an
        // empty result.
        if (!preferenceManager.getHasSeenGDPROptIn()) { //Check user needs gdpr compliance
            return checkCountryGDPRStatus(userCountry);
        }

        return Maybe.empty();
    }

    Maybe<GDPROptInQuestion> pullUserSettingsAndCheckNeedsOptIn() {
        // defer postpones reading the stored country until pullUserSettings completes; an error
        // from the pull goes to the subscriber, and onUserSettingsPulled is then never run.
        return onboardingModuleSyncSettings.pullUserSettings().andThen(Maybe.defer(this::onUserSettingsPulled));
    }

    void setShowingGDPROptIn(boolean showingGDPROptIn) {
        this.showingGDPROptIn = showingGDPROptIn;
    }
}
