/*
 * Shows an invitation screen for a group challenge and, when the user accepts, loads that
 * challenge and asks ChallengesManager to join it. Joining runs as a background task, and its uuid
 * is kept in pushedTaskUuid. A local broadcast receiver, registered only between onResume and
 * onPause, uses that uuid to pick out the completion broadcast for this task. On success the
 * progress dialog closes and the challenge detail screen opens; a load error or any other
 * completion status shows an error dialog whose retry repeats the fetch and join.
 */
package com.ixmevel.callevel.challenges.groupChallenges

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.MenuItem

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.ixmevel.callevel.RKTransitionIntentUtils
import com.ixmevel.callevel.challenges.RKBaseChallenge
import com.ixmevel.callevel.ui.base.BaseRKInfoActivity
import com.ixmevel.callevel.core.io.BaseLongRunningIOTask
import com.ixmevel.callevel.core.extensions.addTo
import com.ixmevel.callevel.database.managers.ChallengesManager
import com.ixmevel.callevel.io.sync.ChallengePushEvents
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.ui.RKAlertDialogBuilder
import com.ixmevel.callevel.dialog.RKProgressDialog
import com.google.common.base.Optional

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class RKGroupChallengeAcceptActivity : BaseRKInfoActivity() {

    private var progressDialog: RKProgressDialog? = null
    private var challengeId: String? = null
    private var challenge: RKBaseChallenge? = null
    private var pushedTaskUuid: String? = null

    /**
     * Reacts only to broadcasts whose taskUuid extra equals the uuid stored by joinChallenge, so
     * completions of other ChallengePushEvents tasks are ignored.
     */
    private val challengePushReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.hasExtra("taskUuid") &&
                    intent.getStringExtra("taskUuid") == pushedTaskUuid) {
                // Only the COMPLETED status name counts as success; every other status clears the
                // cached challenge and offers a retry.
                if (intent.getStringExtra("completedStatus") == BaseLongRunningIOTask.CompletedStatus.COMPLETED.name) {
                    stopLoadingIndicator()
                    openChallengeDetailsPage()
                    // Clearing the uuid after navigating means any later broadcast for the same
                    // task no longer matches.
                    pushedTaskUuid = null
                } else {
                    challenge = null
                    showErrorDialog()
                }
            }
        }
    }

    override fun getTitleResource(): Int {
        return R.string.groupChallenge_accept_invite_title
    }

    override fun getMessageResource(): Int {
        // Zero here because setMessage fills the message view from the subtitle extra instead of a
        // resource.
        return 0
    }

    override fun getImageResource(): Int {
        return R.drawable.ic_start_group_illustration
    }

    override fun getViewEventName(): Optional<String> {
        return Optional.of("Group Challenge Invite")
    }

    override fun getAcceptResource(): Int {
        return R.string.global_join_now
    }

    override fun getRejectResource(): Int {
        return R.string.onboarding_rkGo_introduction_not_now
    }

    override fun onAcceptButtonClick() {
        putAnalyticsAttribute("Button Clicked", "Join Now")
        fetchChallengeAndJoin()
    }

    override fun onRejectButtonClick() {
        putAnalyticsAttribute("Button Clicked", "Not Right Now")
        super.onRejectButtonClick()
        applyExitTransition()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val referralSource = intent.getStringExtra(REFERRAL_SOURCE_EXTRA)
        if (null != referralSource) {
            putAnalyticsAttribute("Referral Source", referralSource)
        }
        // Stays null if the launching intent lacked the extra; it is passed on unchanged to the
        // manager calls.
        challengeId = intent.getStringExtra(CHALLENGE_ID_EXTRA)
    }

    override fun onResume() {
        super.onResume()

        // Registering only while resumed means a completion broadcast sent while this screen is
        // paused does not reach the receiver.
        val filter = IntentFilter(BaseLongRunningIOTask.getCompletedAction(ChallengePushEvents::class.java))
        LocalBroadcastManager.getInstance(this).registerReceiver(challengePushReceiver, filter)

    }

    override fun onPause() {
        super.onPause()

        LocalBroadcastManager.getInstance(this).unregisterReceiver(challengePushReceiver)

    }

    /**
     * Tries the locally stored challenge first; switchIfEmpty calls pullChallengeWithId only when
     * the local source completes without emitting. Results are delivered on the main thread, so
     * joinChallenge and showErrorDialog can touch views, and the subscription is added to
     * autoDisposable.
     */
    private fun fetchChallengeAndJoin() {
        val challengesManager = ChallengesManager.getInstance(this)
        challengesManager.getChallengeObservableForId(challengeId).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .switchIfEmpty(challengesManager.pullChallengeWithId(challengeId))
                .subscribe({
                    joinChallenge(it)
                }, {
                    LogUtil.e("RKGroupChallengeAcceptActivity", "", it)
                    showErrorDialog()
                }).addTo(autoDisposable)
    }

    /**
     * When joinChallenge returns null, no uuid, challenge or progress dialog is set, so the screen
     * simply stays as it was. The uuid is stored here so the receiver can match this task's
     * completion.
     */
    private fun joinChallenge(challenge: RKBaseChallenge) {
        val joinTask = ChallengesManager.getInstance(this).joinChallenge(challenge, "Group Challenge List Join")
        if (null != joinTask) {
            pushedTaskUuid = joinTask.taskUuid.toString()
            this.challenge = challenge
            progressDialog = RKProgressDialog.show(this, R.string.groupChallenge_joiningChallenge)
        }
    }

    private fun openChallengeDetailsPage() {
        // challenge!! depends on joinChallenge having set challenge together with pushedTaskUuid
        // before the matching broadcast arrives.
        startActivity(RKGroupChallengeActivity.getStartingIntent(this, challenge!!, "Challenge Acceptance"))
        finish()
    }

    /**
     * Closes any open progress dialog first so the alert is not left behind it; "Try again"
     * restarts the whole fetch-then-join sequence.
     */
    private fun showErrorDialog() {
        stopLoadingIndicator()
        RKAlertDialogBuilder(this)
                .setMessage(R.string.groupChallenge_joiningChallengeFailed)
                .setNegativeButton(R.string.global_cancel) { dialog, _ -> dialog.dismiss() }
                .setPositiveButton(R.string.global_try_again) { dialog, _ ->
                    fetchChallengeAndJoin()
                    dialog.dismiss()
                }
                .show()
    }

    /**
     * progressDialog is null until a join task has started, and it is dismissed only while it is
     * still showing.
     */
    private fun stopLoadingIndicator() {
        progressDialog?.let {
            if (it.isShowing) {
                it.dismiss()
            }
        }
    }

    override fun setMessage() {
        messageView.text = intent.getStringExtra(SUBTITLE_EXTRA)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            putAnalyticsAttribute("Button Clicked", "Back")
        }
        return super.onOptionsItemSelected(item)
    }

    companion object {

        private const val SUBTITLE_EXTRA = "subtitleExtra"
        private const val CHALLENGE_ID_EXTRA = "challengeExtra"
        private const val REFERRAL_SOURCE_EXTRA = "referralSourceExtra"

        /**
         * All three extras are read back by this activity: the subtitle in setMessage, and the id
         * and referral source in onCreate. The modal transition flags pair with the exit
         * transition applied on reject.
         */
        fun getStartingIntent(context: Context, subtitle: String, challengeId: String, referralSource: String): Intent {
            val intent = Intent(context, RKGroupChallengeAcceptActivity::class.java)
            intent.putExtra(SUBTITLE_EXTRA, subtitle)
            intent.putExtra(CHALLENGE_ID_EXTRA, challengeId)
            intent.putExtra(REFERRAL_SOURCE_EXTRA, referralSource)
            RKTransitionIntentUtils.setUsesModalTransitionFlags(intent)
            return intent
        }
    }
}
