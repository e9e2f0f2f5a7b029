package com.appsflyer;

import java.util.Map;

/**
 * Stand-in for the attribution SDK's conversion listener (the SDK is not served). With no
 * attribution service here nothing calls it.
 */
public interface AppsFlyerConversionListener {
    void onConversionDataSuccess(Map<String, Object> conversionData);

    void onConversionDataFail(String errorMessage);

    void onAppOpenAttribution(Map<String, String> attributionData);

    void onAttributionFailure(String errorMessage);
}
