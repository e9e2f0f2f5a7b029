/*
 * Maps short view-name strings to enum constants and each constant to the DeepLinkHandler that
 * serves it. A caller first resolves a string with fromViewName, which compares it to each
 * constant's toString in declaration order and returns null when nothing matches. The caller then
 * asks that constant for a handler with getHandler. Every getHandler call builds a new handler,
 * through either a no-argument constructor or newInstance. Several constants share a handler
 * class, so different strings can lead to the same behaviour.
 */
package com.ixmevel.callevel.deepLink

import android.content.Context

import com.ixmevel.callevel.deepLink.handlers.DeepLinkAddFriendsHandler
import com.ixmevel.callevel.deepLink.handlers.DeepLinkBecomeBestFriendHandler
import com.ixmevel.callevel.deepLink.handlers.DeepLinkCalorieWorkoutHandler
import com.ixmevel.callevel.deepLink.handlers.DeepLinkChallengesHandler
import com.ixmevel.callevel.deepLink.handlers.DeepLinkConnectionsHandler
import com.ixmevel.callevel.deepLink.handlers.DeepLinkDisplayActivityHandler
import com.ixmevel.callevel.deepLink.handlers.DeepLinkDisplayRunningGroupHandler
import com.ixmevel.callevel.deepLink.handlers.DeepLinkDistanceWorkoutHandler
import com.ixmevel.callevel.deepLink.handlers.DeepLinkEliteHandler
import com.ixmevel.callevel.deepLink.handlers.DeepLinkFeedHandler
import com.ixmevel.callevel.deepLink.handlers.DeepLinkGiveGoAccessHandler
import com.ixmevel.callevel.deepLink.handlers.DeepLinkGoalsHandler
import com.ixmevel.callevel.deepLink.handlers.DeepLinkGroupChallengeCreationHandler
import com.ixmevel.callevel.deepLink.handlers.DeepLinkGuidedWorkoutsHandler
import com.ixmevel.callevel.deepLink.handlers.DeepLinkLeaderBoardHandler
import com.ixmevel.callevel.deepLink.handlers.DeepLinkLogHandler
import com.ixmevel.callevel.deepLink.handlers.DeepLinkMeHandler
import com.ixmevel.callevel.deepLink.handlers.DeepLinkNotificationsHandler
import com.ixmevel.callevel.deepLink.handlers.DeepLinkPaceAcademyHandler
import com.ixmevel.callevel.deepLink.handlers.DeepLinkProfileHandler
import com.ixmevel.callevel.deepLink.handlers.DeepLinkSettingsHandler
import com.ixmevel.callevel.deepLink.handlers.DeepLinkShoeTrackerHandler
import com.ixmevel.callevel.deepLink.handlers.DeepLinkStartActivityHandler
import com.ixmevel.callevel.deepLink.handlers.DeepLinkTimeWorkoutHandler
import com.ixmevel.callevel.deepLink.handlers.DeepLinkTrainingHandler
import com.ixmevel.callevel.deepLink.handlers.DeepLinkUpgrade30OffHandler
import com.ixmevel.callevel.deepLink.handlers.DeepLinkUpgrade50OffGWHandler
import com.ixmevel.callevel.deepLink.handlers.DeepLinkUpgrade50OffHandler
import com.ixmevel.callevel.deepLink.handlers.DeepLinkUpgrade50OffMonthlyHandler
import com.ixmevel.callevel.deepLink.handlers.DeepLinkVirtualRaceHandler
import com.ixmevel.callevel.deepLink.handlers.DeepLinkVirtualRaceRegistrationHandler
import com.ixmevel.callevel.deepLink.handlers.DeepLinkWebpageHandler
import com.ixmevel.callevel.deepLink.handlers.DeepLinkWorkoutHandler

/**
 * viewName is the only text fromViewName matches on, and the match is exact and case-sensitive.
 * All 37 values are distinct today. If two constants shared a value, the later one could never be
 * found, because the search stops at the first match.
 */
enum class DeepLinkViewType(private val viewName: String) {

    NOTIFICATIONS_VIEW("notif"),
    START_ACTIVITY_VIEW("start"),
    FITNESS_ALERT_VIEW("alert"),
    DISPLAY_ACTIVITY_VIEW("activity"),
    BECOME_BEST_FRIENDS("autofriend"),
    ME_VIEW("me"),
    PROFILE_VIEW("profile"),
    TRAINING_VIEW("training"),
    SETTINGS_VIEW("settings"),
    LOG_VIEW("log"),
    GOALS_VIEW("goals"),
    FEED_VIEW("feed"),
    ACTIVITIES_VIEW("activities"),
    LEADERBOARD_VIEW("leaderboard"),
    ADDFRIENDS_VIEW("addfriends"),
    ELITE_VIEW("elite"),
    CALORIE_WORKOUT("calorieWorkout"),
    TIME_WORKOUT("timeWorkout"),
    DISTANCE_WORKOUT("distanceWorkout"),
    CHALLENGES("challenges"),
    PACE_ACADEMY("paceAcademy"),
    WEBPAGE("webpage"),
    GROUP_CHALLENGE_CREATION("groupChallengesCreation"),
    STORE("store"),
    /**
     * The lookup string differs from the constant's name, so fromViewName("WORKOUT") returns null
     * and only "encodedWorkout" resolves here.
     */
    WORKOUT("encodedWorkout"),
    CONNECTIONS("connections"),
    RUNNING_PACK("runpack"),
    VIRTUAL_RACE("virtualrace"),
    UPGRADE_30_OFF("upgrade30off"),
    UPGRADE_50_OFF("upgrade50off"),
    SHOE_TRACKER("shoetracker"),
    GUIDED_WORKOUTS("guidedWorkouts"),
    UPGRADE_50_OFF_GW("upgrade50offGW"),
    UPGRADE_50_OFF_MONTHLY("upgrade50offMonthly"),
    RACES("races"),
    GIVE_GO_ACCESS("giveGoAccess"),
    GROUP_DETAILS("groups");

    /**
     * fromViewName compares against this result. Returning anything other than viewName would
     * break every lookup, and string templates and logs would show something other than the link
     * text.
     */
    override fun toString(): String {
        return viewName
    }

    /**
     * The when has no else branch, so adding a constant without a matching branch is a compile
     * error. Handlers are created fresh on each call and never cached.
     */
    fun getHandler(context: Context): DeepLinkHandler =
        when (this) {
            START_ACTIVITY_VIEW -> DeepLinkStartActivityHandler()
            NOTIFICATIONS_VIEW -> DeepLinkNotificationsHandler()
            // FITNESS_ALERT_VIEW and DISPLAY_ACTIVITY_VIEW both get
            // DeepLinkDisplayActivityHandler, so "alert" and "activity" links are handled the same
            // way.
            FITNESS_ALERT_VIEW -> DeepLinkDisplayActivityHandler.newInstance(context)
            DISPLAY_ACTIVITY_VIEW -> DeepLinkDisplayActivityHandler.newInstance(context)
            BECOME_BEST_FRIENDS -> DeepLinkBecomeBestFriendHandler.newInstance(context)
            ME_VIEW -> DeepLinkMeHandler()
            PROFILE_VIEW -> DeepLinkProfileHandler.newInstance(context)
            TRAINING_VIEW -> DeepLinkTrainingHandler()
            SETTINGS_VIEW -> DeepLinkSettingsHandler()
            LOG_VIEW -> DeepLinkLogHandler()
            GOALS_VIEW -> DeepLinkGoalsHandler()
            FEED_VIEW -> DeepLinkFeedHandler()
            // ACTIVITIES_VIEW, like STORE below, reuses the handler built for START_ACTIVITY_VIEW.
            ACTIVITIES_VIEW -> DeepLinkStartActivityHandler()
            LEADERBOARD_VIEW -> DeepLinkLeaderBoardHandler.newInstance(context)
            ADDFRIENDS_VIEW -> DeepLinkAddFriendsHandler()
            ELITE_VIEW -> DeepLinkEliteHandler()
            CALORIE_WORKOUT -> DeepLinkCalorieWorkoutHandler.newInstance(context)
            TIME_WORKOUT -> DeepLinkTimeWorkoutHandler()
            DISTANCE_WORKOUT -> DeepLinkDistanceWorkoutHandler()
            CHALLENGES -> DeepLinkChallengesHandler.newInstance(context)
            PACE_ACADEMY -> DeepLinkPaceAcademyHandler.newInstance(context)
            WEBPAGE -> DeepLinkWebpageHandler()
            GROUP_CHALLENGE_CREATION -> DeepLinkGroupChallengeCreationHandler()
            STORE -> DeepLinkStartActivityHandler()
            WORKOUT -> DeepLinkWorkoutHandler.newInstance(context)
            CONNECTIONS -> DeepLinkConnectionsHandler()
            // RUNNING_PACK and GUIDED_WORKOUTS both resolve to DeepLinkGuidedWorkoutsHandler.
            RUNNING_PACK -> DeepLinkGuidedWorkoutsHandler.newInstance(context)
            // "virtualrace" goes to the registration handler, while RACES ("races") goes to
            // DeepLinkVirtualRaceHandler.
            VIRTUAL_RACE -> DeepLinkVirtualRaceRegistrationHandler.newInstance(context)
            UPGRADE_30_OFF -> DeepLinkUpgrade30OffHandler()
            UPGRADE_50_OFF -> DeepLinkUpgrade50OffHandler()
            SHOE_TRACKER -> DeepLinkShoeTrackerHandler()
            GUIDED_WORKOUTS -> DeepLinkGuidedWorkoutsHandler.newInstance(context)
            UPGRADE_50_OFF_GW -> DeepLinkUpgrade50OffGWHandler.newInstance(context)
            UPGRADE_50_OFF_MONTHLY -> DeepLinkUpgrade50OffMonthlyHandler.newInstance(context)
            RACES -> DeepLinkVirtualRaceHandler()
            GIVE_GO_ACCESS -> DeepLinkGiveGoAccessHandler.newInstance(context)
            // This newInstance takes no context, unlike the other factory calls in this when.
            GROUP_DETAILS -> DeepLinkDisplayRunningGroupHandler.newInstance()
        }

    companion object {

        // Returns the enum representing the specified view name.  Returns null if there is no matching enum.
        fun fromViewName(viewName: String): DeepLinkViewType? {

            // values() returns a new array on each call and the scan is linear. An empty string
            // returns null because no viewName is empty.
            return DeepLinkViewType.values().firstOrNull {
                it.toString() == viewName
            }
        }
    }
}
