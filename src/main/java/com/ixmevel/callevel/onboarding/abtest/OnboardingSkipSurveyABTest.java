package com.ixmevel.callevel.onboarding.abtest;

import io.reactivex.Single;

/**
 * The A/B test for the onboarding skip survey variant.
 */
public interface OnboardingSkipSurveyABTest {
    /**
     * Checks whether the survey should be skipped.
     *
     * @return True if the skip survey variant is enabled, false otherwise.
     */
    Single<Boolean> shouldSkipSurvey();

}
