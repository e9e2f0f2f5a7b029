/*
 * Bridges logout events on the app EventBus to one bound holder. Call bindHolder before
 * listenForLogoutEvent, which registers with the bus on the main looper. Each LogoutEvent then
 * calls the holder's onLoggedOut, and stopListeningForUpdates unregisters, again on the main
 * looper.
 */
package com.ixmevel.callevel.core.globalEvent

import android.annotation.SuppressLint
import android.os.Looper

import com.ixmevel.callevel.core.eventBus.EventBus
import com.ixmevel.callevel.core.util.DefaultHandlerMessageQueue
import com.ixmevel.callevel.core.util.ThreadUtil
import com.ixmevel.callevel.logging.log.LogUtil
import com.squareup.otto.Subscribe

class LogoutEventListener(
    private val eventBus: EventBus,
    private val handlerMessageQueue: ThreadUtil.HandlerMessageQueue
) : LogoutEventListenerType {

    /**
     * Null until bindHolder is called; while it is null, logout events are silently dropped.
     */
    private var holder : LogoutEventListenerHolder? = null

    companion object {
        private const val TAG = "LogoutEventListener"

        @JvmStatic
        fun newInstance(): LogoutEventListenerType {
            return LogoutEventListener(EventBus.getInstance(), DefaultHandlerMessageQueue())
        }
    }


    override fun bindHolder(holder: LogoutEventListenerHolder) {
        this.holder = holder
    }

    override fun listenForLogoutEvent() {
        holder?.let {
            // no op
        } ?: run { LogUtil.w(LogoutEventListener::class.java.name,"Listening for events but no holder bound") }

        handlerMessageQueue.post(Looper.getMainLooper()) {
            eventBus.register(this)
        }
    }

    /**
     * The bus calls this through the Subscribe annotation, which is why it looks unused.
     */
    @SuppressLint("unused")
    @Subscribe
    fun onLogout(logoutEvent: LogoutEvent) {
        holder?.onLoggedOut()
    }

    override fun stopListeningForUpdates() {
        handlerMessageQueue.post(Looper.getMainLooper()){
            LogUtil.d(TAG, "Unregistering logout listener.")
            try {
                eventBus.unregister(this)
            } catch (iae: IllegalArgumentException) {
                LogUtil.e(TAG, "Listener was not previously registered.")
            }
        }
    }
}
