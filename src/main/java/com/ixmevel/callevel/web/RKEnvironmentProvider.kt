package com.ixmevel.callevel.web

/**
 * Supplies which environment, Production or a numbered Staging server, the app talks to.
 */
interface RKEnvironmentProvider {
    fun getEnvironment(): RKEnvironment
}
