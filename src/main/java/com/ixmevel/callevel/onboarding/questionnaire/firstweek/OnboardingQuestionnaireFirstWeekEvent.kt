/*
 * Closed set of actions the first-week questionnaire screen sends to its view model.
 */
package com.ixmevel.callevel.onboarding.questionnaire.firstweek

sealed class OnboardingQuestionnaireFirstWeekEvent {

    sealed class View : OnboardingQuestionnaireFirstWeekEvent() {

        object Started : View()

        object Skip : View()

        object Back : View()

        object LetsGo : View()
    }
}
