/*
 * Wraps a custom-template ad and reads each field from it by a fixed asset name. Display text and
 * images come back raw and may be null; tracking fields go through getNullableText so a missing
 * asset becomes Optional.absent. The log URL prefers the deep link over the click URL, matching
 * DfpAdItem.performClick, which opens a deep link when it is present and non-empty.
 */
package com.ixmevel.callevel.ad;

import android.text.TextUtils;

import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeCustomTemplateAd;
import com.google.common.base.Optional;

public class DfpNativeCustomAdData extends DfpNativeAdData {
    private NativeCustomTemplateAd nativeCustomTemplateAd;

    DfpNativeCustomAdData(NativeCustomTemplateAd nativeCustomTemplateAd) {
        this.nativeCustomTemplateAd = nativeCustomTemplateAd;
    }

    public DfpNativeCustomAdData() {

    }

    @Override
    public CharSequence getHeadline() {
        return nativeCustomTemplateAd.getText("Headline");
    }

    @Override
    public CharSequence getBody() {
        return nativeCustomTemplateAd.getText("Body");
    }

    @Override
    public NativeAd.Image getLogo() {
        return nativeCustomTemplateAd.getImage("Secondaryimage");
    }

    @Override
    public NativeAd.Image getMainImage() {
        return nativeCustomTemplateAd.getImage("Image");
    }

    @Override
    public CharSequence getCallToAction() {
        return nativeCustomTemplateAd.getText("Calltoaction");
    }

    @Override
    public Optional<String> getCampaignId() {
        return getNullableText("Campaignid");
    }

    @Override
    public Optional<String> getAdNetwork() {
        return getNullableText("Adnetwork");
    }

    @Override
    public Optional<String> getTargetUrl() {
        return getNullableText("ClickURL");
    }

    @Override
    public Optional<String> getLogUrl() {
        // A non-empty deep link is returned as is; a DeeplinkURL of "" or a missing one falls back
        // to ClickURL, which may itself be absent.
        Optional<String> deepLink = getDeepLinkUrl();
        if (deepLink.isPresent() && !TextUtils.isEmpty(deepLink.get())) {
            return deepLink;
        }
        return getTargetUrl();
    }

    public Optional<String> getDeepLinkUrl(){
        return getNullableText("DeeplinkURL");
    }

    @Override
    public Optional<String> getAdCategory() {
        return getNullableText("Adcategory");
    }

    private Optional<String> getNullableText(String key) {
        // A null text becomes absent; an empty string stays present as "", which getLogUrl then
        // treats as no link.
        CharSequence text = nativeCustomTemplateAd.getText(key);
        if (text != null) {
            return Optional.of(text.toString());
        } else {
            return Optional.absent();
        }
    }

    public NativeCustomTemplateAd getNativeCustomTemplateAd(){
        return nativeCustomTemplateAd;
    }
}
