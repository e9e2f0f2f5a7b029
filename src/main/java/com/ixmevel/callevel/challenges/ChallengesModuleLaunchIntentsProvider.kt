package com.ixmevel.callevel.challenges

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.FragmentActivity

/**
 * The app's screens that the challenges part opens.
 */
interface ChallengesModuleLaunchIntentsProvider {
    /**
     * The find-users screen for inviting people to a group challenge; maxInvites limits the
     * choice, null for no limit. The result comes back through launcher.
     */
    fun launchFindUsersActivity(
        activity: Activity,
        launcher: ActivityResultLauncher<Intent>,
        challengeId: String,
        maxInvites: Int?
    )

    fun launchMeProfileActivity(context: Context)

    fun launchSwitchTrackingModeDialogFragment(activity: FragmentActivity, workoutId: Long)

    fun launchWebViewActivity(context: Context, url: String)
}
