/*
 * Shows an invitation screen for a group challenge and, when the user accepts, fetches and joins
 * it through the enroller on an IO thread while a progress dialog is shown. If the user is already
 * enrolled, the group challenge screen opens at once. A new join instead waits for the sync
 * scheduler's status flow, collected from onCreate, to report COMPLETED. The challenge id is read
 * from the intent in onCreate and shared by the join and navigation steps, and both do nothing
 * without it. A failed join or a sync ERROR dismisses the progress dialog and offers a retry
 * dialog.
 */
package com.ixmevel.callevel.challenges.ui.groupChallenges

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.annotation.VisibleForTesting
import androidx.lifecycle.lifecycleScope
import com.ixmevel.callevel.challenges.ChallengesFactory
import com.ixmevel.callevel.challenges.groupChallenges.RKGroupChallengeActivity
import com.ixmevel.callevel.challenges.R
import com.ixmevel.callevel.challenges.data.ChallengeEnroller
import com.ixmevel.callevel.challenges.data.sync.ChallengesDataSyncState
import com.ixmevel.callevel.challenges.util.ChallengeViewUtilsImpl
import com.ixmevel.callevel.core.extensions.addTo
import com.ixmevel.callevel.logging.log.logE
import com.ixmevel.callevel.logging.log.logI
import com.ixmevel.callevel.ui.RKAlertDialogBuilder
import com.ixmevel.callevel.ui.base.BaseRKInfoActivity
import com.ixmevel.callevel.dialog.RKProgressDialog
import com.google.common.base.Optional
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class GroupChallengeAcceptActivity : BaseRKInfoActivity() {

    private var challengeId: String? = null
    private var progressDialog: RKProgressDialog? = null

    /**
     * Created lazily on first use; onCreate touches it first when it subscribes to the sync
     * status.
     */
    private val challengesEventDataSyncScheduler by lazy { ChallengesFactory.challengesEventDataSyncScheduler(this) }
    private val challengeEnroller by lazy { ChallengesFactory.challengeEnroller(this) }

    companion object {
        private const val SUBTITLE_EXTRA = "subtitleExtra"
        private const val CHALLENGE_ID_EXTRA = "challengeExtra"
        private const val REFERRAL_SOURCE_EXTRA = "referralSourceExtra"

        // Analytic strings
        private const val BUTTON_CLICKED_ANALYTIC = "Button Clicked"
        private const val REFERRAL_SOURCE_ANALYTIC = "Referral Source"
        private const val CHALLENGE_LIST_JOIN_SOURCE = "Group Challenge List Join"

        /**
         * All three extras are read back by this activity: the subtitle in setMessage, and the
         * challenge id and referral source in onCreate.
         */
        fun getStartingIntent(
            context: Context,
            subtitle: String,
            challengeId: String,
            referralSource: String
        ): Intent {
            val intent = Intent(context, GroupChallengeAcceptActivity::class.java)
            intent.putExtra(SUBTITLE_EXTRA, subtitle)
            intent.putExtra(CHALLENGE_ID_EXTRA, challengeId)
            intent.putExtra(REFERRAL_SOURCE_EXTRA, referralSource)

            ChallengeViewUtilsImpl.setUsesModalTransitionFlags(intent)
            return intent
        }
    }

    override fun onAcceptButtonClick() {
        putAnalyticsAttribute(BUTTON_CLICKED_ANALYTIC, "Join Now")
        fetchChallengeAndJoin()
    }

    private fun fetchChallengeAndJoin(){
        // With no challenge id from the intent, accepting does nothing: no request, no dialog.
        challengeId?.let { challengeId ->
            challengeEnroller.fetchAndJoinChallenge(
                challengeId = challengeId,
                joinSource = CHALLENGE_LIST_JOIN_SOURCE,
            )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { showLoadingIndicator() }
                .subscribe( { result ->
                    when (result) {
                        is ChallengeEnroller.Result.AlreadyEnrolled -> {
                            // No server sync is pending in this case, so the dialog is closed here
                            // and navigation happens at once instead of waiting for
                            // handleSyncState.
                            stopLoadingIndicator()
                            openGroupDetailsScreen()
                        }
                        is ChallengeEnroller.Result.JoinedAndSyncingToServer -> {
                            // The progress dialog stays up here; openGroupDetailsScreen uses this
                            // id later, when handleSyncState sees COMPLETED.
                            this.challengeId = result.challenge.challengeId
                            logI("challenge joined, syncing to server in background")
                        }
                    }}, { error ->
                    logE("error in fetchAndJoinChallenge() subscription", error)
                    // showErrorDialog dismisses the progress dialog before showing the retry
                    // prompt.
                    showErrorDialog()
                }
                ).addTo(autoDisposable)
        }
    }

    /**
     * Runs for every status value collected from the scheduler. IDLE and SYNCING leave any
     * progress dialog showing, COMPLETED navigates, and ERROR offers a retry.
     */
    @VisibleForTesting
    internal fun handleSyncState(syncState: ChallengesDataSyncState) {
        when (syncState) {
            ChallengesDataSyncState.IDLE, ChallengesDataSyncState.SYNCING -> Unit
            ChallengesDataSyncState.COMPLETED -> {
                stopLoadingIndicator()
                openGroupDetailsScreen()
            }
            ChallengesDataSyncState.ERROR -> showErrorDialog()
        }
    }

    private fun openGroupDetailsScreen() {
        // Finishing after startActivity removes the invite screen, so back does not return to it.
        challengeId?.let { challengeId ->
            val intent = RKGroupChallengeActivity.getStartingIntent(
                context = this,
                challengeId = challengeId,
                referralSource = "Challenge Acceptance"
            )
            startActivity(intent)
            finish()
        }
    }

    private fun showErrorDialog() {
        stopLoadingIndicator()
        RKAlertDialogBuilder(this)
            .setMessage(R.string.groupChallenge_joiningChallengeFailed)
            .setNegativeButton(R.string.global_cancel) { dialog, _ ->
                dialog.dismiss()
            }
            .setPositiveButton(R.string.global_try_again) { dialog, _ ->
                fetchChallengeAndJoin()
                // Retry repeats the whole fetch-and-join, including showing the progress dialog
                // again.
                dialog.dismiss()
            }
            .show()
    }

    private fun showLoadingIndicator() {
        // doOnSubscribe runs on whichever thread calls subscribe, so the dialog is posted to the
        // UI thread explicitly.
        runOnUiThread {
            progressDialog = RKProgressDialog.show(this, R.string.groupChallenge_joiningChallenge)
        }
    }

    private fun stopLoadingIndicator() {
        // Does nothing when no dialog was created or it is already hidden, so the success, sync
        // and error paths can all call it.
        progressDialog?.let { dialog ->
            if (dialog.isShowing) {
                dialog.dismiss()
            }
        }
    }

    /**
     * Scoping of this flow is safe b/c only lives for the lifecycle of this Activity.
     */
    private fun subscribeToChallengesEventDataSyncState() {
        // The coroutine is cancelled with the activity's lifecycle; collectLatest drops handling
        // of an older status if a newer one arrives first.
        this.lifecycleScope.launch {
            challengesEventDataSyncScheduler.syncStatus.collectLatest {
                handleSyncState(it)
            }
        }
    }

    override fun onRejectButtonClick() {
        putAnalyticsAttribute(BUTTON_CLICKED_ANALYTIC, "Not Right Now")
        // The parent handles the rejection, then the exit transition is applied.
        super.onRejectButtonClick()
        applyExitTransition()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Only the toolbar home button is recorded as "Back"; handling still falls through to the
        // parent.
        if (item.itemId == android.R.id.home) {
            putAnalyticsAttribute(BUTTON_CLICKED_ANALYTIC, "Back")
        }

        return super.onOptionsItemSelected(item)
    }

    override fun setMessage() {
        // The message text comes from the subtitle extra, not from getMessageResource, which
        // returns 0.
        messageView.text = intent.getStringExtra(SUBTITLE_EXTRA)
    }

    override fun getTitleResource(): Int {
        return R.string.groupChallenge_accept_invite_title
    }

    @DrawableRes
    override fun getImageResource(): Int {
        return R.drawable.ic_start_group_illustration
    }

    @StringRes
    override fun getMessageResource(): Int {
        return 0
    }

    @StringRes
    override fun getAcceptResource(): Int {
        return R.string.global_join_now
    }

    @StringRes
    override fun getRejectResource(): Int {
        return R.string.onboarding_rkGo_introduction_not_now
    }

    override fun getViewEventName(): Optional<String> {
        return Optional.of("Group Challenge Invite")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The referral source is recorded only when the launching intent carried one.
        intent.getStringExtra(REFERRAL_SOURCE_EXTRA)?.let { referralSource ->
            putAnalyticsAttribute(REFERRAL_SOURCE_ANALYTIC, referralSource)
        }

        // The id is stored before the sync subscription starts, so a COMPLETED status has an id to
        // navigate with.
        challengeId = intent.getStringExtra(CHALLENGE_ID_EXTRA)
        subscribeToChallengesEventDataSyncState()
    }
}
