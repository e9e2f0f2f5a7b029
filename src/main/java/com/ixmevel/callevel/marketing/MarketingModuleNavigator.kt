package com.ixmevel.callevel.marketing

import android.net.Uri

/**
 * This interface is used in the Marketing module to open specific screens inside the CalleVel Application.
 */
interface MarketingModuleNavigator {
    /**
     * Should navigate the user to a specific screen inside the CalleVel app. The [uri] is always a CalleVel App Link,
     * which can be used to determine a specific screen in the App.
     */
    fun openInApp(uri: Uri)
}
