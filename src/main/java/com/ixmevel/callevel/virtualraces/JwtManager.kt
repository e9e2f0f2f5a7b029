/*
 * Parses a raw token string and wraps the result in DecodedJWT as a JWTType.
 */
package com.ixmevel.callevel.virtualraces

import com.auth0.android.jwt.JWT

object JwtManager: JwtManagerType {

    override fun decodeToken(jwtToken: String): JWTType = DecodedJWT(JWT(jwtToken))

}
