package com.ixmevel.callevel.me.welcometork.navigation

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.ixmevel.callevel.me.welcometork.domain.WelcomeToRkMilestone
import com.ixmevel.callevel.reminders.ui.WorkoutReminderActivity

/**
 * Opens the screen where a Welcome milestone is done: the start screen, the goals and the guided
 * workouts through their deep links (as MyFirstStepsFragment opens its milestones), the workout
 * reminder screen as the Me tab opens it.
 */
object WelcomeToRkNavigation {

    @JvmStatic
    fun getNavigationByMilestone(context: Context, milestone: WelcomeToRkMilestone) {
        val intent = when (milestone) {
            WelcomeToRkMilestone.TRACK_SHORT_ACTIVITY -> deepLinkIntent("callevel://?view=start")
            WelcomeToRkMilestone.CREATE_GOAL -> deepLinkIntent("callevel://?view=goals")
            WelcomeToRkMilestone.START_GUIDED_WORKOUT -> deepLinkIntent("callevel://?view=guidedWorkouts")
            WelcomeToRkMilestone.SET_WORKOUT_REMINDER -> WorkoutReminderActivity.newIntent(context)
        }
        // The repository holds the application context, so the screen opens in a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    private fun deepLinkIntent(deepLink: String): Intent =
        Intent(Intent.ACTION_VIEW, Uri.parse(deepLink)).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
}
