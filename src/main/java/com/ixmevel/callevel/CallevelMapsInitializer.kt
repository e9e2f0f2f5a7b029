/*
 * Requests the Maps SDK's latest renderer through one shared instance and logs which renderer the
 * SDK reports back. initializeMaps passes this object as the callback, so onMapsSdkInitialized
 * runs later with the renderer actually in use.
 */
package com.ixmevel.callevel

import android.content.Context
import com.ixmevel.callevel.logging.log.LogUtil
import com.google.android.gms.maps.MapsInitializer
import com.google.android.gms.maps.OnMapsSdkInitializedCallback

class CallevelMapsInitializer: OnMapsSdkInitializedCallback {

    companion object {

        private var instance: CallevelMapsInitializer? = null

        @JvmStatic
        fun getInstance(): CallevelMapsInitializer {
            // Creates the shared instance on the first call; later calls return that same object.
            if (instance == null) {
                instance = CallevelMapsInitializer()
            }
            return instance!!
        }
    }

    fun initializeMaps(context: Context) {
        // Initialize the Maps SDK, preferring the latest version of the renderer
        MapsInitializer.initialize(context, MapsInitializer.Renderer.LATEST, this)
    }

    override fun onMapsSdkInitialized(renderer: MapsInitializer.Renderer) {
        when (renderer) {
            MapsInitializer.Renderer.LATEST -> LogUtil.d("CallevelMapsInitializer", "The latest version of the renderer is used.")
            // The legacy renderer can be reported even though LATEST was requested, so it is
            // logged as a warning.
            MapsInitializer.Renderer.LEGACY -> LogUtil.w("CallevelMapsInitializer", "The legacy version of the renderer is used.")
        }
    }
}
