/*
 * Callback for showing or hiding a given navigation drawer item.
 */
package com.ixmevel.callevel.navigation;

public interface NavigationHandler {

    void showNavigationItem(final NavDrawerItem item, boolean isVisible);

}
