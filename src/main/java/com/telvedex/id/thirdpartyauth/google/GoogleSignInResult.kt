package com.telvedex.id.thirdpartyauth.google

/**
 * Used for capturing data used when signing in or failing
 */
sealed class GoogleSignInResult
