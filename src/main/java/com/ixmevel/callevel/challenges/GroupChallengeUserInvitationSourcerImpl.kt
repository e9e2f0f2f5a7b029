/*
 * Opens the find-users screen for a group challenge and relays its outcome to subscribers as a
 * stream of Result values. findUsers builds the launch intent from the challenge id and the
 * remaining invite count, then starts it through a launcher registered on the given activity. The
 * launcher's callback turns the returned activity result into Contacts or Canceled and pushes it
 * onto the shared subject, which inviteResult exposes.
 */
package com.ixmevel.callevel.challenges

import android.app.Activity
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import com.ixmevel.callevel.challenges.util.GroupChallengeUserInvitationSourcer
import com.ixmevel.callevel.challenges.util.GroupChallengeUserInvitationSourcer.Result
import com.ixmevel.callevel.friends.FriendsModule
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/**
 * Class to handle [GroupChallengeUserInvitationSourcer] and its activity results.
 */
class GroupChallengeUserInvitationSourcerImpl(
    private val activity: AppCompatActivity
) : GroupChallengeUserInvitationSourcer {

    /**
     * A PublishSubject delivers only results emitted after a subscriber attaches, so subscribe to
     * inviteResult before calling findUsers.
     */
    private val singleSubject: PublishSubject<Result> = PublishSubject.create<Result>()

    /**
     * Registered while the object is constructed, because AndroidX requires registration before
     * the activity is started. Result codes other than OK and CANCELED emit nothing.
     */
    private val findUsersResultLauncher: ActivityResultLauncher<Intent> =
        activity.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { activityResult ->
            if (activityResult == null) {
                singleSubject.onNext(Result.Canceled)
                return@registerForActivityResult
            }
            when (activityResult.resultCode) {
                Activity.RESULT_OK -> {
                    val userIds = activityResult.data?.getLongArrayExtra("users")!!.toList()
                    val emails = activityResult.data?.getStringArrayExtra("emails")!!.toList()
                    singleSubject.onNext(Result.Contacts(userIds, emails))
                }
                Activity.RESULT_CANCELED -> singleSubject.onNext(Result.Canceled)
            }
        }

    override fun findUsers(challengeId: String, remainingInvites: Int?) {
        val intent = FriendsModule.getFindUsersLaunchIntentForGroupChallengeInvites(activity, challengeId, remainingInvites)
        findUsersResultLauncher.launch(intent)
    }

    override val inviteResult: Observable<Result> = singleSubject

    companion object {
        @JvmStatic
        fun newInstance(activity: AppCompatActivity): GroupChallengeUserInvitationSourcer {
            return GroupChallengeUserInvitationSourcerImpl(activity)
        }
    }
}
