package com.ixmevel.callevel.core.intent

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle

/**
 * Opens activityClass with the given extras and, when there is one, the given action.
 */
data class NavIntentWrapper @JvmOverloads constructor(
    val activityClass: Class<out Activity>,
    val bundle: Bundle? = null,
    val action: String? = null
) : IntentWrapper {
    override fun buildIntent(context: Context): Intent = Intent(context, activityClass).apply {
        bundle?.let { putExtras(it) }
        // Inside apply a bare `action` is the new Intent's own (null), so the wrapper's is named.
        this@NavIntentWrapper.action?.let { setAction(it) }
    }
}
