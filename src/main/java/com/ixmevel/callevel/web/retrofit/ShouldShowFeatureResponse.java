/*
 * Wraps a map from feature switch to a Boolean show flag, as built by the feature-gate
 * deserializer. The constructor stores the map as given, and the getter returns that same
 * instance.
 */
package com.ixmevel.callevel.web.retrofit;

import com.ixmevel.callevel.core.network.response.WebServiceResponse;
import com.ixmevel.callevel.model.FeatureSwitchEnum;

import java.util.Map;

/**
 * Represents the response map from the feature gating endpoint
 */
public class ShouldShowFeatureResponse extends WebServiceResponse {

    private final Map<FeatureSwitchEnum, Boolean> showFeatureMap;

    public ShouldShowFeatureResponse(final Map<FeatureSwitchEnum, Boolean> showFeatureMap) {
        this.showFeatureMap = showFeatureMap;
    }

    public Map<FeatureSwitchEnum, Boolean> getShowFeatureMap() {
        return this.showFeatureMap;
    }
}
