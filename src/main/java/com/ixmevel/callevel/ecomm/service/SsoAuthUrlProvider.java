/*
 * Declares an asynchronous lookup of an SSO sign-in URL, given a success URL.
 */
package com.ixmevel.callevel.ecomm.service;

import io.reactivex.Maybe;

public interface SsoAuthUrlProvider {
    Maybe<String> getSsoAuthUrl(String successUrl);
}
