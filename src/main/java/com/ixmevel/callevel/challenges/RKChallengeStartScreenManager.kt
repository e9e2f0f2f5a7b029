/*
 * Shows a start-screen challenge dialog inside a fragment. It reads the latest start-screen
 * challenge from the database on the IO scheduler and shows it on the main thread. If that read
 * fails, it registers a local broadcast receiver for the completed action of ChallengesPullSync
 * and tries again when that broadcast arrives. The host fragment's lifecycle drives cleanup on
 * pause, and child-fragment callbacks subscribe to each attached dialog so Accept or Close becomes
 * a Finished event on events. Owners call showIfRequired to start the flow and dispose when
 * finished.
 */
package com.ixmevel.callevel.challenges

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.ixmevel.callevel.core.io.BaseLongRunningIOTask
import com.ixmevel.callevel.core.util.BroadcastReceiverRegistrar
import com.ixmevel.callevel.database.managers.ChallengesManager
import com.ixmevel.callevel.io.sync.ChallengesPullSync
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.preference.RKPreferenceManager
import com.ixmevel.callevel.ui.base.BaseFragment
import com.jakewharton.rxrelay2.PublishRelay

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class RKChallengeStartScreenManager internal constructor(
    lifecycle: Observable<Lifecycle.Event>,
    private val fragmentManager: FragmentManager,
    private val rKChallengeStartScreenDialogFragmentWrapper: RKChallengeStartScreenDialogFragmentWrapperType,
    private val challengesManager: ChallengesManager,
    private val preferencesManager: RKPreferenceManager,
    private val localBroadcastManager: BroadcastReceiverRegistrar
) : RKChallengeStartScreenManagerType {

    /**
     * Holds the lifecycle subscription plus one subscription per attached dialog fragment, all
     * released together in dispose.
     */
    private val disposables = CompositeDisposable()
    private lateinit var fragmentLifecycleCallbacks: FragmentManager.FragmentLifecycleCallbacks
    /**
     * Holds the subscription of the most recent fetch so that pause and dispose can cancel it.
     */
    private var fetchDisposable: Disposable? = null
    /**
     * A relay never completes or errors, and subscribers only receive Finished events emitted
     * after they subscribe.
     */
    private val publishSubject: PublishRelay<RKChallengeStartScreenManagerEvent> = PublishRelay.create()

    private val challengeSyncCompletedBroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Get the challenge that should be shown on Start screen
            LogUtil.d(TAG, "Challenge Sync completed")
            // The receiver is removed before retrying; if the retry fails again, doOnError in the
            // fetch registers it anew.
            unregisterBroadcast()
            fetchLatestChallengeAndShowDialog()
        }
    }

    companion object {

        private const val TAG = "RKChallengeStartScreenManager"

        /**
         * Both the dialog wrapper and the lifecycle callbacks use the fragment's child fragment
         * manager, so the dialog the wrapper shows is attached where the callbacks can observe it.
         */
        fun create(
            applicationContext: Context,
            fragment: BaseFragment
        ): RKChallengeStartScreenManager {
            val localBroadcastManagerWrapper = object : BroadcastReceiverRegistrar {

                private val localBroadcastManager = LocalBroadcastManager.getInstance(applicationContext)

                override fun registerBroadcastReceiver(
                    receiver: BroadcastReceiver,
                    intentFilter: IntentFilter
                ) {
                    localBroadcastManager.registerReceiver(receiver, intentFilter)
                }

                override fun unregisterBroadcastReceiver(receiver: BroadcastReceiver) {
                    localBroadcastManager.unregisterReceiver(receiver)
                }
            }
            return RKChallengeStartScreenManager(
                fragment.lifecycle(),
                fragment.childFragmentManager,
                RKChallengeStartScreenDialogFragmentWrapper.create(fragment.childFragmentManager),
                ChallengesManager.getInstance(applicationContext),
                RKPreferenceManager.getInstance(applicationContext),
                localBroadcastManagerWrapper
            )
        }

    }

    init {
        // On ON_PAUSE the sync receiver is dropped and any pending fetch is cancelled, so a read
        // that finishes after pause does not show the dialog.
        disposables.add(lifecycle.subscribe({
            if (it == Lifecycle.Event.ON_PAUSE) {
                unregisterBroadcast()
                fetchDisposable?.dispose()
            }
        },
            { LogUtil.e(TAG, "Error in Fragment Lifecycle", it) }))

        fragmentLifecycleCallbacks = object : FragmentManager.FragmentLifecycleCallbacks() {

            override fun onFragmentAttached(fm: FragmentManager, f: Fragment, context: Context) {
                super.onFragmentAttached(fm, f, context)

                // Only RKChallengeStartScreenDialogFragment instances are wired up, and each
                // attach adds a subscription that stays until dispose clears it.
                if (f is RKChallengeStartScreenDialogFragment)
                    disposables.add(f.events.subscribe({
                        processDialogEvent(it)
                    }, {
                        LogUtil.e(TAG, it)
                    }))
            }

        }
        // Passing false limits the callbacks to fragments directly in this manager, not fragments
        // nested inside them.
        fragmentManager.registerFragmentLifecycleCallbacks(fragmentLifecycleCallbacks, false)
    }

    /**
     * On success the dialog is shown and the receiver removed; on error the receiver is registered
     * so the next completed sync triggers another attempt. The empty success consumer and logging
     * error consumer end the chain, keeping the error from reaching RxJava's global handler.
     */
    private fun fetchLatestChallengeAndShowDialog() {
        //Get the challenge that needs to be displayed from database
        fetchDisposable = challengesManager.latestStartScreenInterstitialChallenge
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSuccess { rkBaseChallenge ->
                showDialog(rkBaseChallenge)
                unregisterBroadcast()
            }
            .doOnError { registerBroadcast() }
            .subscribe({ }, { LogUtil.e(TAG, "Error getting challenges for start interstitial", it) })
    }

    private fun processDialogEvent(rKChallengeStartScreenDialogFragmentEvent: RKChallengeStartScreenDialogFragmentEvent) {
        // Both Accept and Close map to the same Finished event; any other dialog event is ignored.
        if (rKChallengeStartScreenDialogFragmentEvent is RKChallengeStartScreenDialogFragmentEvent.Accept ||
            rKChallengeStartScreenDialogFragmentEvent is RKChallengeStartScreenDialogFragmentEvent.Close)
            publishSubject.accept(RKChallengeStartScreenManagerEvent.Finished)
    }

    private fun registerBroadcast() {
        localBroadcastManager.registerBroadcastReceiver(
            challengeSyncCompletedBroadcastReceiver,
            IntentFilter(BaseLongRunningIOTask.getCompletedAction(ChallengesPullSync::class.java))
        )
    }

    private fun showDialog(rkBaseChallenge: RKBaseChallenge) {
        try {
            rKChallengeStartScreenDialogFragmentWrapper.showDialog(rkBaseChallenge)
            // The time is stored only if showDialog returns normally, because an exception skips
            // straight to the catch.
            preferencesManager.lastPromotionCallTime = System.currentTimeMillis()
        } catch (e: Exception) {
            LogUtil.e(TAG, "Error in showDialog", e)
        }

    }

    override fun dispose() {
        // clear disposes every held subscription but keeps the container usable, unlike
        // CompositeDisposable.dispose.
        disposables.clear()
        fetchDisposable?.dispose()
        fragmentManager.unregisterFragmentLifecycleCallbacks(fragmentLifecycleCallbacks)
    }

    override val events: Observable<RKChallengeStartScreenManagerEvent>
        get() = publishSubject

    override fun isDialogVisible(): Boolean =
        rKChallengeStartScreenDialogFragmentWrapper.isDialogVisible()

    /**
     * Depends only on visibility, so showIfRequired starts a fetch whenever no dialog is currently
     * showing.
     */
    override fun isRequiredToShowDialog(): Boolean =
        !isDialogVisible()

    private fun unregisterBroadcast() {
        localBroadcastManager.unregisterBroadcastReceiver(challengeSyncCompletedBroadcastReceiver)
    }

    override fun showIfRequired() {
        if (isRequiredToShowDialog())
            fetchLatestChallengeAndShowDialog()
    }
}
