package com.ixmevel.callevel;

public interface CallevelActivityNavigationHandler {
    /**
     * The result is a boxed Boolean, so null is a possible return.
     */
    Boolean handleDeeplink(String deeplink);
}
