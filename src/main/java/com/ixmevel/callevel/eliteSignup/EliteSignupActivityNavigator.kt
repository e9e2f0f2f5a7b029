/*
 * Chooses where the elite signup flow goes next and hands each destination to the Holder.
 * navigateAway routes on postEliteSignupPage, and any unlisted page ends the activity. Back and
 * skip share one path, in which the abandon discount offer takes priority over the page.
 */
package com.ixmevel.callevel.eliteSignup

import com.ixmevel.callevel.coaching.adaptiveWorkout.onboarding.model.RaceDistanceAnswer

class EliteSignupActivityNavigator(
    private val holder: EliteSignupNavigator.Holder,
    private val postEliteSignupPage: PostEliteSignupPage,
    private val raceDistance: RaceDistanceAnswer?,
    private val showAbandonDiscountOffer: Boolean
) : EliteSignupNavigator {

    override fun navigateAway() {
        when (postEliteSignupPage) {
            PostEliteSignupPage.START_SCREEN -> holder.goToStartScreen()
            PostEliteSignupPage.RX_WORKOUTS_ONBOARDING -> holder.goToRxWorkouts()
            // Only this destination receives raceDistance, which may be null.
            PostEliteSignupPage.ADAPTIVE_WORKOUTS_ONBOARDING -> holder.goToAdaptiveWorkouts(raceDistance)
            PostEliteSignupPage.RUN_RANK_ACTIVITY -> holder.goToRunRank()
            PostEliteSignupPage.LIVE_TRACK_PREFS_SCREEN -> holder.goToLiveTrackPrefs()
            PostEliteSignupPage.MY_FIRST_5K_START_SCREEN -> holder.goToMyFirst5k()
            else -> holder.endActivity()
        }
    }

    /**
     * For example, if showAbandonDiscountOffer is true and the page is MY_FIRST_5K_START_SCREEN,
     * the discount screen still wins.
     */
    override fun onBackPressed() {
        if (showAbandonDiscountOffer) {
            holder.goTo30OffDiscount()
        } else if (postEliteSignupPage == PostEliteSignupPage.MY_FIRST_5K_START_SCREEN) {
            holder.goToMyFirst5k()
        } else {
            holder.goBack()
        }
    }

    override fun onSkipPressed() {
        onBackPressed()
    }

}
