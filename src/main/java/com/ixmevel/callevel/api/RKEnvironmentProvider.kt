/*
 * Exposes the current RKEnvironment plus terms-of-service and privacy-policy URL strings.
 */
package com.ixmevel.callevel.api

interface RKEnvironmentProvider {
    val environment: RKEnvironment

    fun getTermsOfServiceUrl(): String

    fun getPrivacyPolicyUrl(): String
}
