/*
 * Shows a three-page introduction to group challenges and reports the user's choice to the
 * starting screen through the activity result. Completing and cancelling both store the seen flag
 * in preferences, record which button was pressed and finish the activity. onCreate seeds the
 * analytics attributes that the two flow methods overwrite and logSwipe increments, so the
 * defaults must be set before any swipe or button press is logged.
 */
package com.ixmevel.callevel.challenges.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.ixmevel.callevel.base.firstTimeExperience.BaseFirstTimeExperienceActivity
import com.ixmevel.callevel.base.firstTimeExperience.FTEPage
import com.ixmevel.callevel.logging.analytics.LoggableType
import com.ixmevel.callevel.preference.RKPreferenceManager
import com.ixmevel.callevel.pro.R
import com.google.common.base.Optional

class GroupChallengeFirstTimeExperienceActivity : BaseFirstTimeExperienceActivity() {
    override fun completedFTEFlow() {
        putAnalyticsAttribute("Button Pressed", "CREATE A GROUP CHALLENGE Pressed")
        RKPreferenceManager.getInstance(applicationContext).setHasSeenGroupChallengeFTE(true)
        // RESULT_OK marks the create choice; cancelledFTEFlow gives RESULT_CANCELED for the same
        // seen flag.
        setResult(Activity.RESULT_OK)
        finish()
    }

    override fun cancelledFTEFlow() {
        putAnalyticsAttribute("Button Pressed", "NO THANKS Pressed")
        RKPreferenceManager.getInstance(applicationContext).setHasSeenGroupChallengeFTE(true)
        setResult(Activity.RESULT_CANCELED)
        finish()
    }

    override fun getPages(): ArrayList<FTEPage> = ArrayList<FTEPage>().apply {
        add(FTEPage(R.drawable.ic_start_group_illustration,
                R.string.groupChallenge_education_customization_header,
                R.string.groupChallenge_education_customization_description,
                null,
                false))
        add(FTEPage(R.drawable.ic_chat_group_illustration,
                R.string.groupChallenge_education_chat_header,
                R.string.groupChallenge_education_chat_description,
                null,
                false))
        // Only this last page passes a button label and true as its final argument; the first two
        // pass null and false.
        add(FTEPage(R.drawable.ic_check_progress_illustration,
                R.string.groupChallenge_education_progress_header,
                R.string.groupChallenge_education_progress_description,
                Optional.fromNullable(R.string.groupChallenge_education_button_text),
                true))
    }

    override fun getViewEventName(): Optional<String> {
        return Optional.fromNullable("GroupChallenge Education")
    }

    override fun getLoggableType(): Optional<LoggableType> {
        return Optional.fromNullable(LoggableType.CHALLENGE)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Button Pressed reads "None" until completedFTEFlow or cancelledFTEFlow overwrites it, so
        // an exit by another path still reports a value.
        setDefaultAttributesWithMap(hashMapOf(Pair("Button Pressed", "None")))
        setNumericDefaultAttributes(listOf("Swipe Count", "Page 1 Backed Up", "Page 2 Backed Up", "Page 2 Advanced", "Page 3 Advanced"))
    }

    /**
     * Positions are zero-based page indexes: a swipe from 1 to 0 counts as Page 1 Backed Up and
     * one from 1 to 2 as Page 3 Advanced. Swipe Count grows on every call, even when the two
     * positions are equal and neither branch matches.
     */
    override fun logSwipe(fromPosition: Int, toPosition: Int) {
        incrementAnalyticsAttribute("Swipe Count")
        when {
            (fromPosition > toPosition) -> {
                when (toPosition) {
                    0 -> incrementAnalyticsAttribute("Page 1 Backed Up")
                    1 -> incrementAnalyticsAttribute("Page 2 Backed Up")
                }
            }

            (fromPosition < toPosition) -> {
                when (toPosition) {
                    1 -> incrementAnalyticsAttribute("Page 2 Advanced")
                    2 -> incrementAnalyticsAttribute("Page 3 Advanced")
                }
            }
        }
    }

    companion object {
        fun getStartingIntent(context: Context?) : Intent {
            return Intent(context, GroupChallengeFirstTimeExperienceActivity::class.java)
        }
    }
}
