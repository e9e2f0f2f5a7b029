/*
 * Declares a registration flow: parse query parameters first, then finalize the parsed token
 * asynchronously or abort it.
 */
package com.ixmevel.callevel.virtualraces.registration;

import io.reactivex.Single;

import java.util.List;
import java.util.Map;

public interface VirtualRaceRegistrationProcessor {

    List<VirtualRaceRegistrationInfo> getCurrentRegistrationInfo();

    /**
     * Takes query parameter names mapped to values and reports the parse result as a boolean.
     */
    boolean parseRegistration(Map<String, String> queryParamString);

    // attempts to finalize a parsed registration token
    Single<Boolean> registerRaceToken();

    void abortRegistration();

    boolean getHasPendingRegistration();
}
