/*
 * Contract for handling a deeplink string; returns a Boolean result.
 */
package com.ixmevel.callevel.marketing.attribution;

public interface ActivityNavigationHandler {
    Boolean handleDeeplink(String deeplink);
}
