/*
 * Defines an authenticated app-launch task that fetches friends from the web service and stores
 * them through FriendsManager. run chains three steps: a fetch, a merge of three response lists,
 * and a store. A fetch error is logged and then ends the Completable with that same error.
 */
package com.ixmevel.callevel.task.type

import android.content.Context

import com.ixmevel.callevel.api.retrofit.RKWebService
import com.ixmevel.callevel.api.retrofit.WebServiceFactory
import com.ixmevel.callevel.core.task.AppLaunchTask
import com.ixmevel.callevel.friends.data.manager.FriendsManager
import com.ixmevel.callevel.friends.data.model.CalleVelFriend
import com.ixmevel.callevel.logging.log.LogUtil

import io.reactivex.Completable

class FriendsAppLaunchTask(
    private val rkWebService: RKWebService,
    private val friendsManager: FriendsManager
) : AppLaunchTask {

    private val tagLog = FriendsAppLaunchTask::class.java.simpleName
    override val requiresAuth: Boolean = true

    override val identifier: String
        get() = tagLog

    override fun run(): Completable =
        rkWebService.getFriends(true, true, false)
            .doOnError {
                LogUtil.e(tagLog, "GetFriends call returned success with no friendsResponse", it)
            }
            .map {
                // Accepted friends, received invites and sent pending invites go into one list, so
                // a single addFriends call stores all three kinds.
                val friendEntities = ArrayList<CalleVelFriend>()
                friendEntities.addAll(it.friends)
                friendEntities.addAll(it.receivedInvites)
                friendEntities.addAll(it.pendingInvitesSent)
                return@map friendEntities
            }
            .flatMapCompletable { friendsManager.addFriends(it) }

    companion object {
        fun newInstance(applicationContext: Context): FriendsAppLaunchTask =
            FriendsAppLaunchTask(
                WebServiceFactory.getRKWebService(applicationContext),
                FriendsManager.getInstance(applicationContext)
            )
    }
}
