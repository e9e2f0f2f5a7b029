/*
 * Common view of a native ad: five required display getters, plus optional tracking fields that
 * default to absent and are overridden only by the custom-template wrapper.
 */
package com.ixmevel.callevel.ad;

import com.google.android.gms.ads.formats.NativeAd;
import com.google.common.base.Optional;

abstract public class DfpNativeAdData {

    abstract public CharSequence getHeadline();

    abstract public CharSequence getBody();

    abstract public NativeAd.Image getLogo();

    abstract public NativeAd.Image getMainImage();

    abstract public CharSequence getCallToAction();

    /**
     * Absent here, so events for content ads carry no campaign, network, target, log URL or
     * category.
     */
    public Optional<String> getCampaignId(){
        return Optional.absent();
    }

    public Optional<String> getAdNetwork(){
        return Optional.absent();
    }

    public Optional<String> getTargetUrl(){
        return Optional.absent();
    }

    public Optional<String> getLogUrl(){
        return Optional.absent();
    }

    public Optional<String> getAdCategory(){
        return Optional.absent();
    }


}
