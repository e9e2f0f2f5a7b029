/*
 * Runs a three-page introduction to group challenges on top of the shared first-time-experience
 * base activity. It also records analytics about how the user moves through the pages and how the
 * flow ends. onCreate seeds default attributes: a "None" button value and zeroed swipe counters.
 * logSwipe increments those counters as pages change. Leaving through either end of the flow marks
 * the introduction as seen in preferences. It then returns RESULT_CANCELED or RESULT_OK to the
 * caller and finishes.
 */
package com.ixmevel.callevel.challenges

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

class RKGroupChallengeFirstTimeExperienceActivity : BaseFirstTimeExperienceActivity() {
    /**
     * Only the third page carries a button label and passes true, while the first two pass null
     * and false.
     */
    override fun getPages() = arrayListOf(
        FTEPage(
            R.drawable.ic_start_group_illustration,
            R.string.groupChallenge_education_customization_header,
            R.string.groupChallenge_education_customization_description,
            null,
            false
        ),
        FTEPage(
            R.drawable.ic_chat_group_illustration,
            R.string.groupChallenge_education_chat_header,
            R.string.groupChallenge_education_chat_description,
            null,
            false
        ),
        FTEPage(
            R.drawable.ic_check_progress_illustration,
            R.string.groupChallenge_education_progress_header,
            R.string.groupChallenge_education_progress_description,
            Optional.fromNullable(R.string.groupChallenge_education_button_text),
            true
        )
    )

    override fun getLoggableType(): Optional<LoggableType> = Optional.fromNullable(LoggableType.CHALLENGE)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // "Button Pressed" stays "None" unless cancelledFTEFlow or completedFTEFlow overwrite it,
        // for example when the user leaves without reaching either.
        setDefaultAttributesWithMap(
            hashMapOf(
                "Button Pressed" to "None"
            )
        )

        // These counters start at their numeric default, so incrementAnalyticsAttribute in
        // logSwipe has a base value to add to.
        setNumericDefaultAttributes(
            listOf(
                "Swipe Count",
                "Page 1 Backed Up",
                "Page 2 Backed Up",
                "Page 2 Advanced",
                "Page 3 Advanced"
            )
        )
    }

    /**
     * The seen flag is saved even on cancel, so declining counts the same as finishing for the
     * preference.
     */
    override fun cancelledFTEFlow() {
        putAnalyticsAttribute(
            "Button Pressed",
            "NO THANKS Pressed"
        )
        RKPreferenceManager.getInstance(applicationContext).setHasSeenGroupChallengeFTE(true)
        setResult(Activity.RESULT_CANCELED)
        finish()
    }

    /**
     * The caller can tell this path apart from a cancel only by RESULT_OK and by the recorded
     * button text.
     */
    override fun completedFTEFlow() {
        putAnalyticsAttribute(
            "Button Pressed",
            "CREATE A GROUP CHALLENGE Pressed"
        )
        RKPreferenceManager.getInstance(applicationContext).setHasSeenGroupChallengeFTE(true)
        setResult(Activity.RESULT_OK)
        finish()
    }

    /**
     * Page indexes are zero-based, while attribute names count from one. For example, a swipe from
     * 2 to 1 adds to "Swipe Count" and "Page 2 Backed Up", and a swipe from 0 to 1 adds to "Page 2
     * Advanced". When fromPage equals toPage, only "Swipe Count" changes.
     */
    override fun logSwipe(fromPage: Int, toPage: Int) {
        incrementAnalyticsAttribute("Swipe Count")
        when {
            fromPage > toPage -> { // backwards
                when (toPage) {
                    0 -> {
                        incrementAnalyticsAttribute("Page 1 Backed Up")
                    }
                    1 -> {
                        incrementAnalyticsAttribute("Page 2 Backed Up")
                    }
                }
            }
            fromPage < toPage -> { // forwards
                when (toPage) {
                    1 -> {
                        incrementAnalyticsAttribute("Page 2 Advanced")
                    }
                    2 -> {
                        incrementAnalyticsAttribute("Page 3 Advanced")
                    }
                }
            }
        }
    }

    override fun getViewEventName(): Optional<String> {
        return Optional.fromNullable("GroupChallenge Education")
    }

    companion object {
        /**
         * Builds a plain explicit Intent with no extras.
         */
        fun getStartingIntent(context: Context): Intent {
            return Intent(context, RKGroupChallengeFirstTimeExperienceActivity::class.java)
        }
    }
}
