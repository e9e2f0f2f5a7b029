/*
 * Decodes a raw JWT string into a JWTType that exposes its claims.
 */
package com.ixmevel.callevel.virtualraces;

public interface JwtManagerType {

    JWTType decodeToken(String jwt);
}
