package com.ixmevel.callevel.eliteSignup

import com.ixmevel.callevel.coaching.adaptiveWorkout.onboarding.model.RaceDistanceAnswer

interface EliteSignupNavigator {
    fun navigateAway()

    /**
     * Indicates that the user has pressed the back button within Elite signup.
     */
    fun onBackPressed()

    fun onSkipPressed()

    /**
     * Performs the actual screen changes; navigator implementations call into it rather than
     * moving between screens themselves.
     */
    interface Holder {
        fun goTo30OffDiscount()

        fun goToLiveTrackPrefs()

        fun goToRxWorkouts()

        fun goToMyFirst5k()

        fun goToRunRank()

        fun goToStartScreen()

        fun goToAdaptiveWorkouts(answer: RaceDistanceAnswer?)

        fun endActivity()

        fun goBack()
    }
}
