package com.ixmevel.callevel.trips.heartrate.ui.settings

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import com.ixmevel.callevel.trips.heartrate.helper.HeartRateZoneUtils
import com.ixmevel.callevel.ui.base.BaseActivity
import com.ixmevel.callevel.ui.compose.theme.RKTheme

/**
 * The heart rate zone settings screen opened from the settings' heart rate zone preference. The
 * screen's save closes it.
 */
class HeartRateZoneSettingsActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            RKTheme {
                HeartRateZoneUtils.getSettingsScreen(
                    showHeader = true,
                    onClose = { finish() }
                )
            }
        }
    }

    companion object {
        @JvmStatic
        fun createIntent(context: Context): Intent = Intent(context, HeartRateZoneSettingsActivity::class.java)
    }
}
