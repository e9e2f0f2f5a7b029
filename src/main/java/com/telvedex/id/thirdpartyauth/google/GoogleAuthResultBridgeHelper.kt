package com.telvedex.id.thirdpartyauth.google

import com.telvedex.id.thirdpartyauth.AuthResultBridgeHelper
import com.telvedex.id.thirdpartyauth.ThirdPartyAuthResult

/**
 * Helper class to create javascript functions to pass into the accounts page
 */
class GoogleAuthResultBridgeHelper : AuthResultBridgeHelper() {
    /**
     * Event name used when passing off to web
     */
    override val eventName: String = "google_oauth"

    /**
     * Auth name used when passing off to web
     */
    override val authName: String = "google"

    /**
     * Parse our third party auth result into getAccessToken() json format
     * @param result Third party auth result object
     * @return Parsed string
     */
    override fun parseAuth(result: ThirdPartyAuthResult): String {
        return """{"id_token": ${quote(result.token)}}"""
    }

    /**
     * Method used to parse our third party result into the getProfile() json format
     * @param result Third party auth result object
     * @return Parsed string
     */
    override fun parseProfile(result: ThirdPartyAuthResult): String {
        // Every field goes through quote, so names and email are inserted only as string literals,
        // never as script.
        return """{ getGivenName: function() { return ${quote(result.firstName)} }, getFamilyName: function() { return ${quote(result.lastName)} }, getEmail: function() { return ${quote(result.email)} } }"""
    }

    /**
     * Formats a value as a double quoted javascript string literal
     * @param value Value to format
     * @return Quoted and escaped string literal
     */
    private fun quote(value: String): String {
        val builder = StringBuilder("\"")
        for (c in value) {
            when {
                // A quote or backslash gets a leading backslash, so a"b becomes "a\"b".
                c == '"' || c == '\\' -> builder.append('\\').append(c)
                c < ' ' || c == '<' || c == '>' || c == '\u2028' || c == '\u2029' ->
                    builder.append("\\u%04x".format(c.toInt()))
                else -> builder.append(c)
            }
        }
        return builder.append('"').toString()
    }
}
