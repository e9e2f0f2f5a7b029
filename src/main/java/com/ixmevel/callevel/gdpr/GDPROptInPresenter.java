package com.ixmevel.callevel.gdpr;

import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;
import android.util.Pair;

import com.ixmevel.callevel.api.retrofit.RKWebService;
import com.ixmevel.callevel.core.network.response.WebServiceResponse;
import com.ixmevel.callevel.core.util.RxUtils;
import com.ixmevel.callevel.core.util.TextUtils;
import com.ixmevel.callevel.logging.analytics.EventProperty;
import com.ixmevel.callevel.logging.analytics.LoggableType;
import com.ixmevel.callevel.logging.eventlogging.EventLogger;
import com.ixmevel.callevel.logging.log.LogUtil;
import com.ixmevel.callevel.preference.RKPreferenceManager;
import com.ixmevel.callevel.ui.base.BaseActivityPresenter;
import com.ixmevel.callevel.ui.base.IBaseActivityView;
import com.ixmevel.callevel.util.EuropeanUnionUtils;
import com.google.common.base.Optional;
import com.google.common.collect.ImmutableMap;
import com.google.gson.JsonObject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * This presenter will help with some "gating" logic before the user can use the app.
 */
public class GDPROptInPresenter extends BaseActivityPresenter<GDPROptInPresenter.GDPROptInView> {
    
    /**
     * Tag for the error logs written when the opt-in sync or the settings push fails.
     */
    private static final String TAG = GDPROptInPresenter.class.getSimpleName();
    
    private final RKWebService rkWebService;
    private final RKPreferenceManager preferenceManager;
    private final EventLogger eventLogger;
    private final NeedsGDPROptInManager needsGDPROptInManager;
    
    /**
     * Answers gathered in this session. Absent means the question was not answered, or nothing was
     * loaded from preferences; finishOptIn treats an absent email answer as false.
     */
    class GDPROptInAnswers {
        Optional<Long> birthday = Optional.absent();
        Optional<String> country = Optional.absent();
        Optional<Boolean> promotionalEmails = Optional.absent();
        Optional<Boolean> healthEmails = Optional.absent();
        Optional<Boolean> locationEmails = Optional.absent();
    }
    
    GDPROptInAnswers answers = new GDPROptInAnswers();
    /**
     * Maps picker display names to country codes. It is empty until initializeCountryList runs, so
     * onCountrySelected depends on that call happening first.
     */
    Map<String, String> displayCountriesMap = new HashMap<>();
    
    /**
     * Tracks the page on screen so back presses and analytics use the right page. It is reset from
     * initialPage in onViewCreated.
     */
    GDPROptInQuestion currentQuestion = GDPROptInQuestion.COUNTRY;
    
    /**
     * The activity the presenter is controlling. Note -- the user experience there heavily
     * intermixes with the fragments displayed inside it, so nested method calls between
     * them are inevitable. That said, all activity animations are handled by the activity.
     */
    public interface GDPROptInView extends IBaseActivityView {
        void startOnboarding(int initialPage);
        
        void blacklistUser();
        
        void finishOptIn();
        
        void showConfirmAgeDialog(long birthdayInMillis);
        
        void continueToNextQuestion(int nextQuestion);
        
        Context getContext();
        
        ProgressDialog showProgressDialog();
        
        void hideProgressDialog(ProgressDialog progress);
        
        JsonObject getUserSettings();
    }
    
    /**
     * This presenter will help with some "gating" logic before the user can use the app.
     *
     * @param rkWebService a means for updating promotional opt-ins
     * @param preferenceManager a means for storing/retrieving user preferences
     * @param eventLogger a means for logging analytics events
     * @param gdprOptInActivity the Activity this presenter helps
     * @param needsGDPROptInManager a means to determine if we need to show the opt in screen
     */
    GDPROptInPresenter(GDPROptInView gdprOptInActivity, RKWebService rkWebService,
                       RKPreferenceManager preferenceManager, EventLogger eventLogger,
                       NeedsGDPROptInManager needsGDPROptInManager) {
        super(gdprOptInActivity);
        this.rkWebService = rkWebService;
        this.preferenceManager = preferenceManager;
        this.eventLogger = eventLogger;
        this.needsGDPROptInManager = needsGDPROptInManager;
    }
    
    /**
     * This function moves on from the given question to the next one, or finishes the opt in
     * if there is none.
     *
     * @param question which to continue from
     */
    private void continueToNextQuestion(GDPROptInQuestion question) {
        // Get the next question as appropriate
        Optional<GDPROptInQuestion> nextQuestion = question.getNextQuestion(answers, getBirthday());
        
        // Advance to the next question if one is present. If it isn't, finish up!
        if (nextQuestion.isPresent()) {
            activityInterface.continueToNextQuestion(nextQuestion.get().getValue());
            // Logs the view event for the question being left, together with its answer, before
            // currentQuestion moves on.
            logViewEvent(question);
            currentQuestion = nextQuestion.get();
        }
        else {
            finishOptIn(question, true);
        }
    }
    
    /**
     * This function finalizes and saves the user's opt in choices
     *
     * @param currentQuestion is the question in context
     * @param rememberNegativeAnswers is true if the country and email opt in answers should be
     * saved and synced
     */
    private void finishOptIn(GDPROptInQuestion currentQuestion, boolean rememberNegativeAnswers) {
        // Always saves the birthday and pushes settings. Passing false for rememberNegativeAnswers
        // skips only the country save and the opt-in sync.
        activityInterface.finishOptIn();
        
        // Once this is true, NeedsGDPROptInManager.shouldCheckNeedsGDPROptIn returns false.
        // Clearing the showing flag below therefore does not start the check again.
        preferenceManager.setHasSeenGDPROptIn(true);
        
        //done with the need to check now!
        needsGDPROptInManager.setShowingGDPROptIn(false);
        
        //store the user's birthday if present
        if(answers.birthday.isPresent()){
            preferenceManager.storeBirthday(answers.birthday.get());
        }
        
        // Save user country and email opt-in answers, unanswered ones count as no
        if (rememberNegativeAnswers) {
            if (answers.country.isPresent()) {
                preferenceManager.setUserCountry(answers.country.get());
            }
            
            // Runs on the io scheduler with no observeOn, because nothing here touches the UI. A
            // failure is only logged and never retried.
            rkWebService.updatePromotionalOptIns(answers.promotionalEmails.or(false),
                                                 answers.healthEmails.or(false),
                                                 answers.locationEmails.or(false))
                                           .subscribeOn(Schedulers.io())
                                           .subscribe(new RxUtils.LogErrorObserver(TAG,
                                                                                   "Could not " +
                                                                                   "update " +
                                                                                   "promotional " +
                                                                                   "flag " +
                                                                                   "subscription"));
        }
        
        // Push the user settings to the server
        rkWebService.setUserSettings(activityInterface.getUserSettings())
                    .enqueue(new Callback<WebServiceResponse>() {
                        @Override
                        public void onResponse(Call<WebServiceResponse> call,
                                               Response<WebServiceResponse> response) {}
                        
                        @Override
                        public void onFailure(Call<WebServiceResponse> call, Throwable t) {
                            Log.e(TAG, "Sync of user settings to the server failed.", t);
                        }
                    });
        
        logViewEvent(currentQuestion);
    }
    
    /**
     * This function gets the birthday from the internal storage
     *
     * @return a long of the birthday, or absent if none is stored
     */
    private Optional<Long> getBirthday() {
        // Preferences return null when no birthday is stored; null becomes absent here.
        Optional<Long> absent = Optional.absent();
        
        Long onboardingBirthday = preferenceManager.getBirthday();
        if (null != onboardingBirthday) {
            return Optional.of(onboardingBirthday);
        }
        
        return absent;
    }
    
    /**
     * This function returns the analytics attributes associated to the birthday screens
     *
     * @return the analytics attributes associated to the birthday provided
     */
    private Map<String, String> getBirthdayAnalyticsAttributes(Optional<Long> birthday) {
        // "yes" means the user is younger than the GDPR minimum age. An absent birthday gives "",
        // so analytics can tell "not entered" apart from "no".
        return ImmutableMap.<String, String>of("younger-than-gdpr-age",
                                               !birthday.isPresent() ?
                                               "" :
                                               (EuropeanUnionUtils.isUserOlderThanGDPRMinAge(birthday.get()) ?
                                                "no" :
                                                "yes"));
    }
    
    /**
     * This function gets the user's country from the internal storage
     *
     * @return a string of the country code, or absent if none is stored
     */
    private Optional<String> getCountry() {
        // An empty stored country is treated the same as none.
        Optional<String> absent = Optional.absent();
        String userCountry = preferenceManager.getUserCountry();
        
        if (!TextUtils.isEmpty(userCountry)) {
            return Optional.of(userCountry);
        }
        return absent;
    }
    
    /**
     * This function logs a user interaction, such as a click or action button on an alert
     *
     * @param question analytics page name to log the click for
     * @param thingClicked name of the click event within the page
     * @param clickedThing value to file the click event under, if applicable
     * @param clickIntent value to file the click event as, if applicable
     * @param attributes to add to the click event
     */
    private void logClickEvent(String question, String thingClicked,
                               Optional<String> clickedThing, Optional<String> clickIntent,
                               Optional<Map<String, String>> attributes) {
        // For example, question "country" and thingClicked "back-clicked" give the event
        // "app.gdpr-reconsent.country.back-clicked" on the page "app.gdpr-reconsent.country".
        String eventName = "app.gdpr-reconsent." + question;
        Map<EventProperty, String> extensions = new HashMap<>();
        if (clickedThing.isPresent()) {
            extensions.put(EventProperty.CLICKED_THING, clickedThing.get());
        }
        if (clickIntent.isPresent()) {
            extensions.put(EventProperty.CLICK_INTENT, clickIntent.get());
        }
        // Extensions are sent as absent rather than as an empty map when neither the clicked thing
        // nor the intent was given.
        eventLogger.logClickEvent(eventName + "." + thingClicked, eventName,
                                  Optional.<LoggableType>of(LoggableType.USER),
                                  attributes,
                                  extensions.isEmpty() ?
                                  Optional.<Map<EventProperty, String>>absent() :
                                  Optional.<Map<EventProperty, String>>of(extensions));
    }
    
    /**
     * This function logs the conditionally needed attribute of each view event associated with
     * the birthday and email screens
     *
     * @param question which relates to the view event
     */
    private void logViewEvent(GDPROptInQuestion question) {
        Map<String, String> attributes = new HashMap<>();
        // Stays "" when an email question is unanswered, so the attribute is still sent.
        String optedIn = "";
        switch (question) {
            case COUNTRY:
                attributes.put("country", answers.country.or(""));
                break;
            
            case BIRTHDAY:
                // This replaces the map with an immutable one. Nothing may be put into attributes
                // after this case.
                attributes = getBirthdayAnalyticsAttributes(answers.birthday);
                break;
            
            case PROMOTIONAL_EMAILS:
                if (answers.promotionalEmails.isPresent()) {
                    optedIn = answers.promotionalEmails.get() ? "yes" : "no";
                }
                attributes.put("opted-in", optedIn);
                break;
    
            case HEALTH_EMAILS:
                if (answers.healthEmails.isPresent()) {
                    optedIn = answers.healthEmails.get() ?  "yes" : "no";
                }
                attributes.put("opted-in", optedIn);
                break;
    
            case LOCATION_EMAILS:
                if (answers.locationEmails.isPresent()) {
                    optedIn = answers.locationEmails.get() ?  "yes" : "no";
                }
                attributes.put("opted-in", optedIn);
                break;
        }
        eventLogger.logViewEvent("app.gdpr-reconsent." +
                                         question.getAnalyticsPageName(),
                                 Optional.<LoggableType>of(LoggableType.USER),
                                 Optional.<Map<String, String>>of(attributes),
                                 Optional.<Map<EventProperty, String>>absent());
    }
    
    /**
     * If user is too young, blacklist user and close activity
     */
    void blockTooYoungUser() {
        // All three answers are set to false first, so the finishOptIn below syncs a full opt-out.
        optUserOutOfPromotionalEmails();
        finishOptIn(GDPROptInQuestion.BIRTHDAY, true);
        // Blacklisting happens after the opt-in state has been saved and sent.
        activityInterface.blacklistUser();
    }
    
    /**
     * This function checks to see if the country in question requires GDPR compliance.
     */
    void checkGDPRStatus() {
        // Precondition: answers.country must be present, or get() throws. onContinue(COUNTRY)
        // depends on a country having been selected or loaded.
        final ProgressDialog progressDialog = activityInterface.showProgressDialog();
        EuropeanUnionUtils.needsGDPRCompliance(answers.country.get(),
                                               activityInterface.getContext())
                          .subscribeOn(Schedulers.io())
                          .observeOn(AndroidSchedulers.mainThread())
                          .subscribe(gdpr -> onFetchedNeedsCompliance(gdpr, progressDialog),
                                     throwable -> {
                                         LogUtil.e(TAG, "Could not fetch whether we need " +
                                                        "compliance", throwable);
                                         // When the lookup fails, the user is treated as needing
                                         // compliance. The flow then continues to the questions
                                         // instead of finishing without consent.
                                         onFetchedNeedsCompliance(true, progressDialog);
                                     });
    }
    
    /**
     * This function creates the list of country strings that will appear in the picker
     * and saves the map of display names to country codes locally.
     */
    String[] initializeCountryList() {
        Pair<String[], Map<String, String>> countryCodeAndDisplayNameResults =
                EuropeanUnionUtils.getCountriesForSelection(preferenceManager.getUserCountry(),
                                                            activityInterface.getContext());
        
        // first = list of display countries, second = map of display to code
        displayCountriesMap = countryCodeAndDisplayNameResults.second;
        return countryCodeAndDisplayNameResults.first;
    }
    
    /**
     * Handle pressing the back arrow
     */
    void onBackPressed() {
        // Both the back click and the view event are logged for the page being left, before
        // currentQuestion is stepped back.
        logClickEvent(currentQuestion.getAnalyticsPageName(), "back-clicked",
                      Optional.<String>absent(), Optional.<String>absent(),
                      Optional.<Map<String, String>>absent());
        logViewEvent(currentQuestion);
        
        //just go back 1 by getting the enum by value rather
        currentQuestion = GDPROptInQuestion.gdprOptInQuestion(currentQuestion.getValue() - 1);
    }
    
    /**
     * This function handles what we save (temporarily) when the user chooses their birthday
     */
    void onBirthdaySelected(Date selectedDate) {
        // Kept only in answers. It is written to preferences in finishOptIn.
        answers.birthday = Optional.of(selectedDate.getTime());
        logClickEvent(GDPROptInQuestion.BIRTHDAY.getAnalyticsPageName(), "birthday-selected",
                      Optional.of("Birthday picker"), Optional.of("Select birthday"),
                      Optional.of(getBirthdayAnalyticsAttributes(answers.birthday)));
    }
    
    /**
     * This function handles continue for the question screens
     */
    void onContinue(GDPROptInQuestion question) {
        switch (question) {
            case COUNTRY:
                logClickEvent(GDPROptInQuestion.COUNTRY.getAnalyticsPageName(), "continue-clicked",
                              Optional.<String>absent(), Optional.<String>absent(),
                              Optional.<Map<String, String>>absent());
                // The COUNTRY step moves on asynchronously through onFetchedNeedsCompliance, so it
                // returns instead of falling through.
                checkGDPRStatus();
                return;
        
            case BIRTHDAY:
                // Precondition: a birthday is present, either selected or loaded in onViewCreated,
                // or get() throws.
                long birthdate = answers.birthday.get();
                logClickEvent(GDPROptInQuestion.BIRTHDAY.getAnalyticsPageName(),
                              "continue-clicked",
                              Optional.<String>absent(), Optional.<String>absent(),
                              Optional.<Map<String, String>>absent());
                // Under the minimum age, the flow stops here for the confirm dialog. Continuing is
                // left to the view, for example through blockTooYoungUser.
                if (!EuropeanUnionUtils.isUserOlderThanGDPRMinAge(birthdate)) {
                    activityInterface.showConfirmAgeDialog(birthdate);
                    return;
                }
                break;
        
            default:
                break;
        }
        continueToNextQuestion(question);
    }
    
    /**
     * This function handles what we save (temporarily) when the user chooses their country.
     *
     * @param displayCountry the name that appears in the picker the user viewed and selected
     */
    void onCountrySelected(String displayCountry) {
        // displayCountry must be a key from initializeCountryList. A missing key gives null, which
        // Optional.of and ImmutableMap.of reject with an exception.
        String countryCode = displayCountriesMap.get(displayCountry);
        answers.country = Optional.of(countryCode);
        logClickEvent(GDPROptInQuestion.COUNTRY.getAnalyticsPageName(), "country-selected",
                      Optional.of("Country of residence picker"),
                      Optional.of("Select country of residence"),
                      Optional.of(ImmutableMap.of("country", countryCode)));
    }
    
    /**
     * This function takes actions upon a response for needing the GDPR compliance
     *
     * @param gdpr is the boolean true for yes and false for no
     * @param progressDialog is the progress dialog to remove
     */
    void onFetchedNeedsCompliance(boolean gdpr, ProgressDialog progressDialog) {
        activityInterface.hideProgressDialog(progressDialog);
        if (gdpr) {
            continueToNextQuestion(GDPROptInQuestion.COUNTRY);
            return;
        }
        
        // Countries that do not need compliance finish immediately. The country and email answers
        // are neither saved nor synced.
        finishOptIn(GDPROptInQuestion.COUNTRY, false);
    }
    
    /**
     * This function handles marking an email opt in as no
     *
     * @param question is the screen in context
     */
    void onNoClicked(GDPROptInQuestion question) {
        String emailTypeAnalyticsMarker =  "";
        switch (question) {
            case PROMOTIONAL_EMAILS:
                //they don't want any other opts to matter anymore
                optUserOutOfPromotionalEmails();
                emailTypeAnalyticsMarker = "promotional";
                break;
        
            case HEALTH_EMAILS:
                answers.healthEmails = Optional.of(false);
                emailTypeAnalyticsMarker = "health";
                break;
        
            case LOCATION_EMAILS:
                answers.locationEmails = Optional.of(false);
                emailTypeAnalyticsMarker = "location";
                break;
        
            default:
                //do nothing
        }
        // The answer must be recorded before onContinue, because getNextQuestion reads it. The
        // view event for the question is therefore logged before this click event.
        onContinue(question);
        logClickEvent(question.getAnalyticsPageName(), "no", Optional.of("No button"),
                      Optional.of("Opt out of " + emailTypeAnalyticsMarker + " emails"),
                      Optional.<Map<String, String>>absent());
    }
    
    /**
     * This function starts off the activity with onboarding screens and loads the stored
     * user country and birthday.
     *
     * @param initialPage is the page to start off on
     */
    void onViewCreated(int initialPage) {
        //mark the GDPR opt in screens as showing
        needsGDPROptInManager.setShowingGDPROptIn(true);
        
        //load what's in the shared prefs for these (can be absents)....
        answers.country = getCountry();
        // These overwrite any answers from earlier, so a new view starts from the stored state.
        answers.birthday = getBirthday();
        
        //initialize the internal question
        currentQuestion = GDPROptInQuestion.gdprOptInQuestion(initialPage);
        activityInterface.startOnboarding(initialPage);
    }
    
    /**
     * This function handles marking an email opt in as yes
     *
     * @param question is the screen in context
     */
    void onYesClicked(GDPROptInQuestion question) {
        String emailTypeAnalyticsMarker =  "";
        switch (question){
            case PROMOTIONAL_EMAILS:
                // The answer must be set before onContinue, because
                // PROMOTIONAL_EMAILS.getNextQuestion decides from it whether to ask HEALTH_EMAILS.
                answers.promotionalEmails = Optional.of(true);
                emailTypeAnalyticsMarker = "promotional";
                break;
        
            case HEALTH_EMAILS:
                answers.healthEmails = Optional.of(true);
                emailTypeAnalyticsMarker = "health";
                break;
        
            case LOCATION_EMAILS:
                answers.locationEmails = Optional.of(true);
                emailTypeAnalyticsMarker = "location";
                break;
        
            default:
                //do nothing
        }
        onContinue(question);
        logClickEvent(question.getAnalyticsPageName(), "yes", Optional.of("Yes button"),
                      Optional.of("Opt into " + emailTypeAnalyticsMarker + " emails"),
                      Optional.<Map<String, String>>absent());
    }
    
    /**
     * This function handles opting user out of all promotional emails
     */
    void optUserOutOfPromotionalEmails(){
        answers.promotionalEmails = Optional.of(false);
        answers.healthEmails = Optional.of(false);
        answers.locationEmails = Optional.of(false);
    }
    
}
