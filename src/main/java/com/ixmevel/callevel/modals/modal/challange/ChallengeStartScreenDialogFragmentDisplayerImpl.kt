/*
 * Shows, checks and dismisses the challenge start-screen dialog through a FragmentManager, passing
 * the challenge between steps only by its id. buildArguments puts the id in a Bundle under
 * rk_challenge_key. show reads the id back, reloads the challenge from the persister and adds the
 * fragment under its TAG, which isDialogVisible and dismiss then rely on.
 */
package com.ixmevel.callevel.modals.modal.challange

import android.content.Context
import android.os.Bundle

import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager

import com.ixmevel.callevel.challenges.ChallengesFactory
import com.ixmevel.callevel.challenges.data.ChallengesPersister
import com.ixmevel.callevel.challenges.data.model.Challenge

import io.reactivex.Completable
import io.reactivex.Single

class ChallengeStartScreenDialogFragmentDisplayerImpl private constructor(
    private val fragmentManager: FragmentManager,
    private val challengesPersister: ChallengesPersister
) : ChallengeStartScreenDialogFragmentDisplayer {

    companion object {
        fun create(
            applicationContext: Context,
            fragmentManager: FragmentManager
        ): ChallengeStartScreenDialogFragmentDisplayer {
            return ChallengeStartScreenDialogFragmentDisplayerImpl(
                fragmentManager,
                ChallengesFactory.challengesPersister(applicationContext)
            )
        }
    }

    override fun buildArguments(challenge: Challenge): Single<Bundle> {
        // Only the id is stored, and show looks up the full challenge again, so this key must
        // match the one show reads.
        return Single.just(bundleOf(Pair("rk_challenge_key", challenge.challengeId)))
    }

    override fun isDialogVisible(): Single<Boolean> = Single.fromCallable {
        // A missing fragment gives null here, and null == true is false, so the result is false
        // rather than an error.
        fragmentManager.findFragmentByTag(ChallengeStartScreenDialogFragment.TAG)?.isVisible == true
    }

    override fun dismiss(): Completable {
        return Completable.fromAction {
            ChallengeStartScreenDialogFragment.dismissDialog(fragmentManager)
        }
    }

    override fun show(arguments: Bundle): Completable {
        return Completable.fromAction {
            val challengeId = arguments.getString("rk_challenge_key")
            // A Bundle without the key makes the action a no-op, and the Completable still
            // completes without showing anything.
            if (challengeId != null) {
                val fragment = ChallengeStartScreenDialogFragment.newInstance(
                    challengesPersister.getChallenge(challengeId)
                )
                fragment.show(fragmentManager, ChallengeStartScreenDialogFragment.TAG)
            }
        }
    }
}
