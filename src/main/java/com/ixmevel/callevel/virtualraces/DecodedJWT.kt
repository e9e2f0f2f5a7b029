/*
 * Adapts a parsed JWT to JWTType. It copies the header and claims when built and exposes only the
 * claims.
 */
package com.ixmevel.callevel.virtualraces

import com.auth0.android.jwt.Claim
import com.auth0.android.jwt.JWT

class DecodedJWT(underlyingJWT: JWT) : JWTType {
    private val header: Map<String, String> = underlyingJWT.header
    private val body: Map<String, Claim> = underlyingJWT.claims

    override fun getBody(): Map<String, Claim> = body

    init {
        underlyingJWT.signature
        underlyingJWT.toString()
    }
}
