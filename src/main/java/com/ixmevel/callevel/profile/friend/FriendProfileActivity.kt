/*
 * Shows a friend's profile by reading the launch extras and wiring the view model to a
 * PublishSubject of view events plus its services. It then announces creation and destruction
 * through that subject, so the view model gets its input as events rather than direct calls.
 */
package com.ixmevel.callevel.profile.friend

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.activity.viewModels

import com.ixmevel.callevel.api.retrofit.WebServiceFactory
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.trips.TripDataStoreImpl
import com.ixmevel.callevel.ui.base.BaseActivity
import com.ixmevel.callevel.users.FollowsFactory

import io.reactivex.subjects.PublishSubject

class FriendProfileActivity : BaseActivity() {

    private val viewEventSubject: PublishSubject<FriendProfileViewEvent> = PublishSubject.create()
    private val viewModel: FriendProfileViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.friends_profile_activity)
        requestProfile()
    }

    override fun onDestroy() {
        super.onDestroy()

        // Sends ViewDestroyed over the same stream that carried ViewCreated, so teardown reaches
        // the view model as an event.
        viewEventSubject.onNext(FriendProfileViewEvent.ViewDestroyed)
    }

    private fun requestProfile() {
        // A missing userId extra yields -1. The flags default to false and the invite count to 0,
        // and that is what an intent from showFriendsProfile carries, since it sets only userId.
        val userId = intent.getLongExtra(USER_ID_KEY, -1)
        val requestSuggested = intent.getBooleanExtra("requestSuggested", false)
        val inGroupChallengeInviteFlow = intent.getBooleanExtra("inGroupChallengeInviteFlow", false)
        val remainingChallengeInvites = intent.getIntExtra("remainingChallengeInvites", 0)
        val isInvited = intent.getBooleanExtra("isInvited", false)

        val followsRepository = FollowsFactory.getRepository(this)
        val eventLogger = EventLoggerFactory.getEventLogger()

        // init runs before ViewCreated is emitted. A PublishSubject does not replay, so an event
        // reaches only subscribers already attached when onNext is called.
        viewModel.init(
            viewEventSubject,
            WebServiceFactory.getRKWebService(applicationContext),
            TripDataStoreImpl.getInstance(),
            followsRepository,
            eventLogger
        )

        viewEventSubject.onNext(
            FriendProfileViewEvent.ViewCreated(
                userId,
                requestSuggested,
                inGroupChallengeInviteFlow,
                remainingChallengeInvites,
                isInvited
            )
        )
    }

    companion object {
        private const val USER_ID_KEY = "userId"

        /**
         * Despite its name, this builds and returns the Intent without starting it, so the caller
         * must pass it to startActivity.
         */
        fun showFriendsProfile(userId: Long, context: Context): Intent {
            return Intent(context, com.ixmevel.callevel.profile.friend.FriendProfileActivity::class.java).apply {
                putExtra(USER_ID_KEY, userId)
            }
        }
    }
}
