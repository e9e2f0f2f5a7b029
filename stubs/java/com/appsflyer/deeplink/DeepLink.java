package com.appsflyer.deeplink;

/**
 * Stand-in for the attribution SDK's deep link (the SDK is not served): the value that a
 * campaign link carries.
 */
public class DeepLink {
    private final String deepLinkValue;

    public DeepLink(String deepLinkValue) {
        this.deepLinkValue = deepLinkValue;
    }

    public String getDeepLinkValue() {
        return deepLinkValue;
    }
}
