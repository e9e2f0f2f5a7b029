/*
 * Adapts a custom template ad to NativeAdData by reading its text and image fields by key.
 * Headline, body and call to action are returned as they come, while the metadata fields come back
 * as Optionals. The wrapped ad stays available for callers that need the template object itself.
 */
package com.ixmevel.callevel.ad;

import android.text.TextUtils;

import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeCustomTemplateAd;
import com.google.common.base.Optional;

public class NativeCustomAdData extends NativeAdData {
    private NativeCustomTemplateAd nativeCustomTemplateAd;

    public NativeCustomAdData(NativeCustomTemplateAd nativeCustomTemplateAd) {
        this.nativeCustomTemplateAd = nativeCustomTemplateAd;
    }

    /**
     * Turns a missing template field into Optional.absent(), and otherwise into its text as a
     * String, so callers need no null checks.
     */
    private Optional<String> getNullableText(final String key) {
        CharSequence value = nativeCustomTemplateAd.getText(key);
        return (value != null) ? Optional.of(value.toString()) : Optional.<String>absent();
    }

    @Override
    public Optional<String> getAdCategory() {
        return getNullableText("Adcategory");
    }

    @Override
    public Optional<String> getAdNetwork() {
        return getNullableText("Adnetwork");
    }

    @Override
    public CharSequence getBody() {
        // Unlike the Optional getters, this can return null when the template has no field under
        // this key.
        return nativeCustomTemplateAd.getText("Body");
    }

    @Override
    public CharSequence getCallToAction() {
        return nativeCustomTemplateAd.getText("Calltoaction");
    }

    @Override
    public Optional<String> getCampaignId() {
        return getNullableText("Campaignid");
    }

    public Optional<String> getDeepLinkUrl() {
        return getNullableText("DeeplinkURL");
    }

    @Override
    public CharSequence getHeadline() {
        return nativeCustomTemplateAd.getText("Headline");
    }

    /**
     * Uses the deep link when it is present and not empty, and otherwise the click URL. Example: a
     * deep link of "" falls back to ClickURL, which may itself be absent.
     */
    @Override
    public Optional<String> getLogUrl() {
        Optional<String> logUrl = getDeepLinkUrl();
        if (!logUrl.isPresent() || TextUtils.isEmpty(logUrl.get())) {
            logUrl = getTargetUrl();
        }
        return logUrl;
    }

    @Override
    public NativeAd.Image getLogo() {
        // The template's secondary image serves as the logo.
        return nativeCustomTemplateAd.getImage("Secondaryimage");
    }

    @Override
    public NativeAd.Image getMainImage() {
        return nativeCustomTemplateAd.getImage("Image");
    }

    public NativeCustomTemplateAd getNativeCustomTemplateAd() {
        return nativeCustomTemplateAd;
    }

    @Override
    public Optional<String> getTargetUrl() {
        return getNullableText("ClickURL");
    }
}
