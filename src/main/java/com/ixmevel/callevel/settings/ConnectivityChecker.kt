package com.ixmevel.callevel.settings

/**
 * Interface for checking network connectivity.
 */
interface ConnectivityChecker {
    /**
     * Check if the device has internet connectivity.
     *
     * @return true if connected to the internet, false otherwise
     */
    val hasInternet: Boolean
}
