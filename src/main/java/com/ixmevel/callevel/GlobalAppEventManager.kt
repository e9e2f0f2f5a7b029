/*
 * Turns local login and signup broadcasts into a stream of app events. A single shared instance is
 * created lazily by getInstance. It registers itself through a registrar backed by
 * LocalBroadcastManager on the application context. Each matching broadcast is mapped to
 * NewAccountCreated or UserLoggedIn and pushed to subscribers of events. Because events is backed
 * by a PublishSubject, subscribers see only events received after they subscribe.
 */
package com.ixmevel.callevel

import com.ixmevel.callevel.core.util.BroadcastReceiverRegistrar
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

class GlobalAppEventManager(registrar: BroadcastReceiverRegistrar) : BroadcastReceiver() {

    init {
        registrar.registerBroadcastReceiver(this, CalleVelIntentFilter("callevel.intent.action.loginSignup"))
    }

    private val eventSubject: PublishSubject<GlobalAppEvent> = PublishSubject.create()

    val events: Observable<GlobalAppEvent> = eventSubject

    override fun onReceive(context: Context?, intent: Intent?) {
        if (intent?.action == "callevel.intent.action.loginSignup") {
            // The new-account extra defaults to false, so a broadcast without it counts as a plain
            // login.
            val event = if (intent.getBooleanExtra("callevel.intent.extra.loginSignupIsNewAccount", false)) {
                GlobalAppEvent.NewAccountCreated
            } else {
                GlobalAppEvent.UserLoggedIn
            }
            eventSubject.onNext(event)
        }
    }

    companion object {
        private var instance: GlobalAppEventManager? = null

        /**
         * Returns the cached instance when one exists; otherwise it builds one, which registers
         * itself as a receiver during construction, and caches it.
         */
        fun getInstance(context: Context): GlobalAppEventManager {
            instance?.let {
                return it
            }

            val registrar = object : BroadcastReceiverRegistrar {
                // Uses the application context so the held manager is not tied to the caller's own
                // context.
                private val localBroadcastManager =
                    LocalBroadcastManager.getInstance(context.applicationContext)

                override fun registerBroadcastReceiver(receiver: BroadcastReceiver, intentFilter: IntentFilter) {
                    localBroadcastManager.registerReceiver(receiver, intentFilter)
                }

                override fun unregisterBroadcastReceiver(receiver: BroadcastReceiver) {
                    localBroadcastManager.unregisterReceiver(receiver)
                }
            }

            return GlobalAppEventManager(registrar).also {
                instance = it
            }
        }
    }
}
