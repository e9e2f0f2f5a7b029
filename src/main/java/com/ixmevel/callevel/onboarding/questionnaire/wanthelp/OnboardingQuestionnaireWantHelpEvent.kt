/*
 * Defines the closed set of user actions from the want-help questionnaire screen as singleton
 * objects.
 */
package com.ixmevel.callevel.onboarding.questionnaire.wanthelp

internal sealed class OnboardingQuestionnaireWantHelpEvent {
    internal sealed class View : OnboardingQuestionnaireWantHelpEvent() {
        object Started : View()
        object Back : View()
        object Skip : View()
        object Yes : View()
        object No : View()
    }
}
