/*
 * Turns local login/signup broadcasts and logout callbacks into a single stream of GlobalAppEvent
 * values. At construction it registers itself with the supplied registrar for the login/signup
 * action. It then binds itself to the logout listener and asks that listener to start listening.
 * onReceive maps the broadcast's new-account extra to NewAccountCreated or UserLoggedIn, and
 * onLoggedOut emits UserLoggedOut. Both paths push into one PublishSubject, which is exposed as
 * events, so subscribers see only events emitted after they subscribe.
 */
package com.ixmevel.callevel

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.ixmevel.callevel.core.intent.CalleVelIntentFilter
import com.ixmevel.callevel.core.util.BroadcastReceiverRegistrar
import com.ixmevel.callevel.util.LogoutEventListener
import com.ixmevel.callevel.util.LogoutEventListenerHolder
import com.ixmevel.callevel.util.LogoutEventListenerType

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

class GlobalAppEventBroadcaster(
    registrar: BroadcastReceiverRegistrar,
    logoutEventListener: LogoutEventListenerType
) : BroadcastReceiver(), LogoutEventListenerHolder {

    companion object {
        @SuppressLint("StaticFieldLeak")
        private var instance: GlobalAppEventBroadcaster? = null
        /**
         * Returns the cached instance when there is one. Only the first call's context is used,
         * through its application context, to build the LocalBroadcastManager-backed registrar.
         */
        fun getInstance(context: Context): GlobalAppEventBroadcaster {
            return instance ?: run {
                val newInstance = GlobalAppEventBroadcaster(object : BroadcastReceiverRegistrar {
                    private val localBroadcastManager = LocalBroadcastManager.getInstance(context.applicationContext)
                    override fun registerBroadcastReceiver(receiver: BroadcastReceiver, intentFilter: IntentFilter) {
                        localBroadcastManager.registerReceiver(receiver, intentFilter)
                    }

                    override fun unregisterBroadcastReceiver(receiver: BroadcastReceiver) {
                        localBroadcastManager.unregisterReceiver(receiver)
                    }
                }, LogoutEventListener.newInstance())
                instance = newInstance
                newInstance
            }
        }
    }

    init {
        registrar.registerBroadcastReceiver(this, CalleVelIntentFilter("callevel.intent.action.loginSignup"))
        logoutEventListener.bindHolder(this)
        logoutEventListener.listenForLogoutEvent()
    }

    /**
     * The subject keeps no history and replays nothing, so a late subscriber misses earlier
     * logins.
     */
    private val eventSubject = PublishSubject.create<GlobalAppEvent>()
    val events: Observable<GlobalAppEvent> = eventSubject

    override fun onReceive(context: Context?, intent: Intent?) {
        intent?.run {
            // Broadcasts with any other action are ignored. A missing extra defaults to false, so
            // a login/signup broadcast without it counts as a plain login.
            if (action == "callevel.intent.action.loginSignup") {
                eventSubject.onNext(
                    if (getBooleanExtra("callevel.intent.extra.loginSignupIsNewAccount", false)) {
                        GlobalAppEvent.NewAccountCreated
                    } else {
                        GlobalAppEvent.UserLoggedIn
                    }
                )
            }
        }
    }

    override fun onLoggedOut() {
        eventSubject.onNext(GlobalAppEvent.UserLoggedOut)
    }
}
