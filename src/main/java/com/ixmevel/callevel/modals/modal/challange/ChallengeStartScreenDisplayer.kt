/*
 * Decides whether to show a challenge start interstitial and shows it. `buildDialog` first applies
 * a gate: a new user's first check is refused, and otherwise 150 seconds must have passed since
 * the last promotion. It then fetches the latest challenge and turns it into dialog arguments. If
 * that fetch fails, a local receiver waits for the challenge pull sync to finish, then fetches
 * again and shows the dialog directly. A successful show saves a timestamp that the gate reads
 * next time.
 */
package com.ixmevel.callevel.modals.modal.challange

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle

import androidx.fragment.app.FragmentManager
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.lifecycle.Lifecycle

import com.ixmevel.callevel.challenges.data.model.Challenge
import com.ixmevel.callevel.core.io.BaseLongRunningIOTask
import com.ixmevel.callevel.core.util.BroadcastReceiverRegistrar
import com.ixmevel.callevel.core.util.RxUtils
import com.ixmevel.callevel.io.sync.ChallengesPullSync
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.preference.RKPreferenceManager
import com.ixmevel.callevel.ui.modals.BaseModalDisplayer
import com.ixmevel.callevel.ui.modals.ModalDismissActionMode
import com.ixmevel.callevel.ui.modals.ModalDisplayer
import com.ixmevel.callevel.ui.modals.ModalEvent
import com.ixmevel.callevel.ui.modals.ModalType

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * 150 * 1000 ms is 150 seconds, compared against elapsed wall-clock milliseconds.
 */
private const val MIN_TIME_INBETWEEN_NOTIFICATION_AND_DIALOG: Long = 150 * 1000

class ChallengeStartScreenDisplayer(
    fragmentManager: FragmentManager,
    lifecycleObserver: Observable<Lifecycle.Event>,
    internal val challengeStartScreenDialogFragmentDisplayer: ChallengeStartScreenDialogFragmentDisplayer,
    private val challengeInterstitialProvider: ChallengeInterstitialProvider,
    private val preferencesManager: RKPreferenceManager,
    private val localBroadcastManager: BroadcastReceiverRegistrar,
    override val type: ModalType = ModalType.CHALLENGE_START_SCREEN
) : BaseModalDisplayer(fragmentManager, lifecycleObserver, type) {


    /**
     * Wraps the fetched challenge so the `flatMap` in `buildDialog` can branch on a `when` over
     * two cases instead of a nullable value.
     */
    private sealed interface LatestStartScreenInterstitialChallengeResult {
        object None : LatestStartScreenInterstitialChallengeResult
        data class Present(val challenge: Challenge) : LatestStartScreenInterstitialChallengeResult
    }

    /**
     * Unregisters itself before refetching so later sync broadcasts do not trigger another fetch.
     * This path skips `buildDialog` and its gate and calls `show` directly.
     */
    private val challengeSyncCompletedBroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            LogUtil.d(TAG_LOG, "Challenge Sync completed")
            unregisterBroadcast()
            fetchLatestChallengeAndShowDialog()
        }
    }

    /**
     * `take(1)` ends the subscription after the first `ON_DESTROY`, so a waiting receiver is
     * removed when the owner is destroyed. Errors are only logged.
     */
    init {
        lifecycleObserver
            .filter { it == Lifecycle.Event.ON_DESTROY }
            .take(1)
            .subscribe({ unregisterBroadcast() }, { LogUtil.d(TAG_LOG, "Error observing lifecycle") })
    }

    companion object {
        private val TAG_LOG = ChallengeStartScreenDisplayer::class.java.simpleName

        fun newInstance(
            applicationContext: Context,
            fragmentManager: FragmentManager,
            lifecycle: Observable<Lifecycle.Event>
        ) = ChallengeStartScreenDisplayer(
            fragmentManager,
            lifecycle,
            ChallengeStartScreenDialogFragmentDisplayerImpl.create(applicationContext, fragmentManager),
            ChallengeInterstitialProviderImpl.newInstance(applicationContext),
            RKPreferenceManager.getInstance(applicationContext),
            object : BroadcastReceiverRegistrar {
                // Resolved once per registrar, so register and unregister act on the same manager
                // instance.
                private val localBroadcastManager = LocalBroadcastManager.getInstance(applicationContext)

                override fun registerBroadcastReceiver(receiver: BroadcastReceiver, intentFilter: IntentFilter) {
                    localBroadcastManager.registerReceiver(receiver, intentFilter)
                }

                override fun unregisterBroadcastReceiver(receiver: BroadcastReceiver) {
                    localBroadcastManager.unregisterReceiver(receiver)
                }
            }
        )
    }

    /**
     * Reading the flag has a side effect: a new user is marked not-new and gets false on this
     * call. Example: first call with `isNewUser` true returns false and clears the flag; the next
     * call returns the result of the time check.
     */
    private fun allowChallengeDialog() =
        preferencesManager.isNewUser
            .also { newUser -> if (newUser) preferencesManager.setIsNewUser(false) }
            .let { newUser -> !newUser && hasPassedMinimumTimeBetweenAppMessageAndChallengeDialogs() }

    /**
     * `Dismissed(CONTINUE_WITH_NEXT)` is emitted only after the dismissal completes. Errors are
     * logged.
     */
    private fun close() {
        challengeStartScreenDialogFragmentDisplayer.dismiss()
            .doOnComplete { publishSubject.onNext(ModalEvent.Dismissed(ModalDismissActionMode.CONTINUE_WITH_NEXT)) }
            .subscribe(RxUtils.LogErrorObserver<Any>(TAG_LOG, "Error in close"))
    }


    /**
     * The fetch runs on the io scheduler and its result is handled on the main thread, where the
     * fragment work happens. A failure re-registers the receiver, so the next completed sync
     * retries.
     */
    private fun fetchLatestChallengeAndShowDialog() {
        challengeInterstitialProvider.getLatestChallengeInterstitial()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSuccess { challenge ->
                challengeStartScreenDialogFragmentDisplayer.buildArguments(challenge)
                    .flatMapCompletable { show(it) }
                    .subscribe(RxUtils.LogErrorObserver<Any>(TAG_LOG, "Error showing challenge start interstitial"))

                // Removes the receiver once a challenge is found, so later syncs do not show it
                // again.
                unregisterBroadcast()
            }
            .doOnError { registerBroadcast() }
            .subscribe(RxUtils.LogErrorObserver<Any>(TAG_LOG, "Error getting challenges for start interstitial"))
    }

    private fun hasPassedMinimumTimeBetweenAppMessageAndChallengeDialogs(): Boolean {
        // Example: a promotion shown 100,000 ms ago gives 100000 > 150000, which is false; one
        // shown 200,000 ms ago gives true.
        val timeDiff = (System.currentTimeMillis() - preferencesManager.lastPromotionCallTime)
        return timeDiff > MIN_TIME_INBETWEEN_NOTIFICATION_AND_DIALOG
    }

    private fun mapChallengeToResult(challenge: Challenge?): LatestStartScreenInterstitialChallengeResult =
        if (challenge != null) {
            LatestStartScreenInterstitialChallengeResult.Present(challenge)
        } else {
            LatestStartScreenInterstitialChallengeResult.None
        }

    private fun registerBroadcast() {
        localBroadcastManager.registerBroadcastReceiver(
            challengeSyncCompletedBroadcastReceiver,
            IntentFilter(BaseLongRunningIOTask.getCompletedAction(ChallengesPullSync::class.java))
        )
    }

    internal fun unregisterBroadcast() {
        localBroadcastManager.unregisterBroadcastReceiver(challengeSyncCompletedBroadcastReceiver)
    }

    /**
     * A failed fetch yields `DoNotShow` for this pass, but it also registers the receiver, so the
     * dialog can still appear after the next sync. A found challenge unregisters any receiver left
     * from an earlier failure.
     */
    override fun buildDialog(): Single<ModalDisplayer.BuildResult> =
        if (allowChallengeDialog()) {
            challengeInterstitialProvider.getLatestChallengeInterstitial()
                .doOnError { registerBroadcast() }
                .map { mapChallengeToResult(it) }
                .onErrorReturnItem(mapChallengeToResult(null))
                .flatMap {
                    when (it) {
                        LatestStartScreenInterstitialChallengeResult.None -> Single.just(ModalDisplayer.BuildResult.DoNotShow)
                        is LatestStartScreenInterstitialChallengeResult.Present -> {
                            unregisterBroadcast()
                            challengeStartScreenDialogFragmentDisplayer.buildArguments(it.challenge)
                                .map { arguments -> ModalDisplayer.BuildResult.Show(type, arguments) }
                        }
                    }
                }
        } else {
            Single.just(ModalDisplayer.BuildResult.DoNotShow)
        }

    /**
     * Accept and Close are both handled by dismissing. Other custom events are ignored.
     */
    override fun processCustomDialogEvent(event: ModalEvent.CustomModalEvent) {
        when (event) {
            is ChallengeStartScreenDialogFragmentEvent.Accept,
            is ChallengeStartScreenDialogFragmentEvent.Close -> close()
        }
    }

    /**
     * The timestamp is saved only on completion. After that, `buildDialog` returns `DoNotShow` for
     * the next 150 seconds.
     */
    override fun show(arguments: Bundle): Completable =
        challengeStartScreenDialogFragmentDisplayer.show(arguments)
            .doOnComplete { preferencesManager.lastPromotionCallTime = System.currentTimeMillis() }
}
