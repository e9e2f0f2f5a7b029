/*
 * Builds the tag-friends presenter and model from an Activity and its view. presenter() gives the
 * permission, rationale and Facebook helpers the view's update stream, and adds a follows
 * repository and a content resolver. model() then takes the presenter's friends, the view's search
 * query updates and the already tagged users, so a presenter must exist before its model.
 */
package com.ixmevel.callevel.friends.tag

import android.app.Activity

import com.ixmevel.callevel.friends.data.model.Friend
import com.ixmevel.callevel.users.FollowsFactory

object FriendTaggingFactory {

    /**
     * Static mapping from views to model
     */
    fun model(
            presenter: FriendTaggingContract.Presenter,
            view: FriendTaggingContract.View,
            taggedUsers: List<Friend>
    ): FriendTaggingContract.Model {
        return FriendTaggingModel(
                presenter.friends,
                view.searchQueryUpdates,
                taggedUsers
        )
    }

    /**
     * Static mapping from views to presenters
     */
    fun presenter(activity: Activity, view: FriendTaggingContract.View): FriendTaggingContract.Presenter {
        // Each of these three helpers receives the same view update stream.
        val permissionsAdapter = FriendTaggingPermissionsAdapter(activity, view.updates)
        val rationaleManager = FriendTaggingRationaleManager(activity, view.updates)
        val facebookApi = FacebookApiHolder(activity, view.updates)
        val repository = RKFollowsRepositoryWrapper(FollowsFactory.getRepository(activity.applicationContext))
        return FriendTaggingPresenter(
                facebookApi,
                repository,
                ContentResolverWrapper(activity.applicationContext.contentResolver),
                permissionsAdapter,
                rationaleManager
        )
    }
}
