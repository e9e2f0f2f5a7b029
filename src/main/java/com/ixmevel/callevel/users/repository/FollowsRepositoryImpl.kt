/*
 * Keeps the signed-in user's followers and following in a local store, filled page by page from a
 * remote source, and answers follow queries from that store or the remote one. syncFollows wipes
 * the database, then requests pages in order until the stored counts reach the totals the server
 * reports. loadNextPageOfFollowInformation serves the user's own data locally as one page and
 * fetches other users' data from the remote source. updateFollowStatus sends a change to the
 * remote source, copies the returned statuses into the local lists, then publishes an event that
 * subscribers of getFollowStatusEvents receive.
 */
package com.ixmevel.callevel.users.repository

import android.content.Context

import com.ixmevel.callevel.friends.data.model.CalleVelFriend
import com.ixmevel.callevel.friends.data.model.SocialNetworkStatus
import com.ixmevel.callevel.preference.settings.UserSettings
import com.ixmevel.callevel.preference.settings.UserSettingsFactory
import com.ixmevel.callevel.profile.data.UserRelationshipRequest
import com.ixmevel.callevel.users.FollowStatusEventProvider
import com.ixmevel.callevel.users.FollowStatusEventProvider.FollowStatusEvent
import com.ixmevel.callevel.users.FollowsFactory
import com.ixmevel.callevel.users.data.db.FollowsDatabase
import com.ixmevel.callevel.users.data.local.FollowsDataStore
import com.ixmevel.callevel.users.data.remote.FollowInformation
import com.ixmevel.callevel.users.data.remote.FollowsDataSource

import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.functions.Function4
import io.reactivex.functions.Predicate
import io.reactivex.subjects.PublishSubject

class FollowsRepositoryImpl internal constructor(
    private val remoteDataSource: FollowsDataSource,
    private val localDataStore: FollowsDataStore,
    private val database: FollowsDatabase,
    private val userSettings: UserSettings
) : FollowsRepository,
    FollowStatusEventProvider {
    /**
     * A PublishSubject replays nothing, so a subscriber only sees status changes made after it
     * subscribes.
     */
    private val followStatusSubject: PublishSubject<FollowStatusEvent> = PublishSubject.create()
    private val followStatusEvents: Observable<FollowStatusEvent> = followStatusSubject

    /**
     * Read from settings on every access, so it reflects the id stored at call time; when none is
     * stored it is -1, and a requested userId of -1 would then take the local branch.
     */
    private val myUserId: Long
        get() = userSettings.getLong("userId", -1L)

    /**
     * The tables are cleared when the Completable is subscribed, not when this method is called.
     */
    override fun clearAllLocalData(): Completable = Completable.fromAction {
        database.clearAllTables()
    }

    /**
     * Clearing must come first: leftover rows would inflate the local counts that paging compares
     * with the server totals, which could stop the sync before all pages are loaded.
     */
    override fun syncFollows(): Completable =
        clearAllLocalData().andThen(iterativelyLoadPages())

    override fun loadNextPageOfFollowInformation(userId: Long, page: Int): Maybe<FollowInformation> =
        if (userId == myUserId) {
            // All local rows come back as page 0, and any later page is empty, so a caller paging
            // until it gets no result stops after one page.
            if (page == 0) {
                val followersCount = localDataStore.getFollowersCount()
                val followingCount = localDataStore.getFollowingCount()
                val followers = localDataStore.getFollowers()
                val following = localDataStore.getFollowing()
                // The zip fails if any of the four queries fails; the name map is keyed by rkId
                // from the following list, and associate keeps the last name for a repeated rkId.
                Single.zip(
                    followersCount,
                    followingCount,
                    followers,
                    following,
                    Function4 { followersCountValue: Int,
                                followingCountValue: Int,
                                followersValue: List<CalleVelFriend>,
                                followingValue: List<CalleVelFriend> ->
                        FollowInformation(
                            followingCountValue,
                            followersCountValue,
                            followersValue,
                            followingValue,
                            followingValue.associate { it.rkId to it.name }
                        )
                    }
                )
                    .toMaybe()
            } else {
                Maybe.empty()
            }
        } else {
            // For other users every page is fetched remotely, and an error from the source is
            // passed on as an error of the Maybe.
            remoteDataSource.loadNextPageOfFollowInformation(userId, page).toMaybe()
        }

    override fun getMyFollowers(): Single<List<CalleVelFriend>> = localDataStore.getFollowers()

    override fun getMyFollowing(): Single<List<CalleVelFriend>> = localDataStore.getFollowing()

    override fun getMyFollowersCount(): Single<Int> = localDataStore.getFollowersCount()

    override fun getMyFollowingCount(): Single<Int> = localDataStore.getFollowingCount()

    override fun getFollowStatusEvents(): Observable<FollowStatusEvent> = followStatusEvents

    /**
     * The "Follow" status decides whether the user is in my following list, and "Followed" decides
     * whether they are in my followers list; only COMPLETE or FRIENDS count as present. For
     * example, a result with Follow FRIENDS and Followed PENDING adds them to following and
     * removes them from followers.
     */
    override fun updateFollowStatus(
        user: CalleVelFriend,
        newUserRelationshipStatus: UserRelationshipRequest
    ): Single<CalleVelFriend> = remoteDataSource.updateUserFollowStatus(user, newUserRelationshipStatus).flatMap { updatedUser ->
        (
            if (updatedUser.socialNetworkStatusTypeFollow == SocialNetworkStatus.COMPLETE ||
                updatedUser.socialNetworkStatusTypeFollow == SocialNetworkStatus.FRIENDS
            ) {
                localDataStore.addFollowing(updatedUser)
            } else {
                localDataStore.removeFollowing(updatedUser)
            }
            )
            .andThen(
                if (updatedUser.socialNetworkStatusTypeFollowed == SocialNetworkStatus.COMPLETE ||
                    updatedUser.socialNetworkStatusTypeFollowed == SocialNetworkStatus.FRIENDS
                ) {
                    localDataStore.addFollower(updatedUser)
                } else {
                    localDataStore.removeFollower(updatedUser)
                }
            )
            .andThen(Single.just(updatedUser))
    }.doOnSuccess {
        // Emitted only after both local writes succeed; the event carries the user and requested
        // status that were passed in, not the server's returned copy.
        followStatusSubject.onNext(
            FollowStatusEvent(user, newUserRelationshipStatus)
        )
    }

    /**
     * The range is effectively endless, so paging stops only through the check below; takeUntil
     * passes the true value on and then completes, and an error on any page ends the sync, leaving
     * the pages already stored.
     */
    private fun iterativelyLoadPages(): Completable {
        // Pages are requested one at a time, in order, from 0. Paging stops after the first page
        // where the check below reports true, so it ends once both local counts reach the
        // totals that page reports, or once a page returns no followers and no following.
        return Observable.range(0, Int.MAX_VALUE)
            .concatMap { page ->
                remoteDataSource.loadNextPageOfFollowInformation(myUserId, page).flatMapObservable { followInformation: FollowInformation ->
                    insertFollowing(followInformation).mergeWith(insertFollowers(followInformation))
                        .andThen(
                            hasFetchedMaxFollowersAndFollowing(followInformation)
                                .map { it || (followInformation.followers.isEmpty() && followInformation.following.isEmpty()) }
                                .toObservable()
                        )
                }
            }
            .takeUntil(Predicate { isComplete -> isComplete })
            .let { Completable.fromObservable(it) }
    }

    /**
     * For example, a page reporting 120 followers and 40 following, with 100 and 40 stored, gives
     * false, so the next page is requested.
     */
    private fun hasFetchedMaxFollowersAndFollowing(followInformation: FollowInformation): Single<Boolean> {
        val followersCount = localDataStore.getFollowersCount()
        val followingCount = localDataStore.getFollowingCount()
        return Single.zip(followersCount, followingCount, { followers, following -> (followers >= followInformation.followersCount) && (following >= followInformation.followingCount) })
    }

    /**
     * Concat inserts one follower at a time in list order; an empty list completes at once.
     */
    private fun insertFollowers(followInformation: FollowInformation): Completable = followInformation.followers.map { follower -> localDataStore.addFollower(follower) }.let { Completable.concat(it) }

    private fun insertFollowing(followInformation: FollowInformation): Completable = followInformation.following.map { following -> localDataStore.addFollowing(following) }.let { Completable.concat(it) }

    companion object {
        /**
         * Each dependency is obtained from the given context, and the order of these calls does
         * not affect the result.
         */
        fun newInstance(context: Context): FollowsRepositoryImpl {
            val userSettings: UserSettings = UserSettingsFactory.getInstance(context)
            val remoteDataSource = FollowsFactory.getDataSource(context)
            val localDataStore = FollowsFactory.getDataStore(context)
            val database = FollowsDatabase.getInstance(context)
            return FollowsRepositoryImpl(remoteDataSource, localDataStore, database, userSettings)
        }
    }
}
