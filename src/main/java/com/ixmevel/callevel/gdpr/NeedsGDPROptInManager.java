package com.ixmevel.callevel.gdpr;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ixmevel.callevel.api.retrofit.RKWebService;
import com.ixmevel.callevel.api.retrofit.WebServiceFactory;
import com.ixmevel.callevel.database.managers.DatabaseManager;
import com.ixmevel.callevel.logging.log.LogUtil;
import com.ixmevel.callevel.preference.RKPreferenceManager;
import com.ixmevel.callevel.preference.settings.RKUserSettings;
import com.ixmevel.callevel.util.EuropeanUnionUtils;
import com.google.gson.JsonObject;

import io.reactivex.Maybe;

/**
 * A way to manage if the user needs to see the opt in screen.
 */

public class NeedsGDPROptInManager {
    
    private static final String TAG = NeedsGDPROptInManager.class.getSimpleName();
    /**
     * A single shared instance, so the showingGDPROptIn flag set by the presenter is the same one
     * checked here.
     */
    private static NeedsGDPROptInManager instance = null;
    private final RKPreferenceManager preferenceManager;
    private boolean showingGDPROptIn = false;
    private final Context appContext;
    
    public static synchronized NeedsGDPROptInManager getInstance(Context context){
        if(instance == null){
            // Only the first caller's context is used. Later contexts passed to getInstance are
            // ignored.
            instance = new NeedsGDPROptInManager(context);
        }
        return instance;
    }
    
    private NeedsGDPROptInManager(Context context){
        preferenceManager = RKPreferenceManager.getInstance(context);
        
        // Keep the application context rather than the one provided.
        appContext = context.getApplicationContext();
    }
    
    private boolean isCountryInvalid(String userCountry) {
        // An empty string and the literal "NO_COUNTRY_CODE" both count as having no country, which
        // leads to a settings pull.
        return userCountry.isEmpty() || userCountry.equals("NO_COUNTRY_CODE");
    }
    
    private boolean shouldCheckNeedsGDPROptIn(){
        // The cheap flag checks come first, so connectivity is only queried when all of them pass.
        return !showingGDPROptIn &&
                !preferenceManager.isLoggedOut() &&
                !preferenceManager.getHasSeenGDPROptIn() &&
                hasInternetConnection();
    }
    
    /**
     * This function checks that the given country needs GDPR compliance and determines which
     * screen to show the user.
     * @param userCountry is the country we need to check
     *
     * @return a Maybe of the GDPROptInQuestion to show
     */
    Maybe<GDPROptInQuestion> checkCountryGDPRStatus(String userCountry) {
        return EuropeanUnionUtils.needsGDPRCompliance(userCountry,appContext)
                                 .flatMapMaybe(needsCompliance -> {
                                     GDPROptInQuestion gdprQuestion =
                                         onFetchedNeedsCompliance(needsCompliance);
                                     // RxJava 2 does not allow null emissions, so "no screen"
                                     // becomes an empty Maybe.
                                     return gdprQuestion != null ? Maybe.just(gdprQuestion)
                                                                 : Maybe.empty();
                                 });
    }
    
    /**
     * This function checks conditionally the state of the application previous session and
     * to make sure that the user needs to see the gdpr opt in screen
     * @return a maybe of the GDPROptInQuestion to show
     */
    public Maybe<GDPROptInQuestion> getInitialGDPRQuestionIfApplicable() {
        
        if (!shouldCheckNeedsGDPROptIn()) {
            return Maybe.empty();
        }
        
        String userCountry = preferenceManager.getUserCountry();
        if(isCountryInvalid(userCountry)){
            //no valid country on disk, so we have to pull the user settings from the server
            return pullUserSettingsAndCheckNeedsOptIn();
        } else {
            //we have a valid country id on disk so we can check to see if that needs compliance
            return checkCountryGDPRStatus(userCountry);
        }
    }
    
    /**
     * This function checks if the user is connected to an active connection in its context's network
     * @return a boolean
     */
    boolean hasInternetConnection() {
        ConnectivityManager cm =
                (ConnectivityManager)appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null ConnectivityManager counts as offline.
        NetworkInfo info = cm != null ? cm.getActiveNetworkInfo() : null;
        // A network that is still connecting counts as connected.
        return info != null && info.isConnectedOrConnecting();
    }
    
    /**
     * This function determines which opt in screen the user should see after the compliance
     * check
     *
     * @param needsCompliance is a boolean result from gdpr check, if it needs compliance
     * @return a GDPROptInQuestion of the screen the user should see or null
     */
    GDPROptInQuestion onFetchedNeedsCompliance(boolean needsCompliance) {
        // A country that needs no compliance never shows a screen.
        if(!needsCompliance){
            return null;
        }
        
        Long birthdayInMillis = preferenceManager.getBirthday();
        if (null == birthdayInMillis) {
            // no birthday stored, so the user needs to enter it
            return GDPROptInQuestion.BIRTHDAY;
        }
        else if (EuropeanUnionUtils.isUserOlderThanGDPRMinAge(birthdayInMillis)) {
            // A stored birthday under the minimum age returns null, so no opt-in screen is started
            // from here.
            return GDPROptInQuestion.PROMOTIONAL_EMAILS;
        }
        
        return null;
    }
    
    /**
     * This function takes action after settings were pulled to enforce onboarding things
     * @param userSetting is the user setting returned by the API
     *
     * @return a Maybe of the GDPROptInQuestion the user should see
     */
    Maybe<GDPROptInQuestion> onUserSettingsPulled(JsonObject userSetting) {
        if(userSetting == null){
            LogUtil.w(TAG, "Received null user setting from API server");
            // With no settings to read, the flow starts from the country question.
            return Maybe.just(GDPROptInQuestion.COUNTRY);
        }
        // Settings are saved first. The country and the seen flag below are read back from
        // preferences afterwards.
        RKUserSettings.saveUserSettings(appContext, userSetting, DatabaseManager.invalidateAllClasses);

        String userCountry = preferenceManager.getUserCountry();
        if(isCountryInvalid(userCountry)){
            return Maybe.just(GDPROptInQuestion.COUNTRY);
        }
        else if(!preferenceManager.getHasSeenGDPROptIn()) {
            //we pulled settings and the user has not seen the opt in yet
            return checkCountryGDPRStatus(userCountry);
        }
        else{
            //user is already onboarded, we shouldn't check needs GDPR opt in
            return Maybe.empty();
        }
    }
    
    /**
     * This function pulls the settings from the API and checks the result for the opt in
     *
     * @return a Maybe of the GDPROptInQuestion the user should see
     */
    Maybe<GDPROptInQuestion> pullUserSettingsAndCheckNeedsOptIn() {
        // The web service is fetched on each pull, using the application context.
        RKWebService webService = WebServiceFactory.INSTANCE.getRKWebService(appContext);
        return webService.getUserSettings()
                         .flatMapMaybe(
                                 userSettingsResponse ->
                                         onUserSettingsPulled(userSettingsResponse.getUserSettings()));
    }
    
    /**
     * This function will set the state of the GDPR Opt In screen
     * @param isShowing is true if we are showing the opt in screen
     */
    void setShowingGDPROptIn(boolean isShowing) {
        showingGDPROptIn = isShowing;
    }
}
