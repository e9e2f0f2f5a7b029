/*
 * Builds explicit intents for a given activity class, using the wrapped activity as their context.
 */
package com.ixmevel.callevel.navigation.redirect

import android.app.Activity
import android.content.Intent

class IntentCreatorWrapper(override val activity: Activity): IntentCreator {
    override fun createIntent(clazz: Class<out Activity>): Intent {
        return Intent(activity, clazz)
    }
}
