/*
 * Single callback carrying an int answer id, the form setAnswer accepts.
 */
package com.ixmevel.callevel.coaching.adaptiveWorkout.onboarding.model;

public interface OnboardingQuestionListener {
	void onAdvanceClicked(int answerId);
}
