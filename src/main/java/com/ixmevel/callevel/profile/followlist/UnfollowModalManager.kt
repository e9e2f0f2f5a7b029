/*
 * Turns clicks carrying an UnfollowConfirmationDto into requests to show the unfollow confirmation
 * dialog, and reacts to the dialog's custom events. A confirmed unfollow dismisses the dialog,
 * updates the follow status in FollowsRepository, logs the button press and hands the result to
 * UnfollowRefresh. A dismissal closes the dialog and logs a cancel press. Dialog work goes through
 * the UnfollowModalDialogHandler, which is also passed to OnClickModalManager, and each logged
 * event is sent through the EventLogger.
 */
package com.ixmevel.callevel.profile.followlist

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import com.ixmevel.callevel.core.util.RxUtils
import com.ixmevel.callevel.friends.data.model.CalleVelFriend
import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.ViewEventNameAndProperties
import com.ixmevel.callevel.logging.eventlogging.EventLogger
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory
import com.ixmevel.callevel.modals.modal.BuildModalResult
import com.ixmevel.callevel.ui.modals.ModalEvent
import com.ixmevel.callevel.ui.modals.ModalType
import com.ixmevel.callevel.modals.modal.OnClickModalManager
import com.ixmevel.callevel.preference.settings.AccountPrivacyLevel
import com.ixmevel.callevel.profile.UnfollowConfirmationDialogWrapper
import com.ixmevel.callevel.profile.UnfollowModalDialogHandler
import com.ixmevel.callevel.profile.data.UserRelationshipRequest
import com.ixmevel.callevel.profile.followlist.viewmodel.FollowButtonTypeCTA
import com.ixmevel.callevel.users.FollowsFactory
import com.ixmevel.callevel.users.repository.FollowsRepository
import io.reactivex.Completable
import io.reactivex.CompletableSource
import io.reactivex.Observable

class UnfollowModalManager constructor(
    fragmentManager: FragmentManager,
    lifecycleObserver: Observable<Lifecycle.Event>,
    private val unfollowModalHandler: UnfollowModalDialogHandler,
    private val followsRepository: FollowsRepository,
    private val eventLogger: EventLogger,
    private val unfollowRefresh: UnfollowRefresh,
    private val location: String,
) : OnClickModalManager(fragmentManager, lifecycleObserver, unfollowModalHandler) {

    override fun getType(): ModalType = ModalType.UNFOLLOW_USER_CONFIRMATION

    /**
     * Only UnfollowConfirmationModalEvent subtypes are handled; any other custom event is ignored.
     */
    override fun processCustomDialogEvent(event: ModalEvent.CustomModalEvent) {
        if (event is UnfollowConfirmationModalEvent) {
            when (event){
                is UnfollowConfirmationModalEvent.UnfollowConfirmed -> {
                    unfollowUser(event.user)
                }
                is UnfollowConfirmationModalEvent.Dismiss -> {
                    cancelDialog(event.rkId, event.userPrivacyLevel)
                }
            }
        }
    }

    /**
     * Delegates straight to the handler, so the dialog fragment is shown when the returned
     * Completable is subscribed.
     */
    override fun show(arguments: Bundle): Completable = unfollowModalHandler.show(arguments)

    /**
     * Creates a stream of clicked [UnfollowConfirmationDto] objects and builds arguments for the [UnfollowConfirmationDialogFragment]
     * with the given [UnfollowConfirmationDto], which is then converted to a [BuildModalResult.Show] to be shown. This also logs the view event.
     */
    fun buildDialogOnClicks(): Observable<BuildModalResult> {
        // The view event is subscribed on its own with errors turned into completion, so a logging
        // failure does not reach this stream; an error from buildArguments does end it.
        return clickEvents
            .filter { it is UnfollowConfirmationDto }
            .map { it as UnfollowConfirmationDto }
            .doOnNext { logUnfollowModalViewEvent(it.user.rkId).onErrorComplete().subscribe() }
            .flatMapSingle { unfollowModalHandler.buildArguments(it) }
            .map<BuildModalResult> { BuildModalResult.Show(modalType = ModalType.UNFOLLOW_USER_CONFIRMATION, arguments = it) }
    }

    /**
     * Logs the cancel press only after the dismiss Completable completes; if dismissal errors,
     * nothing is logged and the error goes to the LogErrorObserver.
     */
    private fun cancelDialog(rkId: Long, userPrivacyLevel: AccountPrivacyLevel) {
        unfollowModalHandler.dismiss()
            .andThen(CompletableSource {
                logUnfollowModalButtonEvent(rkId, userPrivacyLevel, FollowButtonTypeCTA.CANCEL)
            })
            .subscribe(RxUtils.LogErrorObserver<Any>("UnfollowModalManager", "Error in cancelDialog"))
    }

    /**
     * Dismissal runs first and the follow update starts only after it completes. The logged id and
     * privacy level come from the value the repository returns, not from the clicked user, and the
     * refresh receives that same returned value.
     */
    private fun unfollowUser(user: CalleVelFriend) {
        unfollowModalHandler.dismiss()
            .andThen(followsRepository.updateFollowStatus(user, UserRelationshipRequest.UNFOLLOW))
            .doOnSuccess { logUnfollowModalButtonEvent(it.rkId, it.accountPrivacyLevel, FollowButtonTypeCTA.UNFOLLOW) }
            .flatMapCompletable(unfollowRefresh::refreshUnfollowedUser)
            .subscribe(RxUtils.LogErrorObserver<Any>("UnfollowModalManager", "Error in unfollowUser"))
    }

    /**
     * Deferred, so nothing is logged until the returned Completable is subscribed, as done in
     * buildDialogOnClicks.
     */
    private fun logUnfollowModalViewEvent(rkId: Long): Completable {
        return Completable.fromAction {
            val nameAndProperties =
                ViewEventNameAndProperties.UnfollowModalViewed(
                    rkId,
                    "N/A",
                    location
                )
            eventLogger.logEventExternal(nameAndProperties.name, nameAndProperties.properties)
        }
    }

    /**
     * Logs synchronously, with the CTA's string and the privacy level's enum name as properties.
     */
    private fun logUnfollowModalButtonEvent(rkId: Long, accountPrivacyLevel: AccountPrivacyLevel, followButtonTypeCTA: FollowButtonTypeCTA) {
        val nameAndProperties =
            ActionEventNameAndProperties.UnfollowModalButtonPressed(rkId, followButtonTypeCTA.string, accountPrivacyLevel.name)
        eventLogger.logEventExternal(nameAndProperties.name, nameAndProperties.properties)
    }

    companion object {
        /**
         * Passes the same FragmentManager to both the base manager and the dialog wrapper, so both
         * find and show fragments in one manager.
         */
        fun newInstance(
            fragmentManager: FragmentManager,
            lifecycle: Observable<Lifecycle.Event>,
            context: Context,
            unfollowRefresh: UnfollowRefresh,
            location: String,
        ): UnfollowModalManager {
            return UnfollowModalManager(
                fragmentManager,
                lifecycle,
                UnfollowConfirmationDialogWrapper.newInstance(
                    fragmentManager,
                ),
                FollowsFactory.getRepository(context),
                EventLoggerFactory.getEventLogger(),
                unfollowRefresh,
                location,
            )
        }
    }
}
