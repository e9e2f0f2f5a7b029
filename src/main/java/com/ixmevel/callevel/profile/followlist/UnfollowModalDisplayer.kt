/*
 * Shows an unfollow confirmation modal for clicks that carry an UnfollowConfirmationDto, then acts
 * on the user's choice in that modal. buildDialogOnClicks turns each matching click into a Show
 * result, with arguments built by the dialog handler, and logs a view event for it. show hands the
 * actual display to the same handler. Modal events routed through processCustomDialogEvent either
 * unfollow the user or cancel. Both paths dismiss the dialog through the handler first, and any
 * errors end in a logging observer.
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
import com.ixmevel.callevel.preference.settings.AccountPrivacyLevel
import com.ixmevel.callevel.profile.UnfollowConfirmationDialogDisplayer
import com.ixmevel.callevel.profile.UnfollowModalDialogHandler
import com.ixmevel.callevel.profile.data.UserRelationshipRequest
import com.ixmevel.callevel.profile.followlist.viewmodel.FollowButtonTypeCTA
import com.ixmevel.callevel.ui.modals.ModalDisplayer
import com.ixmevel.callevel.ui.modals.ModalEvent
import com.ixmevel.callevel.ui.modals.ModalType
import com.ixmevel.callevel.ui.modals.OnClickModalDisplayer
import com.ixmevel.callevel.users.FollowsFactory
import com.ixmevel.callevel.users.repository.FollowsRepository

import io.reactivex.Completable
import io.reactivex.CompletableSource
import io.reactivex.Observable

internal class UnfollowModalDisplayer constructor(fragmentManager: FragmentManager,
                                                  lifecycleObserver: Observable<Lifecycle.Event>,
                                                  private val unfollowModalHandler: UnfollowModalDialogHandler,
                                                  private val followsRepository: FollowsRepository,
                                                  private val eventLogger: EventLogger,
                                                  private val unfollowRefresh: UnfollowRefresh,
                                                  private val location: String,
                                                  private val modalType: ModalType = ModalType.UNFOLLOW_USER_CONFIRMATION):

    OnClickModalDisplayer(fragmentManager, lifecycleObserver, modalType){

    /**
     * Comes from the constructor, so it is UNFOLLOW_USER_CONFIRMATION unless a caller passes
     * another type.
     */
    override val type: ModalType get() = modalType

    companion object {
        /**
         * Builds the handler on the same fragmentManager that the displayer uses, takes the
         * repository from context and the logger from its factory, and leaves modalType at its
         * default.
         */
        fun newInstance(fragmentManager: FragmentManager,
                        lifecycle: Observable<Lifecycle.Event>,
                        context: Context,
                        unfollowRefresh: UnfollowRefresh,
                        location: String): UnfollowModalDisplayer {

            val unfollowModalHandler = UnfollowConfirmationDialogDisplayer.newInstance(fragmentManager)

            return UnfollowModalDisplayer(fragmentManager,
                                          lifecycle,
                                          unfollowModalHandler,
                                          FollowsFactory.getRepository(context),
                                          EventLoggerFactory.getEventLogger(),
                                          unfollowRefresh,
                                          location)
        }
    }

    /**
     * Click events of any other type are filtered out. The view log is subscribed separately and
     * not awaited, so its outcome does not hold up the stream. flatMapSingle does not keep order,
     * so when argument builds overlap, their results may be emitted out of click order.
     */
    fun buildDialogOnClicks(): Observable<ModalDisplayer.BuildResult> {
        return clickEvents
            .filter { it is UnfollowConfirmationDto }
            .map { it as UnfollowConfirmationDto }
            .doOnNext { logUnfollowModalViewEvent(it.user.rkId).subscribe() }
            .flatMapSingle { unfollowModalHandler.buildArguments(it) }
            .map { arguments ->
                ModalDisplayer.BuildResult.Show(ModalType.UNFOLLOW_USER_CONFIRMATION, arguments)
            }
    }

    /**
     * The dialog is dismissed before the follow status is updated. The log and the refresh use the
     * friend returned by the repository, not the one passed in. An error at any step skips the
     * later steps and reaches the LogErrorObserver.
     */
    private fun unfollowUser(user: CalleVelFriend) {
        unfollowModalHandler.dismiss()
            .andThen(followsRepository.updateFollowStatus(user, UserRelationshipRequest.UNFOLLOW))
            .doOnSuccess { friend -> logUnfollowModalButtonEvent(friend.rkId, friend.accountPrivacyLevel, FollowButtonTypeCTA.UNFOLLOW) }
            .flatMapCompletable { unfollowRefresh.refreshUnfollowedUser(it) }
            .subscribe(RxUtils.LogErrorObserver<Any>("UnfollowModalManager", "Error in unfollowUser"))
    }

    /**
     * The cancel is logged only after the dismiss finishes, using the id and privacy level carried
     * by the Dismiss event.
     */
    private fun cancelDialog(rkId: Long, accountPrivacyLevel: AccountPrivacyLevel) {
        unfollowModalHandler.dismiss()
            .andThen(CompletableSource {
                logUnfollowModalButtonEvent(rkId, accountPrivacyLevel, FollowButtonTypeCTA.CANCEL)
            })
            .subscribe(RxUtils.LogErrorObserver<Any>("UnfollowModalManager", "Error in cancelDialog"))
    }

    /**
     * Custom events other than these two cases fall through the when and are ignored.
     */
    override fun processCustomDialogEvent(event: ModalEvent.CustomModalEvent) {
        when (event) {
            is UnfollowConfirmationModalEvent.UnfollowConfirmed -> unfollowUser(event.user)
            is UnfollowConfirmationModalEvent.Dismiss -> cancelDialog(event.rkId, event.userPrivacyLevel)
        }
    }

    /**
     * Sends the CTA string and the privacy enum's name as plain strings to the external event
     * logger.
     */
    private fun logUnfollowModalButtonEvent(rkId: Long,
                                            privacyLevel: AccountPrivacyLevel,
                                            selection: FollowButtonTypeCTA) {

        ActionEventNameAndProperties.UnfollowModalButtonPressed(rkId,
                                                                selection.string,
                                                                privacyLevel.name).let { payload ->
            eventLogger.logEventExternal(payload.name, payload.properties)
        }
    }

    /**
     * Wrapped in fromAction so that nothing is logged until the result is subscribed. The second
     * property is the fixed text "N/A", and location is the value given at construction.
     */
    private fun logUnfollowModalViewEvent(rkId: Long): Completable {

        return Completable.fromAction {
            ViewEventNameAndProperties.UnfollowModalViewed(rkId,
                                                           "N/A",
                                                           location).let { payload ->
                eventLogger.logEventExternal(payload.name, payload.properties)
            }
        }
    }

    /**
     * Display is left entirely to the handler, and the returned Completable comes straight from
     * its show call.
     */
    override fun show(arguments: Bundle): Completable = unfollowModalHandler.show(arguments)
}
