package com.ixmevel.callevel.automation;

/**
 * This class provides an ability to run automation tests with features that are only
 * used by said tests.
 */
public final class AutomationManagerImpl implements AutomationManager {

    /**
     * In certain automated app flows, cookies will need to be added for further interaction with
     * the app.
     */
    @Override
    public void addCookies() {
        // This space intentionally left blank.
    }
}
