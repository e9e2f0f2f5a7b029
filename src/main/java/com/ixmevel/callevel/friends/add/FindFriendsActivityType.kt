/*
 * Defines the calls the find-friends screen must offer to the code driving it. These cover loading
 * friend suggestions, filling adapter sections, controlling the invite button, entering and
 * leaving search mode, and switching between loading, error and list views. They also launch the
 * invite, share and profile screens and dismiss the screen. The nested enums name the invite
 * texts, error messages and adapter sections passed as arguments.
 */
package com.ixmevel.callevel.friends.add

import android.content.Context

import com.ixmevel.callevel.friends.data.model.Friend

import io.reactivex.Single

interface FindFriendsActivityType {

    /**
     * The RxJava Single emits one list of friends or an error.
     */
    fun getFriendSuggestionsObservable(flowCustomization: FriendFlowCustomization, bypassCache: Boolean): Single<List<Friend>>
    fun addAdapterSection(adapter: FriendsAdapter, section: AdapterSection, headerId: Long)
    fun setInviteButtonVisible(isVisible: Boolean)
    fun setInviteButtonEnabled(isEnabled: Boolean)
    fun sendQueuedFriendRequests(friendRequestQueue: FriendRequestQueue)
    fun requestContactsPermission(onSuccess: () -> Unit)
    fun showUserInfo()
    fun setUserInfo(userName: String?, avatarUri: String?)
    fun launchSmsInviteActivity(requestCode: Int, invitationMessage: String)
    fun launchEmailInviteActivity(requestCode: Int, invitationMessage: String)
    fun enterSearchMode()
    fun exitSearchMode()
    fun launchShareCallevelActivity()

    fun showLoadingView()
    fun showQueryError(queryText: String)
    fun showConnectView()
    fun showRecyclerView()
    fun hideKeyboard()
    fun showRemoveFriendAlertDialog(unfollowRunnable: () -> Unit)
    /**
     * Both arguments have defaults, so dismiss() works with no request code and with
     * seeOtherFriendsActivity false.
     */
    fun dismiss(requestCode: Int? = null, seeOtherFriendsActivity: Boolean = false)

    fun createSectionTitle(section: Int): String
    fun setInviteButtonText(inviteText: InviteText, rightDrawable: Int = -1, drawablePadding: Int = -1)
    fun showError(errorMessage: ErrorMessage)
    val context: Context
    fun launchProfileActivity(position: Int, friend: Friend, requestCode: Int, hasSuggestion: Boolean, isInviteVisible: Boolean, isSearchMode: Boolean, hasRequestSent: Boolean)
    fun changeTab(index: Int)
    fun putAnalytics(key: String, value: String)
    val searchText: String

    enum class InviteText {
        SendInvites,
        InviteThemToJoin
    }

    enum class ErrorMessage {
        NoContactsFound, NoSearchResults, TooManySearchResults, NoConnection
    }

    /**
     * Each value is passed with a header id to addAdapterSection to pick which section of the
     * friends adapter is filled.
     */
    enum class AdapterSection {
        Suggested, Friends, Other, Contacts, Callevel
    }
}
