/*
 * Shared view of a native ad's text and images for the ad view holders. Each subclass must supply
 * the five abstract getters, while the Optional metadata getters default to absent unless a
 * subclass has those fields.
 */
package com.ixmevel.callevel.ad;

import com.google.android.gms.ads.formats.NativeAd;
import com.google.common.base.Optional;

public abstract class NativeAdData {
    public abstract CharSequence getBody();

    public abstract CharSequence getCallToAction();

    public abstract CharSequence getHeadline();

    public abstract NativeAd.Image getLogo();

    public abstract NativeAd.Image getMainImage();


    public Optional<String> getAdCategory() {
        return Optional.absent();
    }

    public Optional<String> getAdNetwork() {
        return Optional.absent();
    }

    public Optional<String> getCampaignId() {
        return Optional.absent();
    }

    public Optional<String> getLogUrl() {
        return Optional.absent();
    }

    public Optional<String> getTargetUrl() {
        return Optional.absent();
    }
}
