/*
 * Defines the five ordered screens of the GDPR opt-in flow, each carrying its page index, image
 * and text resource ids, whether a selection cell is shown, optional alert and label resources,
 * and an analytics page name. The presenter advances by calling getNextQuestion with its collected
 * answers and the stored birthday, and maps page indexes back to constants with gdprOptInQuestion.
 * The flow runs COUNTRY, then BIRTHDAY or straight to PROMOTIONAL_EMAILS, then HEALTH_EMAILS and
 * LOCATION_EMAILS only after a promotional yes; an absent result tells the presenter to finish the
 * opt-in.
 */
package com.ixmevel.callevel.gdpr;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.util.EuropeanUnionUtils;
import com.google.common.base.Optional;

/**
 * This enum represents a question in the onboarding flow for GDPR Opt in.
 */
public enum GDPROptInQuestion {
    COUNTRY (0,
             R.drawable.gdpr_residence,
             R.string.onboarding_country_heading,
             R.string.onboarding_country_requirement_justification,
             true,
             Optional.of(R.string.onboarding_country_missing),
             Optional.of(R.string.onboarding_country),
             "country") {
        // The birthday argument is the value read from preferences by the presenter, not
        // answers.birthday, so a date picked earlier in the same session does not change this
        // branch.
        @Override
        public Optional<GDPROptInQuestion> getNextQuestion(GDPROptInPresenter.GDPROptInAnswers answers,
                                                           Optional<Long> birthday) {
            // Skip the birthday question if the stored birthday is above the GDPR minimum age
            if (birthday.isPresent() && EuropeanUnionUtils.isUserOlderThanGDPRMinAge(
                    birthday.get())) {
                return Optional.of(PROMOTIONAL_EMAILS);
            }
            
            // No birthday stored, or it is below the GDPR minimum age.
            return Optional.of(BIRTHDAY);
        }
    },
    BIRTHDAY (1,
              R.drawable.gdpr_gift,
              R.string.gdprOptIn_birthdayTitle,
              R.string.gdprOptIn_birthdayDescription,
              true,
              Optional.of(R.string.onboardingProfile_alertMissingBirthday),
              Optional.of(R.string.onboardingProfile_birthDate),
              "birthday") {
        @Override
        public Optional<GDPROptInQuestion> getNextQuestion(GDPROptInPresenter.GDPROptInAnswers answers,
                                                           Optional<Long> birthday) {
            // The presenter only reaches this after its own age check passes, because a birthday
            // under the minimum age shows the confirm-age dialog instead of continuing.
            return Optional.of(PROMOTIONAL_EMAILS);
        }
    },
    PROMOTIONAL_EMAILS (2,
                        R.drawable.gdpr_email,
                        R.string.gdprOptIn_promotionalEmailsTitle,
                        R.string.gdprOptIn_promotionalEmailsDescription,
                        false,
                        Optional.<Integer>absent(),
                        Optional.<Integer>absent(),
                        "promotional-emails") {
        @Override
        public Optional<GDPROptInQuestion> getNextQuestion(GDPROptInPresenter.GDPROptInAnswers answers,
                                                           Optional<Long> birthday) {
            // An unanswered or "no" promotional answer ends the flow here; a "no" has also already
            // set the health and location answers to false, so the later email questions are
            // skipped entirely.
            if (answers.promotionalEmails.or(false)) {
                return Optional.of(HEALTH_EMAILS);
            }
            return Optional.absent();
        }
    },
    HEALTH_EMAILS (3,
                   R.drawable.gdpr_scale,
                   R.string.gdprOptIn_promotionalHealthEmailsTitle,
                   R.string.gdprOptIn_promotionalHealthEmailsDescription,
                   false,
                   Optional.<Integer>absent(),
                   Optional.<Integer>absent(),
                   "health-emails") {
        @Override
        public Optional<GDPROptInQuestion> getNextQuestion(GDPROptInPresenter.GDPROptInAnswers answers, Optional<Long> birthday) {
            // The health answer does not affect routing; yes or no both lead to the location
            // question.
            return Optional.of(LOCATION_EMAILS);
        }
    },
    LOCATION_EMAILS (4,
                     R.drawable.gdpr_location,
                     R.string.gdprOptIn_promotionalLocationEmailsTitle,
                     R.string.gdprOptIn_promotionalLocationEmailsDescription,
                     false,
                     Optional.<Integer>absent(),
                     Optional.<Integer>absent(),
                     "location-emails") {
        @Override
        public Optional<GDPROptInQuestion> getNextQuestion(GDPROptInPresenter.GDPROptInAnswers answers, Optional<Long> birthday) {
            // Last question, so absent always makes the presenter finish and save the answers.
            return Optional.absent();
        }
    };
    
    /**
     * Matches declaration order, 0 through 4, and is the page index sent to the activity; the
     * presenter steps back by subtracting one, so the numbers must stay consecutive and in step
     * with the switch in gdprOptInQuestion.
     */
    private int value;
    private int imageResourceId;
    private int titleResourceId;
    private int descriptionResourceId;
    /**
     * True only for COUNTRY and BIRTHDAY, which are also the only questions with present alert and
     * cell label resources.
     */
    private boolean showSelectionCell;
    private Optional<Integer> alertBoxContentResourceId;
    private Optional<Integer> cellLabelResourceId;
    private String analyticsPageName;
    
    GDPROptInQuestion(
            int value,
            int imageResourceId,
            int titleResourceId,
            int descriptionResourceId,
            boolean showSelectionCell,
            Optional<Integer> alertBoxContentResourceId,
            Optional<Integer> cellLabelResourceId,
            String analyticsPageName) {
        this.value = value;
        this.imageResourceId = imageResourceId;
        this.titleResourceId = titleResourceId;
        this.descriptionResourceId = descriptionResourceId;
        this.showSelectionCell = showSelectionCell;
        this.alertBoxContentResourceId = alertBoxContentResourceId;
        this.cellLabelResourceId = cellLabelResourceId;
        this.analyticsPageName = analyticsPageName;
    }
    
    /**
     * Inverse of getValue. Any value outside 1 to 4 falls back to COUNTRY, so backing up from
     * BIRTHDAY gives 1 - 1 = 0, COUNTRY, and backing up from COUNTRY gives -1, which also stays on
     * COUNTRY.
     */
    public static GDPROptInQuestion gdprOptInQuestion(int value) {
        switch (value) {
            case 1:
                return BIRTHDAY;
            
            case 2:
                return PROMOTIONAL_EMAILS;
            
            case 3:
                return HEALTH_EMAILS;
            
            case 4:
                return LOCATION_EMAILS;
            
            case 0:
            default:
                return COUNTRY;
        }
    }
    
    /**
     * Absent for the three email questions, which show no selection cell that could be left empty.
     */
    public Optional<Integer> getAlertBoxContentResourceId() {
        return this.alertBoxContentResourceId;
    }
    
    /**
     * Appended after "app.gdpr-reconsent." by the presenter to build view and click event names,
     * for example "app.gdpr-reconsent.birthday".
     */
    public String getAnalyticsPageName() {
        return this.analyticsPageName;
    }
    
    public Optional<Integer> getCellLabelResourceId() {
        return this.cellLabelResourceId;
    }
    
    public int getDescriptionResourceId() {
        return this.descriptionResourceId;
    }
    
    public int getImageResourceId() {
        return this.imageResourceId;
    }
    
    public int getTitleResourceId() {
        return this.titleResourceId;
    }
    
    public int getValue() {
        return this.value;
    }
    
    public boolean getShowSelectionCell() {
        return this.showSelectionCell;
    }
    
    /**
     * This function gets what question to show next based on the given context of the current
     * question answered
     *
     * @param answers to be given on the opt in answered thus far in activity
     * @param birthday is the birthday stored in the settings, if any
     */
    public abstract Optional<GDPROptInQuestion> getNextQuestion
            (GDPROptInPresenter.GDPROptInAnswers answers, Optional<Long> birthday);
    
}
