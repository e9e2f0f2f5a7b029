/*
 * Builds one stream of taggable friends by merging follow connections from the connections fetcher
 * with device contacts. The contacts branch first asks the permissions helper whether
 * READ_CONTACTS needs a rationale. If it does, it shows one and requests the permission only when
 * the user agrees; otherwise it reads contacts only when the permission is already held. Each
 * branch logs and swallows its own errors, so a failure in one still lets the other emit.
 */
package com.ixmevel.callevel.friends.tag

import com.ixmevel.callevel.core.permissions.Permission
import com.ixmevel.callevel.friends.data.model.AndroidFriend
import com.ixmevel.callevel.friends.data.model.Friend
import com.ixmevel.callevel.friends.data.model.CalleVelFriend
import com.ixmevel.callevel.logging.log.LogUtil

import io.reactivex.Flowable
import io.reactivex.Single

class FriendTaggingPresenter(
    private val facebookApiAdapter: FriendTaggingFacebookApiAdapter,
    private val rkConnectionsFetcher: RKConnectionsFetcher,
    private val contactsFetcher: ContactsFetcher,
    private val permissionsFacilitator: FriendTaggingPermissionsFacilitator,
    private val rationaleProvider: FriendTaggingRationaleProvider
) : FriendTaggingContract.Presenter {
    private val tag = FriendTaggingPresenter::class.java.name

    override fun getFriends(): Flowable<Friend> {
        val followingAndFollowers = followConnections()
        val contacts = androidFriends()

        // Merge subscribes to both sources at once, so follow connections and contacts may arrive
        // interleaved, and the stream completes once both have completed.
        return Flowable.merge(listOf(followingAndFollowers, contacts))
    }

    private fun androidFriends(): Flowable<AndroidFriend> {
        return needContactsRationale()
            .toFlowable()
            .flatMap { needsRationale ->
                if (needsRationale) {
                    showContactsRationale()
                        .toFlowable()
                        .flatMap { shouldRequestPermission -> processContactsRationaleResponse(shouldRequestPermission) }
                } else {
                    // When no rationale is needed, contacts are read only if the permission is
                    // already granted; this branch never requests it, so a missing permission
                    // yields an empty stream.
                    hasContactsPermission()
                        .toFlowable()
                        .flatMap { hasPermission -> if (hasPermission) retrieveContacts() else Flowable.empty() }
                }
            }
            .onErrorResumeNext { err: Throwable ->
                LogUtil.e(tag, "Error fetching Callevel friends", err)
                // Replacing the error with empty completion keeps the merged stream alive for
                // follow connections.
                Flowable.empty()
            }
    }

    private fun followConnections(): Flowable<CalleVelFriend> {
        // The fetched list is emitted item by item; an error is logged and becomes an empty
        // stream.
        return rkConnectionsFetcher
            .getFollowConnections()
            .flattenAsFlowable { it }
            .onErrorResumeNext { err: Throwable ->
                LogUtil.e(tag, "Error fetching followers and following", err)
                Flowable.empty()
            }
    }

    fun showContactsRationale(): Single<Boolean> {
        return rationaleProvider.showRationaleAndRetrieveResult(FriendTaggingRationaleProvider.RationaleType.CONTACTS)
    }

    fun processContactsRationaleResponse(shouldRequestPermission: Boolean): Flowable<AndroidFriend> {
        // A declined rationale ends the contacts branch with no items and no permission request.
        return if (shouldRequestPermission) requestPermissionAndRetrieveContacts() else Flowable.empty()
    }

    fun hasContactsPermission(): Single<Boolean> {
        return permissionsFacilitator.checkSelfPermission(Permission.READ_CONTACTS)
    }

    private fun needContactsRationale(): Single<Boolean> {
        return permissionsFacilitator.permissionNeedsRationale(Permission.READ_CONTACTS)
    }

    private fun requestPermissionAndRetrieveContacts(): Flowable<AndroidFriend> {
        return permissionsFacilitator.requestPermission(Permission.READ_CONTACTS)
            .toFlowable()
            .flatMap { permissionGranted ->
                if (permissionGranted) {
                    retrieveContacts()
                } else {
                    Flowable.empty()
                }
            }
    }

    fun retrieveContacts(): Flowable<AndroidFriend> {
        return contactsFetcher.getContacts()
    }
}
