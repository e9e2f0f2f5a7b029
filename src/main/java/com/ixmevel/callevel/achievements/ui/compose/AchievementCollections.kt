package com.ixmevel.callevel.achievements.ui.compose

import androidx.annotation.StringRes
import com.ixmevel.callevel.achievements.R
import java.util.UUID

/**
 * The achievement collections the app knows, each under the id the web API files it by: Getting
 * Started (My First Steps and Set a Goal) and Challenges. The AchievementCollection composable
 * draws a collection's badges.
 */
sealed class AchievementCollection(val uuid: String) {

    enum class Type {
        GETTING_STARTED,
        CHALLENGE;

        companion object {
            /**
             * An id of no known collection throws.
             */
            @JvmStatic
            fun getCollectionType(uuid: String): Type = when (uuid) {
                GETTING_STARTED_UUID -> GETTING_STARTED
                CHALLENGE_UUID -> CHALLENGE
                else -> throw IllegalArgumentException("Unknown achievement collection $uuid")
            }
        }
    }

    class GettingStarted : AchievementCollection(GETTING_STARTED_UUID) {
        val myFirstSteps = MyFirstSteps()
        val setAGoal = SetAGoal()

        class MyFirstSteps {
            val uuid: String = MY_FIRST_STEPS_UUID
            @StringRes val title: Int = R.string.progress_achievements_my_first_steps_title
            @StringRes val subtitleInProgress: Int = R.string.progress_achievements_my_first_steps_description
            @StringRes val subtitleComplete: Int = R.string.progress_achievements_subtitle_completed
        }

        class SetAGoal {
            val uuid: String = SET_A_GOAL_UUID
            @StringRes val title: Int = R.string.progress_achievements_set_a_goal_title
        }
    }

    class Challenge : AchievementCollection(CHALLENGE_UUID)

    companion object {
        // Fixed ids, derived once from each collection's and achievement's name.
        private val GETTING_STARTED_UUID = UUID.nameUUIDFromBytes("achievements/collection/getting-started".toByteArray()).toString()
        private val CHALLENGE_UUID = UUID.nameUUIDFromBytes("achievements/collection/challenges".toByteArray()).toString()
        private val MY_FIRST_STEPS_UUID = UUID.nameUUIDFromBytes("achievements/my-first-steps".toByteArray()).toString()
        private val SET_A_GOAL_UUID = UUID.nameUUIDFromBytes("achievements/set-a-goal".toByteArray()).toString()
    }
}
