/*
 * Ties each of RUN, WALK and BIKE to a plurals resource for a weekly-frequency goal celebration
 * message; no other activity types have entries.
 */
package com.ixmevel.callevel.onboarding.goals.celebration

import com.ixmevel.callevel.pro.R

class GoalCelebrationMsgMap {
    enum class WeeklyFreqGoalCelebrationMessageMap(val weeklyFreqGoalCelebrationMsg: Int) {
        RUN(R.plurals.onboarding_goals_weeklyFrequency_run),
        WALK(R.plurals.onboarding_goals_weeklyFrequency_walk),
        BIKE(R.plurals.onboarding_goals_weeklyFrequency_bike);
    }
}
