package com.telvedex.id.thirdpartyauth

/**
 * What a native sign-in provider hands back: its token and the user's names and email, passed on
 * to the identity page through the provider's bridge helper.
 */
data class ThirdPartyAuthResult(
    val token: String,
    val firstName: String,
    val lastName: String,
    val email: String
)
