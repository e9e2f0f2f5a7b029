/*
 * Turns a stream of view events from the notifications screen into follow-relationship updates and
 * outgoing view-model events. initialize subscribes to the view events on the io scheduler and
 * routes each one through processEvent. Accepting someone's follow request calls the repository at
 * once and, on success, records the user in acceptedFollowRequests; an acceptance of the user's
 * own request is only recorded in acceptedYourFollowRequests. OnPause writes both lists to the
 * local store, and whether either list holds users decides if follows are re-synced after
 * notification changes are pushed on OnStop or a denial. OnDestroy clears the subscriptions held
 * in compositeDisposable.
 */
package com.ixmevel.callevel.notification

import android.content.Context
import androidx.lifecycle.ViewModel
import com.ixmevel.callevel.core.util.RxUtils
import com.ixmevel.callevel.database.managers.NotificationsManager
import com.ixmevel.callevel.friends.data.model.CalleVelFriend
import com.ixmevel.callevel.friends.data.model.SocialNetworkStatus
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.profile.data.UserRelationshipRequest
import com.ixmevel.callevel.users.repository.FollowsRepository
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import org.json.JSONObject

class NotificationViewModel(private val followsRepository: FollowsRepository,
                            private val notificationManager: NotificationsManager,
                            private val context: Context): ViewModel() {

    /**
     * Users whose follow requests the server approved; filled only from the success callback in
     * addFollowRequestAccepted and never cleared here.
     */
    private val acceptedFollowRequests = mutableListOf<CalleVelFriend>()
    /**
     * Users who accepted the current user's request; held only in memory until
     * saveAllAcceptedRequestsLocally writes them out.
     */
    private val acceptedYourFollowRequests = mutableListOf<CalleVelFriend>()
    private val compositeDisposable = CompositeDisposable()
    /**
     * Hot subject, so observers of viewModelEvents receive only events emitted after they
     * subscribe.
     */
    private val viewModelEventPublishSubject = PublishSubject.create<NotificationViewModelEvent>()

    var currentNotificationId: String = ""
    var justAccepted: Boolean = false

    val viewModelEvents: Observable<NotificationViewModelEvent>
    get() = viewModelEventPublishSubject

    /**
     * Must be called before any event is handled; the subscription is held in compositeDisposable,
     * so OnDestroy ends it, and an upstream error is logged and ends the stream.
     */
    fun initialize(viewEvents: Observable<NotificationViewEvent>) {
        compositeDisposable.add(
            viewEvents
                .observeOn(Schedulers.io())
                .subscribe(
                    { processEvent(it) },
                    { LogUtil.e(TAG, "Error processing view event", it) }
                )
        )
    }

    private fun addAcceptedRequestsLocally(): Completable {
        return if (acceptedFollowRequests.isNotEmpty()) {
            // Emits the indices 0 until size, so two stored users give 0 and 1, and merges one add
            // completable per index; the result completes after all of them and fails on the first
            // error.
            Observable.range(0, acceptedFollowRequests.size).flatMapCompletable {
                followsRepository.addFollowerLocally(acceptedFollowRequests[it])
            }
        } else {
            Completable.complete()
        }
    }

    private fun addAcceptedYourFollowRequestLocally(): Completable {
        return if (acceptedYourFollowRequests.isNotEmpty()) {
            Observable.range(0, acceptedYourFollowRequests.size).flatMapCompletable {
                followsRepository.addFollowingLocally(acceptedYourFollowRequests[it])
            }
        } else {
            Completable.complete()
        }
    }

    /**
     * Sets justAccepted before the server call, so it is true even if the approval later fails.
     */
    private fun addFollowRequestAccepted(notification: old_Notification) {
        justAccepted = true

        val user = createUserFromNotif(notification)
        // The requester now follows the current user, while the reverse direction is marked as not
        // friends.
        user.socialNetworkStatusTypeFollowed = SocialNetworkStatus.COMPLETE
        user.socialNetworkStatusTypeFollow = SocialNetworkStatus.NOT_FRIENDS

        compositeDisposable.add(
            followsRepository.updateFollowStatus(user, UserRelationshipRequest.APPROVE)
                .doOnSuccess {
                    // Recorded only after the server approves, so a failed request is neither
                    // saved locally nor counted when deciding to sync follows.
                    acceptedFollowRequests.add(user)
                }.subscribe(
                {
                    viewModelEventPublishSubject.onNext(
                        NotificationViewModelEvent.UpdateAcceptedFollowRequestNotification(notification))
                },
                {
                    viewModelEventPublishSubject.onNext(
                        NotificationViewModelEvent.ErrorOccurredAcceptingRequest)
                })
        )
    }

    private fun addYourFollowRequestAccepted(notification: old_Notification) {
        val user = createUserFromNotif(notification)
        user.socialNetworkStatusTypeFollowed = SocialNetworkStatus.NOT_FRIENDS
        user.socialNetworkStatusTypeFollow = SocialNetworkStatus.COMPLETE

        // No server call here; the user reaches storage only when OnPause saves the list.
        acceptedYourFollowRequests.add(user)
    }

    private fun clearDisposables() {
        compositeDisposable.clear()
    }

    private fun createUserFromNotif(notification: old_Notification): CalleVelFriend {
        val friend = CalleVelFriend()
        friend.setRkId(notification.userId)
        friend.name = notification.displayName
        friend.avatarURI = notification.imageUri

        return friend
    }

    private fun processEvent(notificationViewEvent: NotificationViewEvent) {
        if (notificationViewEvent is NotificationViewEvent.FollowRequestAccepted) {
            addFollowRequestAccepted(notificationViewEvent.notification)
        } else if (notificationViewEvent is NotificationViewEvent.YourFollowRequestAccepted) {
            addYourFollowRequestAccepted(notificationViewEvent.notification)
        } else if (notificationViewEvent is NotificationViewEvent.FollowRequestDenied) {
            pushNotificationUpdates(notificationViewEvent.notificationsChanged,
                notificationViewEvent.actionsTaken)
        } else if (notificationViewEvent is NotificationViewEvent.OnPause) {
            saveAllAcceptedRequestsLocally()
        } else if (notificationViewEvent is NotificationViewEvent.OnStop) {
            pushNotificationUpdates(notificationViewEvent.notificationsChanged,
                notificationViewEvent.actionsTaken)
        } else if (notificationViewEvent is NotificationViewEvent.OnDestroy) {
            clearDisposables()
        }
    }

    private fun pushNotificationUpdates(json: JSONObject, map: Map<String, Any>) {
        // Captured before the push starts, so the sync decision reflects the lists at the moment
        // of this call.
        val syncFollows = acceptedFollowRequests.isNotEmpty() || acceptedYourFollowRequests.isNotEmpty()

        // This subscription is separate from compositeDisposable, so OnDestroy leaves it running;
        // both doAfterTerminate actions run after success or error, resetting the in-sync flag and
        // syncing follows whatever the push outcome.
        old_NotificationPushTask.getObservable(context, json, JSONObject(map))
            .doAfterTerminate {
                notificationManager.setInSync(false)
            }.doAfterTerminate {
                if (syncFollows) {
                    followsRepository.syncFollows()
                        .observeOn(Schedulers.io())
                        .subscribe(RxUtils.LogErrorObserver(TAG, "Error syncing follows db"))
                }
            }.subscribe(RxUtils.LogErrorObserver(TAG, "Error updating notifications"))
    }

    private fun saveAllAcceptedRequestsLocally() {
        // andThen starts the second batch only once the first completes; an error in the first
        // skips the second and is logged.
        addAcceptedRequestsLocally()
            .andThen(addAcceptedYourFollowRequestLocally())
            .subscribe(RxUtils.LogErrorObserver(TAG, "Error adding/updating locally accepted follow/following requests"))
    }

    companion object {
        const val TAG = "NotificationViewModel"
    }
}
