/*
 * Turns login/signup local broadcasts and logout bus events into a single stream of GlobalAppEvent
 * values. The constructor registers this receiver for the loginSignup action and binds itself as
 * the logout listener's holder. From then on, onReceive and onLoggedOut both push into one
 * PublishSubject, which is exposed as events. Subscribers see only events emitted after they
 * subscribe, since a PublishSubject keeps no history.
 */
package com.ixmevel.callevel.core.globalEvent

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.ixmevel.callevel.core.intent.CalleVelIntentFilter
import com.ixmevel.callevel.core.util.BroadcastReceiverRegistrar

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/**
 * A singleton that collects various application wide events and makes them available to interested subscribers.
 */
class GlobalAppEventBroadcaster(
    registrar: BroadcastReceiverRegistrar,
    logoutEventListener: LogoutEventListenerType
) : BroadcastReceiver(), LogoutEventListenerHolder {

    companion object {
        /**
         * Set on the first getInstance call and returned by every later call for the life of the
         * process.
         */
        private var instance: GlobalAppEventBroadcaster? = null

        /**
         * Create a new [GlobalAppEventBroadcaster] or return an existing one.
         */
        @JvmStatic
        fun getInstance(context: Context): GlobalAppEventBroadcaster = instance ?: run {

            val registrar = object : BroadcastReceiverRegistrar {
                // The application context is used so the LocalBroadcastManager is not tied to the
                // caller's Activity lifecycle.
                val localBroadcastManager = LocalBroadcastManager.getInstance(context.applicationContext)
                override fun registerBroadcastReceiver(receiver: BroadcastReceiver, intentFilter: IntentFilter) {
                    localBroadcastManager.registerReceiver(receiver, intentFilter)
                }

                override fun unregisterBroadcastReceiver(receiver: BroadcastReceiver) {
                    localBroadcastManager.unregisterReceiver(receiver)
                }

            }

            val logoutEventListener = LogoutEventListener.newInstance()
            val newInstance = GlobalAppEventBroadcaster(registrar, logoutEventListener)
            instance = newInstance
            newInstance
        }
    }

    private val eventSubject: PublishSubject<GlobalAppEvent>

    /**
     * An observable of [GlobalAppEvent]s that can be subscribed to.
     */
    val events: Observable<GlobalAppEvent>

    init {
        // Start listening for CalleVel intents.
        registrar.registerBroadcastReceiver(this, CalleVelIntentFilter("callevel.intent.action.loginSignup"))

        // The holder is bound before listening starts so logout events reach onLoggedOut;
        // listenForLogoutEvent logs a warning if no holder is bound.
        logoutEventListener.bindHolder(this)
        logoutEventListener.listenForLogoutEvent()

        eventSubject = PublishSubject.create()
        events = eventSubject

    }

    /* LogoutEventListenerHolder implementation */

    override fun onLoggedOut() {
        eventSubject.onNext(GlobalAppEvent.UserLoggedOut)
    }

    /* BroadcastReceiver implementations */

    override fun onReceive(context: Context?, intent: Intent?) {
        // A null intent or any other action is ignored. A missing isNewAccount extra defaults to
        // false, so that broadcast is reported as UserLoggedIn.
        if (intent?.action == "callevel.intent.action.loginSignup") {
            val isNewAccount = intent.getBooleanExtra("callevel.intent.extra.loginSignupIsNewAccount", false)
            val event = if (isNewAccount) GlobalAppEvent.NewAccountCreated else GlobalAppEvent.UserLoggedIn
            eventSubject.onNext(event)
        }
    }
}
