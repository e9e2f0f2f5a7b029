/*
 * Supplies the login state the manager reads and holds the deferred link it writes.
 */
package com.ixmevel.callevel.navigation.deepLink

interface DeepLinkSettings {
    var deferredDeepLink: String
    val isUserLoggedIn: Boolean
}
