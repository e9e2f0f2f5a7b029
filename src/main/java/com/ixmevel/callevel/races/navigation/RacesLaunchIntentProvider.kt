/*
 * Contract for building the races launch Intent, optionally with a bundle or deep-link flag.
 */
package com.ixmevel.callevel.races.navigation

import android.content.Intent
import android.os.Bundle

interface RacesLaunchIntentProvider {
    fun getLaunchIntent(bundle: Bundle? = null, fromDeepLink: Boolean = false): Intent
}
