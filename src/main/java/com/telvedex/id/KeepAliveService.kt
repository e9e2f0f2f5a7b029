package com.telvedex.id

import android.app.Service
import android.content.Intent
import android.os.Binder
import android.os.IBinder

class KeepAliveService: Service() {
    //Empty service in order to pass a non null ExtraKeepAlive intent to CustomTabs
    override fun onBind(intent: Intent): IBinder {
        // Every bind gets the same shared binder, which exposes no methods.
        return sBinder
    }

    companion object {
        private val sBinder = Binder()
    }
}
