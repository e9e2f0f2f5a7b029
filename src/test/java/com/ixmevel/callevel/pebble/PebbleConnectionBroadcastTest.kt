package com.ixmevel.callevel.pebble

import android.app.Application
import android.content.Intent
import android.os.Looper
import androidx.preference.PreferenceManager
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Pebble: when the Pebble phone app (here: its broadcasts) reports a watch connected, the app keeps
 * the watch's address; when it reports the watch disconnected, the address is dropped.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PebbleConnectionBroadcastTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    private val stored: String?
        get() = PreferenceManager.getDefaultSharedPreferences(app).getString("pebbleDeviceId", null)

    @Test
    fun aConnectedWatchsAddressIsKeptUntilItDisconnects() {
        app.sendBroadcast(Intent("com.getpebble.action.PEBBLE_CONNECTED").putExtra("address", "00:17:E9:12:34:56"))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("00:17:E9:12:34:56", stored)

        app.sendBroadcast(Intent("com.getpebble.action.PEBBLE_DISCONNECTED").putExtra("address", "00:17:E9:12:34:56"))
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(stored)
    }
}
