/*
 * Lists the weekly run counts two through six as multi-choice answers, with value and serverName
 * both holding the count; race distance answers filter these by their day range.
 */
package com.ixmevel.callevel.coaching.adaptiveWorkout.onboarding.model

import android.content.Context
import androidx.annotation.StringRes
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.trips.training.coaching.adaptiveWorkout.onboarding.model.MultiChoiceAnswer

enum class RunsPerWeekAnswer(
    override val value: Int,
    @StringRes override val stringResId: Int,
    override val serverName: String) : MultiChoiceAnswer {
    TWO(2, R.string.rxWorkouts_answers_two, "2"),
    THREE(3, R.string.rxWorkouts_answers_three, "3"),
    FOUR(4, R.string.rxWorkouts_answers_four, "4"),
    FIVE(5, R.string.rxWorkouts_answers_five, "5"),
    SIX(6, R.string.rxWorkouts_answers_six, "6");

    /**
     * These answers never show a subtitle.
     */
    override fun getSubtitleDisplayText(appContext: Context): String? = null
}
