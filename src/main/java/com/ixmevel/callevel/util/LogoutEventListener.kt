package com.ixmevel.callevel.util

import android.annotation.SuppressLint
import android.os.Looper

import com.ixmevel.callevel.core.eventBus.EventBus
import com.ixmevel.callevel.core.util.DefaultHandlerMessageQueue
import com.ixmevel.callevel.core.util.ThreadUtil
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.core.globalEvent.LogoutEvent
import com.squareup.otto.Subscribe

/**
 * Registers with the event bus on the main looper and forwards logout events to the bound holder.
 */
class LogoutEventListener(private val eventBus: EventBus,
                          private val handlerMessageQueue: ThreadUtil.HandlerMessageQueue): LogoutEventListenerType {

    private var holder: LogoutEventListenerHolder? = null

    /**
     * Allow registration of an action to take place if a logout event is posted to the Event Bus
     */
    override fun bindHolder(holder: LogoutEventListenerHolder) {
        this.holder = holder
    }

    /**
     * Listen for any logout events that may be occurring as a result of session termination elsewhere
     *
     */
    override fun listenForLogoutEvent() {
        // A missing holder only logs a warning; events that arrive before a holder is bound are
        // dropped by the null-safe call in onLogout.
        if(holder == null) {
            LogUtil.w(LogoutEventListener::class.java.name, "Listening for events but no holder bound")
        }
        // Registration is posted to the main looper, so it takes effect after this method returns.
        // The holder is read when the event arrives, so one bound later is still used.
        handlerMessageQueue.post(Looper.getMainLooper()) {
            eventBus.register(this@LogoutEventListener)
        }
    }

    @SuppressLint("unused")
    @Subscribe
    fun onLogout(logoutEvent: LogoutEvent) {
        holder?.onLoggedOut()
    }

    override fun stopListeningForUpdates() {
        handlerMessageQueue.post(Looper.getMainLooper()) {
            LogUtil.d("LogoutEventListener", "Unregistering logout listener.")
            // Unregistering a listener that never registered, for example stopping without
            // listening, throws IllegalArgumentException; it is logged and ignored.
            try {
                eventBus.unregister(this@LogoutEventListener)
            } catch (e: IllegalArgumentException) {
                LogUtil.e("LogoutEventListener", "Listener was not previously registered.")
            }
        }
    }

    companion object {
        /**
         * Create a new instance bound to the global event bus
         *
         */
        @JvmStatic
        fun newInstance(): LogoutEventListenerType {
            return LogoutEventListener(EventBus.getInstance(),
                    DefaultHandlerMessageQueue())
        }
    }

}
