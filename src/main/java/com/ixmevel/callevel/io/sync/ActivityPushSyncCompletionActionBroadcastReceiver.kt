/*
 * Turns the local completed broadcast of ActivityPushSync into an Rx stream. Because the hooks sit
 * before share(), the receiver is registered when the first subscriber arrives and unregistered
 * when the last one disposes. A later subscriber registers it again. Instances come only from
 * newInstance, which uses the application context's LocalBroadcastManager.
 */
package com.ixmevel.callevel.io.sync

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.ixmevel.callevel.core.io.BaseLongRunningIOTask
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/**
 * Hears ActivityPushSync's completed broadcast. It is registered while [events] has subscribers
 * and unregistered when the last one goes.
 */
class ActivityPushSyncCompletionActionBroadcastReceiver private constructor(
    private val localBroadcastManager: LocalBroadcastManager
) : BroadcastReceiver(), ActivityPushSyncCompletionEventProvider {

    /**
     * A PublishSubject replays nothing, so a completion that arrives while nobody is subscribed is
     * lost.
     */
    private val completions = PublishSubject.create<Unit>()

    /**
     * With share() last, the register and unregister hooks run once per reference-counted cycle
     * rather than once per subscriber.
     */
    override val events: Observable<Unit> = completions
        .doOnSubscribe {
            // Listens only for the completed action that BaseLongRunningIOTask derives from the
            // ActivityPushSync class.
            localBroadcastManager.registerReceiver(
                this,
                IntentFilter(BaseLongRunningIOTask.getCompletedAction(ActivityPushSync::class.java))
            )
        }
        .doFinally { localBroadcastManager.unregisterReceiver(this) }
        .share()

    /**
     * The intent's webServiceResult extra is ignored, so a successful and a failed push emit the
     * same Unit.
     */
    override fun onReceive(context: Context, intent: Intent) {
        completions.onNext(Unit)
    }

    companion object {
        /**
         * Lets Java callers use newInstance without going through Companion.
         */
        @JvmStatic
        fun newInstance(context: Context): ActivityPushSyncCompletionActionBroadcastReceiver =
            ActivityPushSyncCompletionActionBroadcastReceiver(LocalBroadcastManager.getInstance(context.applicationContext))
    }
}
