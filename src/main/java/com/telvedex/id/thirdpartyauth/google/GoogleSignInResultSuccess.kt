package com.telvedex.id.thirdpartyauth.google

/**
 * Maps google sign in account info
 */
data class GoogleSignInResultSuccess(
  val idToken: String,
  val givenName: String,
  val familyName: String,
  val email: String
) : GoogleSignInResult()
