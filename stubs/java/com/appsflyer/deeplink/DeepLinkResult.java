package com.appsflyer.deeplink;

/**
 * Stand-in for the attribution SDK's deep-link result (the SDK is not served): the deep link the
 * service resolved for this install, if any.
 */
public class DeepLinkResult {
    private final DeepLink deepLink;

    public DeepLinkResult(DeepLink deepLink) {
        this.deepLink = deepLink;
    }

    public DeepLink getDeepLink() {
        return deepLink;
    }
}
