package com.telvedex.id.thirdpartyauth.google

/**
 * A failed or cancelled sign in; the exception's message is what the user is shown.
 */
data class GoogleSignInResultException(val exception: Exception) : GoogleSignInResult()
