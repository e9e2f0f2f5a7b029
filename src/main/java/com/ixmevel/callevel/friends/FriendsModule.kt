/*
 * Keeps the Application and the two providers that init receives, and gives the rest of the app
 * the friends part's services and screens through static calls. The repository, follow-status
 * events and launch task come from FollowsFactory and FollowsAppLaunchTask. The intent methods
 * build Intents for the friends screens, and the launch methods start those Intents from the given
 * context. Reading either lateinit provider before init has run throws
 * UninitializedPropertyAccessException, so init must come first.
 */
package com.ixmevel.callevel.friends

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import com.ixmevel.callevel.core.task.AppLaunchTask
import com.ixmevel.callevel.friends.tag.FriendTaggingActivity
import com.ixmevel.callevel.profile.followlist.FollowListActivity
import com.ixmevel.callevel.profile.followlist.viewmodel.ListType
import com.ixmevel.callevel.profile.friend.FriendProfileActivity
import com.ixmevel.callevel.task.type.FollowsAppLaunchTask
import com.ixmevel.callevel.users.FindUsersActivity
import com.ixmevel.callevel.users.FollowStatusEventProvider
import com.ixmevel.callevel.users.FollowsFactory
import com.ixmevel.callevel.users.SearchType
import com.ixmevel.callevel.users.repository.FollowsRepository

/**
 * Entry point of the friends part. ModuleFactory.initializeFriendsModule calls init at app start.
 */
object FriendsModule {

    /**
     * Unlike launchIntentsProvider, its setter is public, so code outside init can replace it.
     */
    lateinit var dependenciesProvider: FriendsModuleDependenciesProvider

    lateinit var launchIntentsProvider: FriendsModuleLaunchIntentsProvider
        private set

    private lateinit var application: Application

    /**
     * Each call overwrites all three values, so the last call wins.
     */
    @JvmStatic
    fun init(
        application: Application,
        dependenciesProvider: FriendsModuleDependenciesProvider,
        launchIntentsProvider: FriendsModuleLaunchIntentsProvider
    ) {
        this.application = application
        this.dependenciesProvider = dependenciesProvider
        this.launchIntentsProvider = launchIntentsProvider
    }

    @JvmStatic
    fun followsRepository(context: Context): FollowsRepository = FollowsFactory.getRepository(context)

    @JvmStatic
    fun followStatusEventProvider(context: Context): FollowStatusEventProvider =
        FollowsFactory.getFollowStatusEventProvider(context)

    @JvmStatic
    fun followsAppLaunchTask(applicationContext: Context): AppLaunchTask =
        FollowsAppLaunchTask.newInstance(applicationContext)

    @JvmStatic
    fun getFriendProfileActivityIntent(context: Context, userId: Long): Intent =
        FriendProfileActivity.showFriendsProfile(userId, context)

    @JvmStatic
    fun launchFriendProfileScreen(context: Context, userId: Long) {
        // Starts the same Intent that getFriendProfileActivityIntent returns, with no extras
        // added.
        context.startActivity(getFriendProfileActivityIntent(context, userId))
    }

    /**
     * Accepting a follow request from its notification opens the requester's profile, where the
     * request is answered; notificationId names the notification that offered it.
     */
    @JvmStatic
    fun getFriendAcceptIntent(context: Context, userId: Long, notificationId: String?): Intent =
        getFriendProfileActivityIntent(context, userId).putExtra(NOTIFICATION_ID_EXTRA, notificationId)

    /**
     * Produces the same Intent as getFriendAcceptIntent: the requester's profile, where the
     * request is answered, with the notification id under the same extra.
     */
    @JvmStatic
    fun getFriendDenyIntent(context: Context, userId: Long, notificationId: String?): Intent =
        getFriendProfileActivityIntent(context, userId).putExtra(NOTIFICATION_ID_EXTRA, notificationId)

    @JvmStatic
    fun getFriendTaggingActivityIntent(context: Context): Intent = Intent(context, FriendTaggingActivity::class.java)

    /**
     * challengeId and remainingInvites are passed on unchanged, nulls included, and the search
     * type is fixed to GROUP_CHALLENGE.
     */
    @JvmStatic
    fun getFindUsersLaunchIntentForGroupChallengeInvites(activity: Activity, challengeId: String?, remainingInvites: Int?): Intent =
        FindUsersActivity.startActivityIntent(activity, SearchType.GROUP_CHALLENGE, challengeId, remainingInvites)

    /**
     * Opens the user's follow lists on the Following tab.
     */
    @JvmStatic
    fun launchFollowingListScreen(activity: Activity, nameOfUser: String, userId: Long) {
        activity.startActivity(FollowListActivity.callingIntent(activity, ListType.FOLLOWING, nameOfUser, userId))
    }

    /**
     * Key under which the accept and deny intents carry the notification id. A null id is still
     * put, as a null String extra.
     */
    private const val NOTIFICATION_ID_EXTRA = "notificationId"
}
