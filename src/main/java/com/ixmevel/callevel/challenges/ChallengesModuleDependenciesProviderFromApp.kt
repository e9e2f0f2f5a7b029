/*
 * Implements all three challenges-side interfaces by forwarding each call to an app-wide
 * singleton, screen or helper. It holds only the context it was built with, and getDb is the only
 * method that uses it. Every other method takes the context or activity it needs from its caller.
 * Nothing is cached between calls: each method builds its intent, dialog, event or request at the
 * moment it is called.
 */
package com.ixmevel.callevel.challenges

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Picture
import android.net.Uri
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.FragmentActivity
import com.ixmevel.callevel.WebViewActivity
import com.ixmevel.callevel.core.database.SQLDatabase
import com.ixmevel.callevel.core.eventBus.EventBus
import com.ixmevel.callevel.core.util.PhotoUtils
import com.ixmevel.callevel.database.managers.DatabaseManager
import com.ixmevel.callevel.dialog.SwitchTrackingModeDialogFragment
import com.ixmevel.callevel.eventbus.FeaturedWorkoutEvent
import com.ixmevel.callevel.friends.add.FriendRequestQueue
import com.ixmevel.callevel.me.ui.MeProfileActivity
import com.ixmevel.callevel.profile.ProfileModule
import com.ixmevel.callevel.users.FindUsersActivity
import com.ixmevel.callevel.users.SearchType
import io.reactivex.Single

/**
 * The app's side of the challenges part (ModuleFactory.initializeChallengesModule hands one
 * instance to all three roles): the app database, the find-users screen and its result extras
 * ("users", "emails", as FindUsersActivity returns them), the profile and web screens, the
 * tracking-mode dialog, the featured-workout event, the friend request queue and the photo saver.
 */
class ChallengesModuleDependenciesProviderFromApp(
    private val applicationContext: Context
) : ChallengesModuleDependenciesProvider, ChallengesModuleExternalWorkProvider, ChallengesModuleLaunchIntentsProvider {

    /**
     * Opens the database through DatabaseManager on every call instead of keeping a handle here;
     * callers get that manager's database field.
     */
    override fun getDb(): SQLDatabase = DatabaseManager.openDatabase(applicationContext).database

    override fun getFindUsersActivityResultUsers(): String = "users"

    override fun getFindUsersActivityResultEmails(): String = "emails"

    override fun launchFindUsersActivity(
        activity: Activity,
        launcher: ActivityResultLauncher<Intent>,
        challengeId: String,
        maxInvites: Int?
    ) {
        // The intent goes through the caller's launcher rather than startActivity, so the chosen
        // users come back to that launcher's result callback. The search type tells the screen
        // that this is a group-challenge invite for challengeId.
        launcher.launch(FindUsersActivity.startActivityIntent(activity, SearchType.GROUP_CHALLENGE, challengeId, maxInvites))
    }

    override fun launchMeProfileActivity(context: Context) {
        context.startActivity(Intent(context, MeProfileActivity::class.java))
    }

    override fun launchSwitchTrackingModeDialogFragment(activity: FragmentActivity, workoutId: Long) {
        // The dialog is attached to the activity's support fragment manager, which is why this
        // method needs a FragmentActivity rather than a plain Context.
        SwitchTrackingModeDialogFragment.newInstance(workoutId).show(activity.supportFragmentManager)
    }

    override fun launchWebViewActivity(context: Context, url: String) {
        context.startActivity(WebViewActivity.callingIntent(context, url))
    }

    override fun getDisplayProfilePicUrl(context: Context): String? =
        ProfileModule.getProfilePictureUrlProvider(context).getDisplayProfilePicUrl()

    override fun eventBusPostFeaturedWorkoutEvent() {
        EventBus.getInstance().post(FeaturedWorkoutEvent())
    }

    override fun clearFriendRequestQueueRequests() {
        FriendRequestQueue.getInstance().clearRequests()
    }

    /**
     * PhotoUtils' result is turned into a Single, so the caller receives either one uri or an
     * error.
     */
    override fun generateChallengeCompletionPhotoFromBitmap(context: Context, picture: Picture): Single<Uri> =
        PhotoUtils.pictureToUri(context, picture).toSingle()
}
