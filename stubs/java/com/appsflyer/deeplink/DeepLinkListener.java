package com.appsflyer.deeplink;

/**
 * Stand-in for the attribution SDK's deep-link listener (the SDK is not served): with no
 * attribution service here it is never called.
 */
public interface DeepLinkListener {
    void onDeepLinking(DeepLinkResult result);
}
