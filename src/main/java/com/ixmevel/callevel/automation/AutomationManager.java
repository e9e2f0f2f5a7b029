package com.ixmevel.callevel.automation;

/**
 * This class provides an ability to run automation tests with features that are only
 * used by said tests.
 */
public interface AutomationManager {
    /**
     * Used only by automation tests; AutomationManagerImpl does nothing.
     */
    void addCookies();
}
