/*
 * Exposes a decoded JWT's claims, keyed by claim name.
 */
package com.ixmevel.callevel.virtualraces;

import com.auth0.android.jwt.Claim;

import java.util.Map;

public interface JWTType {

    Map<String, Claim> getBody();
}
