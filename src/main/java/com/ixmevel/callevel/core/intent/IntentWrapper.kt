package com.ixmevel.callevel.core.intent

import android.content.Context
import android.content.Intent

/**
 * A destination that becomes an Intent once a Context is at hand.
 */
interface IntentWrapper {
    fun buildIntent(context: Context): Intent
}
