/*
 * Runs a multi-step GDPR re-consent flow, keeping the user's answers in GDPROptInAnswers and
 * tracking the question on screen in currentQuestion. onViewCreated seeds the country and birthday
 * answers from preferences. After that, button callbacks record answers and call onContinue, which
 * asks GDPROptInQuestion.getNextQuestion where to go and tells the view to move on or finish. The
 * country step first runs an asynchronous compliance check; if compliance is not needed, the flow
 * ends early without saving the country or sending email opt-ins. On finishing, answers go to
 * preferences, the opt-in API and the settings sync, and analytics view and click events are
 * logged along the way.
 */
package com.ixmevel.callevel.onboarding.gdpr;

import android.app.ProgressDialog;
import android.content.Context;
import android.util.Pair;

import com.ixmevel.callevel.core.util.RxUtils;
import com.ixmevel.callevel.core.util.TextUtils;
import com.ixmevel.callevel.logging.analytics.EventProperty;
import com.ixmevel.callevel.logging.analytics.LoggableType;
import com.ixmevel.callevel.logging.eventlogging.EventLogger;
import com.ixmevel.callevel.logging.log.LogUtil;
import com.ixmevel.callevel.onboarding.OnboardingModuleSyncSettings;
import com.ixmevel.callevel.onboarding.api.OnboardingApi;
import com.ixmevel.callevel.util.EuropeanUnionUtils;
import com.ixmevel.callevel.preference.RKPreferenceManager;
import com.ixmevel.callevel.ui.base.BaseActivityPresenter;
import com.ixmevel.callevel.ui.base.IBaseActivityView;
import com.google.common.base.Optional;
import com.google.common.collect.ImmutableMap;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class GDPROptInPresenter extends BaseActivityPresenter<GDPROptInPresenter.GDPROptInView> {
    private final static String TAG = "GDPROptInPresenter";
    /**
     * Prefix for every analytics event name; a question's analytics page name is appended to it.
     */
    private final static String VIEW_EVENT_NAME_PREFIX = "app.gdpr-reconsent.";
    private final OnboardingApi onboardingApi;
    private final OnboardingModuleSyncSettings onboardingModuleSyncSettings;
    private final RKPreferenceManager preferenceManager;
    private final EventLogger eventLogger;
    private final NeedsGDPROptInManager needsGDPROptInManager;

    GDPROptInAnswers answers = new GDPROptInAnswers();
    
    /**
     * Maps a displayed country name to its country code. It is filled by initializeCountryList, so
     * that must run before onCountrySelected looks names up here.
     */
    Map<String, String> displayCountriesMap = new HashMap<>();
    
    /**
     * The question currently on screen; onBackPressed uses it for analytics and to step back by
     * one value.
     */
    GDPROptInQuestion currentQuestion = GDPROptInQuestion.COUNTRY;
    
    GDPROptInPresenter(GDPROptInView view, OnboardingApi onboardingApi, OnboardingModuleSyncSettings
            onboardingModuleSyncSettings, RKPreferenceManager preferenceManager, EventLogger eventLogger, NeedsGDPROptInManager
                               needsGDPROptInManager) {
        super(view);
        this.onboardingApi = onboardingApi;
        this.onboardingModuleSyncSettings = onboardingModuleSyncSettings;
        this.preferenceManager = preferenceManager;
        this.eventLogger = eventLogger;
        this.needsGDPROptInManager = needsGDPROptInManager;
    }
    
    /**
     * When getNextQuestion returns nothing, the flow is finished as completed. Otherwise the view
     * moves to the next question by its numeric value, and the view event is logged for the
     * question being left, so it carries that question's answer. currentQuestion is updated only
     * after that.
     */
    private void continueToNextQuestion(GDPROptInQuestion question) {
        Optional<GDPROptInQuestion> nextQuestion = question.getNextQuestion(this.answers, getBirthday());
        if (!nextQuestion.isPresent()) {
            finishOptIn(question, true);
        } else {
            activityInterface.continueToNextQuestion(nextQuestion.get().getValue());
            logViewEvent(question);
            currentQuestion = nextQuestion.get();
        }
    }
    /**
     * @param question
     * @param completedOnboardingFlow when true, the selected country is stored and the email opt-in answers are
     *                                sent to the server.
     */
    private void finishOptIn(final GDPROptInQuestion question, final boolean completedOnboardingFlow) {
        activityInterface.finishOptIn();
        preferenceManager.setHasSeenGDPROptIn(true);
        needsGDPROptInManager.setShowingGDPROptIn(false);
        if (answers.birthday.isPresent()) {
            preferenceManager.storeBirthday(answers.birthday.get());
        }
        if (completedOnboardingFlow) {
            if (answers.country.isPresent()) {
                preferenceManager.setUserCountry(answers.country.get());
            }
            // Unanswered email questions are sent as false. The call runs on the IO scheduler, and
            // failures are only logged.
            onboardingApi.updatePromotionalOptIns(
                    answers.promotionalEmails.or(false),
                    answers.healthEmails.or(false),
                    answers.locationEmails.or(false)
            ).subscribeOn(Schedulers.io())
             .subscribe(new RxUtils.LogErrorObserver(
                    TAG,
                    "Could not update promotional flag subscription"
             ));
        }
        final Map<String, String> params = new HashMap<>();

        // With no country answer, an empty string is pushed as the country code.
        params.put("isoCountryCode", answers.country.or(""));
        onboardingModuleSyncSettings.pushUserSettings(params)
                                    .subscribe(new RxUtils.LogErrorObserver(
                                            getClass().getName(),
                                            "Sync of user settings to the server failed"
                                    ));
        
        logViewEvent(question);
    }
    
    /**
     * Turns a null stored birthday into an absent Optional, so callers never deal with null.
     */
    private Optional<Long> getBirthday() {
        Optional<Long> backendBday = Optional.absent();
        Long preferenceBday = preferenceManager.getBirthday();
        
        if (preferenceBday != null) {
            backendBday = Optional.of(preferenceBday);
        }
        
        return backendBday;
    }
    
    /**
     * An older user maps to "no", a younger user to "yes", and an unknown birthday to "" under the
     * younger-than-gdpr-age key.
     */
    private Map<String, String> getBirthdayAnalyticsAttributes(Optional<Long> birthday) {
        String younger13 = "";
        if (birthday.isPresent()) {
            younger13 = EuropeanUnionUtils.isUserOlderThanGDPRMinAge(birthday.get()) ? "no" : "yes";
        }
        return ImmutableMap.of("younger-than-gdpr-age", younger13);
    }
    
    /**
     * A stored country that TextUtils reports as empty is treated as unanswered.
     */
    private Optional<String> getCountry() {
        Optional<String> backendBday = Optional.absent();
        String preferenceBday = preferenceManager.getUserCountry();
        
        if (!TextUtils.isEmpty(preferenceBday)) {
            backendBday = Optional.of(preferenceBday);
        }
        
        return backendBday;
    }
    
    /**
     * For page name P and action "yes", the click event is "app.gdpr-reconsent.P.yes" and its view
     * name is "app.gdpr-reconsent.P".
     */
    private void logClickEvent(String pageName, String eventAction, Optional<String> clickedThing, Optional<String>
            clickIntent, Optional<Map<String, String>> analyticsAttributes) {
        final String viewEventName = VIEW_EVENT_NAME_PREFIX + pageName;
        final String clickEventName = viewEventName + "." + eventAction;
        final Map<String, String> prop = new HashMap<>();
        if (clickedThing.isPresent()) {
            prop.put(EventProperty.CLICKED_THING, clickedThing.get());
        }
        if (clickIntent.isPresent()) {
            prop.put(EventProperty.CLICK_INTENT, clickIntent.get());
        }
        eventLogger.logClickEvent(
                clickEventName,
                viewEventName,
                Optional.of(LoggableType.USER),
                analyticsAttributes,
                prop.isEmpty() ? Optional.absent() : Optional.of(prop)
        );
    }
    
    /**
     * Attaches the current answer for the question: "yes", "no" or "" for the email questions, the
     * country code or "" for COUNTRY, and the age bucket for BIRTHDAY. Any other question logs an
     * empty map.
     */
    private void logViewEvent(GDPROptInQuestion question) {
        Map<String, String> eventProperties = new HashMap<>();
        switch (question) {
            case PROMOTIONAL_EMAILS: {
                eventProperties.put(
                        "opted-in",
                        answers.promotionalEmails.isPresent() ?
                        answers.promotionalEmails.get() ? "yes" : "no" : ""
                );
                break;
            }
            case HEALTH_EMAILS: {
                eventProperties.put(
                        "opted-in",
                        answers.healthEmails.isPresent() ?
                        answers.healthEmails.get() ? "yes" : "no" : ""
                );
                break;
            }
            case LOCATION_EMAILS: {
                eventProperties.put(
                        "opted-in",
                        answers.locationEmails.isPresent() ?
                        answers.locationEmails.get() ? "yes" : "no" : ""
                );
                break;
            }
            case COUNTRY: {
                eventProperties.put("country", answers.country.or(""));
                break;
            }
            case BIRTHDAY: {
                eventProperties = getBirthdayAnalyticsAttributes(answers.birthday);
                break;
            }
            default:
                break;
        }
        eventLogger.logViewEvent(
                VIEW_EVENT_NAME_PREFIX + question.getAnalyticsPageName(),
                Optional.of(LoggableType.USER),
                Optional.of(eventProperties),
                Optional.absent()
        );
    }
    
    /**
     * Opt-outs are recorded before finishOptIn, so the server receives false for all three email
     * types. The view blocks the user only after finishing.
     */
    void blockTooYoungUser() {
        optUserOutOfPromotionalEmails();
        finishOptIn(GDPROptInQuestion.BIRTHDAY, true);
        activityInterface.blacklistUser();
    }
    
    /**
     * Needs a country answer, because answers.country.get() is called directly. The check runs on
     * the IO scheduler and its result is handled on the main thread. If the check fails, the user
     * is treated as needing compliance and continues through the questions.
     */
    void checkGDPRStatus() {
        final ProgressDialog dialog = activityInterface.showProgressDialog();
        EuropeanUnionUtils.needsGDPRCompliance(answers.country.get(), activityInterface.getContext())
                          .subscribeOn(Schedulers.io())
                          .observeOn(AndroidSchedulers.mainThread())
                          .subscribe(
                                  needsGdprCompliance -> onFetchedNeedsCompliance(needsGdprCompliance, dialog),
                                  error -> {
                                      LogUtil.e(TAG, "Could not fetch whether we need compliance", error);
                                      onFetchedNeedsCompliance(true, dialog);
                                  }
                          );
    }
    
    /**
     * Passes in the stored country and keeps the returned name-to-code map for onCountrySelected.
     * Only the display names go to the view.
     */
    String[] initializeCountryList() {
        final Pair<String[], Map<String, String>> countryListAndMap =
                EuropeanUnionUtils.getCountriesForSelection(preferenceManager.getUserCountry(), activityInterface
                        .getContext());
        displayCountriesMap = countryListAndMap.second;
        return countryListAndMap.first;
    }
    
    /**
     * Logs the back click and a view event for the question being left, then steps currentQuestion
     * to the question one value lower (value 3 becomes 2).
     */
    void onBackPressed() {
        logClickEvent(currentQuestion.getAnalyticsPageName(), "back-clicked", Optional.absent(), Optional.absent(), Optional
                .absent());
        logViewEvent(currentQuestion);
        currentQuestion = GDPROptInQuestion.gdprOptInQuestion(currentQuestion.getValue() - 1);
    }
    
    /**
     * Only records the answer as epoch milliseconds and logs it; moving on waits for Continue.
     */
    void onBirthdaySelected(Date newBirthday) {
        answers.birthday = Optional.of(newBirthday.getTime());
        logClickEvent(
                GDPROptInQuestion.BIRTHDAY.getAnalyticsPageName(),
                "birthday-selected",
                Optional.of("Birthday picker"),
                Optional.of("Select birthday"),
                Optional.of(getBirthdayAnalyticsAttributes(answers.birthday))
        );
    }
    
    /**
     * BIRTHDAY and COUNTRY can stop here without advancing. An under-age birthday opens the
     * confirmation dialog instead, and COUNTRY resumes later from onFetchedNeedsCompliance. Every
     * other question advances at once.
     */
    void onContinue(GDPROptInQuestion question) {
        switch (question) {
            case BIRTHDAY:
                // Reads the birthday without a presence check, so a birthday answer must exist
                // when BIRTHDAY continues.
                long birthday = answers.birthday.get();
                logClickEvent(
                        GDPROptInQuestion.BIRTHDAY.getAnalyticsPageName(),
                        "continue-clicked",
                        Optional.absent(),
                        Optional.absent(),
                        Optional.absent()
                );
                if (!EuropeanUnionUtils.isUserOlderThanGDPRMinAge(birthday)) {
                    activityInterface.showConfirmAgeDialog(birthday);
                    return;
                }
                break;
            case COUNTRY: {
                logClickEvent(
                        GDPROptInQuestion.COUNTRY.getAnalyticsPageName(),
                        "continue-clicked",
                        Optional.absent(),
                        Optional.absent(),
                        Optional.absent()
                );
                checkGDPRStatus();
                return;
            }
            default:
                break;
        }
        continueToNextQuestion(question);
    }
    
    /**
     * Converts the chosen display name back to a country code through displayCountriesMap before
     * storing and logging it.
     */
    void onCountrySelected(String displayCountry) {
        final String selectedCountryCode = displayCountriesMap.get(displayCountry);
        answers.country = Optional.of(selectedCountryCode);
        logClickEvent(
                GDPROptInQuestion.COUNTRY.getAnalyticsPageName(),
                "country-selected",
                Optional.of("Country of residence picker"),
                Optional.of("Select country of residence"),
                Optional.of(ImmutableMap.of("country", selectedCountryCode))
        );
    }
    
    /**
     * The dialog is hidden before branching. If compliance is not needed, the flow finishes as not
     * completed, so the country preference and the email opt-ins are skipped.
     */
    void onFetchedNeedsCompliance(boolean needsCompliance, ProgressDialog dialog) {
        activityInterface.hideProgressDialog(dialog);
        if (needsCompliance) {
            continueToNextQuestion(GDPROptInQuestion.COUNTRY);
        } else {
            finishOptIn(GDPROptInQuestion.COUNTRY, false);
        }
    }
    
    /**
     * A "no" to promotional emails clears all three email answers, while the other two clear only
     * their own answer. Navigation runs before the click is logged. For a non-email question the
     * intent text has an empty email type.
     */
    void onNoClicked(GDPROptInQuestion question) {
        String emailType = "";
        switch (question) {
            case PROMOTIONAL_EMAILS: {
                emailType = "promotional";
                optUserOutOfPromotionalEmails();
                break;
            }
            case HEALTH_EMAILS: {
                emailType = "health";
                answers.healthEmails = Optional.of(false);
                break;
            }
            case LOCATION_EMAILS: {
                emailType = "location";
                answers.locationEmails = Optional.of(false);
                break;
            }
            default:
                break;
        }
        onContinue(question);
        logClickEvent(
                question.getAnalyticsPageName(),
                "no",
                Optional.of("No button"),
                Optional.of("Opt out of " + emailType + " emails"),
                Optional.absent()
        );
    }
    
    /**
     * Marks the opt-in as showing and preloads the stored country and birthday, so getNextQuestion
     * and the analytics see earlier values before the view starts at the given question.
     */
    void onViewCreated(int selectedQuestionValue) {
        needsGDPROptInManager.setShowingGDPROptIn(true);
        answers.country = getCountry();
        answers.birthday = getBirthday();
        currentQuestion = GDPROptInQuestion.gdprOptInQuestion(selectedQuestionValue);
        activityInterface.startOnboarding(selectedQuestionValue);
    }
    
    /**
     * Sets only the answer for the matching email question; other questions just continue.
     */
    void onYesClicked(GDPROptInQuestion question) {
        String emailType = "";
        switch (question) {
            case PROMOTIONAL_EMAILS: {
                emailType = "promotional";
                answers.promotionalEmails = Optional.of(true);
                break;
            }
            case HEALTH_EMAILS: {
                emailType = "health";
                answers.healthEmails = Optional.of(true);
                break;
            }
            case LOCATION_EMAILS: {
                emailType = "location";
                answers.locationEmails = Optional.of(true);
                break;
            }
            default:
                break;
        }
        onContinue(question);
        logClickEvent(
                question.getAnalyticsPageName(),
                "yes",
                Optional.of("Yes button"),
                Optional.of("Opt into " + emailType + " emails"),
                Optional.absent()
        );
    }
    
    /**
     * Sets all three email answers to false at once; used by the promotional "no" and by
     * blockTooYoungUser.
     */
    void optUserOutOfPromotionalEmails() {
        this.answers.promotionalEmails = Optional.of(false);
        this.answers.healthEmails = Optional.of(false);
        this.answers.locationEmails = Optional.of(false);
    }
    
    public interface GDPROptInView extends IBaseActivityView {
        
        void blacklistUser();
        
        void continueToNextQuestion(int value);
        
        void finishOptIn();
        
        Context getContext();
        
        void hideProgressDialog(ProgressDialog dialog);
        
        void showConfirmAgeDialog(long currentBirthday);
        
        ProgressDialog showProgressDialog();
        
        void startOnboarding(int selectedQuestionValue);
    }
    
    /**
     * Tracks what answers the user provided during this screen flow.
     */
    class GDPROptInAnswers {
        Optional<Long> birthday = Optional.absent();
        Optional<String> country = Optional.absent();
        Optional<Boolean> promotionalEmails = Optional.absent();
        Optional<Boolean> healthEmails = Optional.absent();
        Optional<Boolean> locationEmails = Optional.absent();
    }
}
