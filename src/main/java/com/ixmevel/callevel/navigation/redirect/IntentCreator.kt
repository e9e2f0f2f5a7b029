package com.ixmevel.callevel.navigation.redirect

import android.app.Activity
import android.content.Intent

/**
 * Redirect code builds activity intents through this, so tests can supply a fake without a real
 * Activity.
 */
interface IntentCreator {
    /**
     * Wrap any access to an Intent(Context, Class) behind this method
     * to allow for easy testing outside of an Activity
     */
    fun createIntent(clazz: Class<out Activity>): Intent

    /**
     * Used to access the activity context when creating an intent
     */
    val activity: Activity
}
