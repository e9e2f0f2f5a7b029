package com.ixmevel.callevel.trips.training.coaching.adaptiveWorkout.onboarding.model

import android.content.Context
import androidx.annotation.StringRes

/** One answer of an onboarding multiple-choice question. */
interface MultiChoiceAnswer {
    val value: Int

    /** The answer's title. */
    @get:StringRes
    val stringResId: Int

    /** How the answer is sent to the server. */
    val serverName: String

    /** A second line under the title, or null for none. */
    fun getSubtitleDisplayText(appContext: Context): String?
}
