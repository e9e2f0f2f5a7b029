/*
 * Turns the fragment's view events into follower-count fetches and click analytics, and reports
 * fetch results back on the events stream. init subscribes to the view events and sends each one
 * through processViewEvent. A count request starts a repository call on the io scheduler, and its
 * result, observed on the main thread, updates hasFollowers and is relayed as a success or failure
 * event. Button presses only log click events. Every subscription goes into one
 * CompositeDisposable, which is disposed in onCleared.
 */
package com.ixmevel.callevel.friends.tab

import androidx.lifecycle.ViewModel
import com.ixmevel.callevel.logging.analytics.LoggableType
import com.ixmevel.callevel.logging.eventlogging.EventLogger
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.users.repository.FollowsRepository
import com.google.common.base.Optional
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class CommunityViewModel(
    private val followsRepository: FollowsRepository,
    private val eventLogger: EventLogger,
): ViewModel() {
    /**
     * Stays false until a fetch succeeds, and the find-users click log reports it, so a press
     * before any successful fetch logs "false".
     */
    private var hasFollowers: Boolean = false
    private val disposables = CompositeDisposable()

    /**
     * PublishRelay keeps no past values, so observers see only events sent after they subscribe;
     * it cannot emit errors, so a failed fetch reaches them as FollowerCountFetchFailed.
     */
    private val viewModelEventRelay: PublishRelay<CommunityViewModelEvent> = PublishRelay.create()
    val events: Observable<CommunityViewModelEvent> = viewModelEventRelay


    private fun fetchFollowerCount() {
        disposables.add(
            followsRepository
                .getMyFollowersCount()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ friendsCount ->
                    hasFollowers = friendsCount > 0
                    viewModelEventRelay.accept(CommunityViewModelEvent.FollowerCountFetchSuccessful(friendsCount))
                }, { e ->
                    viewModelEventRelay.accept(CommunityViewModelEvent.FollowerCountFetchFailed)
                    LogUtil.e(TAG, "Fetch Friend Count failed", e)
                })
        )
    }

    private fun logShowFindUsersPressed() {
        val pageKey = "app.friends.feed.add-friends-click"
        val pageTitle = "app.friends.feed"
        val componentProperties: Map<String, String> = mapOf("Has Friends" to hasFollowers.toString())
        eventLogger.logClickEvent(pageKey, pageTitle, Optional.of(LoggableType.FEED), Optional.of(componentProperties), Optional.absent())
    }

    private fun logShowFollowersListPressed() {
        val pageKey = "app.friends.feed.friend-list-click"
        val pageTitle = "app.friends.feed"
        eventLogger.logClickEvent(pageKey, pageTitle, Optional.of(LoggableType.FEED), Optional.absent(), Optional.absent())
    }

    private fun processViewEvent(event: CommunityFragmentViewEvent) {
        when (event) {
            CommunityFragmentViewEvent.FollowersCountRequest -> {
                fetchFollowerCount()
            }
            CommunityFragmentViewEvent.ShowFindUsersPressed -> {
                logShowFindUsersPressed()
            }
            CommunityFragmentViewEvent.ShowFollowersListPressed -> {
                logShowFollowersListPressed()
            }
        }
    }

    /**
     * Each call adds another subscription. An error from viewEvents is logged and ends that
     * subscription, so later events from it are ignored.
     */
    fun init(viewEvents: Observable<CommunityFragmentViewEvent>) {
        disposables.add(
            viewEvents.subscribe({ event ->
                processViewEvent(event)
            }, {
                LogUtil.e(TAG, "Error in view event subscription")
            })
        )
    }

    override fun onCleared() {
        super.onCleared()
        // Unlike clear, dispose leaves the container unusable, and any subscription added after
        // this is disposed at once.
        disposables.dispose()
    }

    companion object {
        private val TAG = CommunityViewModel::class.java.simpleName
    }
}
