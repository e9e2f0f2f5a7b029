package com.ixmevel.callevel.friends.add

import com.ixmevel.callevel.api.retrofit.WebServiceFactory
import com.ixmevel.callevel.core.network.response.WebServiceResponse
import com.ixmevel.callevel.api.retrofit.WebServiceUtil
import com.ixmevel.callevel.friends.data.model.Friend
import com.ixmevel.callevel.logging.log.LogUtil
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Action run when the user asks to remove a friend from [FindFriendsPresenter].
 *
 * [invoke] has 3 tasks.
 *  1. Remove a friend
 *  2. Validation Check
 *  3. Error Handling
 */
internal class RemoveFriendAction(private val presenter: FindFriendsPresenter, private val friend: Friend): () -> Unit {

    /**
     * Sends the remove request for the friend's rkId and hands the validated response to the presenter.
     */
    override fun invoke() {
        // The request runs on an IO thread. Because observeOn comes before flatMap, both the
        // validation and the presenter callback run on the main thread.
        WebServiceFactory.getRKWebService(presenter.activity.context)
                .removeFriend(friend.rkId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                // Validate the web result before passing it on
                .flatMap(WebServiceUtil.webResultValidationSingle())
                .subscribe({
                    // Only a response that got through validation reaches the presenter, along
                    // with the friend being removed.
                    value: WebServiceResponse -> presenter.handleRemoveFriendWebServiceResponse(value, friend)
                }, {
                    // An error from the request or from the validation step ends here. It is only
                    // logged, and the presenter is not told.
                    error: Throwable -> LogUtil.e(FindFriendsPresenter.TAG, "Unable to remove friend", error)
                }
        )
    }

}
