// Stand-in for the Shopify Mobile Buy SDK (not served here): the members the app calls, own code.
package com.shopify.buy.dataprovider;

/** Builds a {@link BuyClient} for a shop. */
public class BuyClientBuilder {

    private String shopDomain;
    private String apiKey;
    private String appId;
    private String applicationName;

    public BuyClientBuilder shopDomain(String shopDomain) { this.shopDomain = shopDomain; return this; }

    public BuyClientBuilder apiKey(String apiKey) { this.apiKey = apiKey; return this; }

    public BuyClientBuilder appId(String appId) { this.appId = appId; return this; }

    public BuyClientBuilder applicationName(String applicationName) { this.applicationName = applicationName; return this; }

    public BuyClient build() {
        return new BuyClient(shopDomain);
    }
}
