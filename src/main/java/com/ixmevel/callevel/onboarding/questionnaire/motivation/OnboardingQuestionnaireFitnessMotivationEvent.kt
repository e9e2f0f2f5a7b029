/*
 * Defines the closed set of messages between the motivation screen and its view model. Because
 * both branches are sealed, a when over either branch can be exhaustive without an else.
 */
package com.ixmevel.callevel.onboarding.questionnaire.motivation

/**
 * View events flow from the motivation screen into its view model; ViewModel events flow back.
 */
internal sealed class OnboardingQuestionnaireFitnessMotivationEvent {

    sealed class View : OnboardingQuestionnaireFitnessMotivationEvent() {
        object Started : View()
        data class MotivationSelected(val motivation: OnboardingQuestionnaireFitnessMotivation) : View()
        object Continue : View()
        object Skip : View()
        object Back : View()
    }

    sealed class ViewModel : OnboardingQuestionnaireFitnessMotivationEvent() {
        /**
         * Carries the full list of option states for the screen to render.
         */
        data class Show(val motivations: List<OnboardingQuestionnaireFitnessMotivationUIState>) : ViewModel()
        /**
         * EnableContinue and DisableContinue switch the continue button on and off.
         */
        object EnableContinue : ViewModel()
        object DisableContinue : ViewModel()
    }
}
