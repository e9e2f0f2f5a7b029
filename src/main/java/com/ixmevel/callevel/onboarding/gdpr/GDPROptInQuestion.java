/*
 * Defines the ordered steps of the GDPR opt-in flow. Each step carries its numeric value, image,
 * title and description resources, optional alert and cell-label string resources, and an
 * analytics page name. Each constant picks its successor through getNextQuestion, using the
 * answers gathered so far and the stored birthday. The flow runs COUNTRY, then BIRTHDAY if needed,
 * then PROMOTIONAL_EMAILS, and HEALTH_EMAILS and LOCATION_EMAILS only if promotional emails were
 * accepted. An absent result ends the flow, and gdprOptInQuestion maps a stored value back to its
 * constant.
 */
package com.ixmevel.callevel.onboarding.gdpr;

import com.ixmevel.callevel.onboarding.R;
import com.ixmevel.callevel.util.EuropeanUnionUtils;
import com.google.common.base.Optional;

public enum GDPROptInQuestion {
    COUNTRY(0,
            R.drawable.gdpr_residence,
            R.string.onboarding_country_heading,
            R.string.onboarding_country_requirement_justification,
            true,
            Optional.of(R.string.onboarding_country_missing),
            Optional.of(R.string.onboarding_country),
            "country") {
        @Override
        public Optional<GDPROptInQuestion> getNextQuestion(GDPROptInPresenter.GDPROptInAnswers answers,
                                                           Optional<Long> optBirthday) {
            // A known birthday that already passes the GDPR minimum age skips the birthday step;
            // an absent birthday, or one under the minimum age, still leads to BIRTHDAY.
            if (optBirthday.isPresent() && EuropeanUnionUtils.isUserOlderThanGDPRMinAge(optBirthday.get())) {
                return Optional.of(PROMOTIONAL_EMAILS);
            }
            return Optional.of(BIRTHDAY);
        }

    },
    BIRTHDAY(1,
            R.drawable.gdpr_gift,
            R.string.gdprOptIn_birthdayTitle,
            R.string.gdprOptIn_birthdayDescription,
            true,
            Optional.of(R.string.onboardingProfile_alertMissingBirthday),
            Optional.of(R.string.onboardingProfile_birthDate),
            "birthday") {
        @Override
        public Optional<GDPROptInQuestion> getNextQuestion(GDPROptInPresenter.GDPROptInAnswers answers,
                                                           Optional<Long> optBirthday) {
            // Birthday always leads on to promotional emails whatever was entered, since age is
            // not checked again here.
            return Optional.of(PROMOTIONAL_EMAILS);
        }
    },
    /**
     * Unlike COUNTRY and BIRTHDAY, the email steps show no selection cell and have no alert or
     * cell label, so callers must handle the absent Optionals.
     */
    PROMOTIONAL_EMAILS(2,
            R.drawable.gdpr_email,
            R.string.gdprOptIn_promotionalEmailsTitle,
            R.string.gdprOptIn_promotionalEmailsDescription,
            false,
            Optional.absent(),
            Optional.absent(),
            "promotional-emails") {
        @Override
        public Optional<GDPROptInQuestion> getNextQuestion(GDPROptInPresenter.GDPROptInAnswers answers,
                                                           Optional<Long> optBirthday) {
            // An unanswered promotional-emails choice counts as declined through or(false), and
            // declining ends the flow, so the health and location questions are never asked.
            if (answers.promotionalEmails.or(false)) {
                return Optional.of(HEALTH_EMAILS);
            }
            return Optional.absent();
        }
    },
    HEALTH_EMAILS(3,
            R.drawable.gdpr_scale,
            R.string.gdprOptIn_promotionalHealthEmailsTitle,
            R.string.gdprOptIn_promotionalHealthEmailsDescription,
            false,
            Optional.absent(),
            Optional.absent(),
            "health-emails") {
        @Override
        public Optional<GDPROptInQuestion> getNextQuestion(GDPROptInPresenter.GDPROptInAnswers answers,
                                                           Optional<Long> optBirthday) {
            // Health emails always lead to location emails, whatever the health answer was.
            return Optional.of(LOCATION_EMAILS);
        }
    },
    LOCATION_EMAILS(4,
            R.drawable.gdpr_location,
            R.string.gdprOptIn_promotionalLocationEmailsTitle,
            R.string.gdprOptIn_promotionalLocationEmailsDescription,
            false,
            Optional.absent(),
            Optional.absent(),
            "location-emails") {
        @Override
        public Optional<GDPROptInQuestion> getNextQuestion(GDPROptInPresenter.GDPROptInAnswers answers,
                                                           Optional<Long> optBirthday) {
            // This is the last step, and the absent result tells the caller there is no further
            // question.
            return Optional.absent();
        }
    };

    /**
     * The step's position, which must match the cases in gdprOptInQuestion; for example, 3 maps
     * back to HEALTH_EMAILS.
     */
    private int value;
    private int imageResourceId;
    private int titleResourceId;
    private int descriptionResourceId;
    /**
     * True only for COUNTRY and BIRTHDAY, the two steps that also carry an alert and a cell label.
     */
    private boolean showSelectionCell;
    private Optional<Integer> alertBoxContentResourceId;
    private com.google.common.base.Optional<Integer> cellLabelResourceId;
    /**
     * Sent as the analytics page name, for example "health-emails".
     */
    private String analyticsPageName;

    GDPROptInQuestion(int value, int imageResourceId, int titleResourceId, int descriptionResourceId,
                      boolean showSelectionCell, Optional<Integer> alertBoxContentResourceId,
                      Optional<Integer> cellLabelResourceId, String analyticsPageName) {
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
     * Any value outside 0 to 4, such as -1 or 7, falls back to COUNTRY, so an unknown stored value
     * resumes the flow at the first step.
     */
    public static GDPROptInQuestion gdprOptInQuestion(int value) {
        switch (value) {
            case 0:
                return COUNTRY;
            case 1:
                return BIRTHDAY;
            case 2:
                return PROMOTIONAL_EMAILS;
            case 3:
                return HEALTH_EMAILS;
            case 4:
                return LOCATION_EMAILS;
            default:
                return COUNTRY;
        }
    }

    public Optional<Integer> getAlertBoxContentResourceId() {
        return alertBoxContentResourceId;
    }

    /**
     * Every constant overrides this; optBirthday is read only by COUNTRY, and answers only by
     * PROMOTIONAL_EMAILS.
     */
    public abstract Optional<GDPROptInQuestion> getNextQuestion(GDPROptInPresenter.GDPROptInAnswers answers,
                                                                Optional<Long> optBirthday);

    public String getAnalyticsPageName() {
        return analyticsPageName;
    }

    public Optional<Integer> getCellLabelResourceId() {
        return cellLabelResourceId;
    }

    public int getDescriptionResourceId() {
        return descriptionResourceId;
    }

    public int getImageResourceId() {
        return imageResourceId;
    }

    public boolean getShowSelectionCell() {
        return showSelectionCell;
    }

    public int getTitleResourceId() {
        return titleResourceId;
    }

    public int getValue() {
        return value;
    }
}
