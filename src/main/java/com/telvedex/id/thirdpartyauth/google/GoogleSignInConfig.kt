package com.telvedex.id.thirdpartyauth.google

/**
 * Simple class used to hold google client configuration
 */
data class GoogleSignInConfig(
        val requestIdToken: Boolean,
        val serverClientId: String?,
        val requestEmail: Boolean,
        val requestProfile: Boolean
)
