/*
 * Callback pair through which NikeFacade.handleLoginIntent reports login outcomes.
 */
package com.jalsalix.sdk;

public interface NikeLoginHandler {
    void onSuccess(final NikeLoginResult nikeLoginResult);

    void onError(final NikeLoginResult nikeLoginResult);
}
