/*
 * Wraps a content ad from the Google Mobile Ads SDK and passes its fields straight through; only
 * the main image needs choosing.
 */
package com.ixmevel.callevel.ad;

import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeContentAd;

import java.util.List;

public class DfpNativeContentAdData extends DfpNativeAdData {

    private NativeContentAd nativeContentAd;

    DfpNativeContentAdData(NativeContentAd nativeContentAd) {
        this.nativeContentAd = nativeContentAd;
    }

    /**
     * Leaves the wrapped ad null.
     */
    public DfpNativeContentAdData() {

    }

    @Override
    public CharSequence getHeadline() {
        return nativeContentAd.getHeadline();
    }

    @Override
    public CharSequence getBody() {
        return nativeContentAd.getBody();
    }

    @Override
    public NativeAd.Image getLogo() {
        return nativeContentAd.getLogo();
    }

    @Override
    public NativeAd.Image getMainImage() {
        // Takes the first image only: a list of three images gives the first, while a null or
        // empty list gives null, which the view holder turns into a cleared image.
        List<NativeAd.Image> imageList = nativeContentAd.getImages();
        if (imageList != null && !imageList.isEmpty()) {
            return imageList.get(0);
        }
        return null;
    }

    @Override
    public CharSequence getCallToAction() {
        return nativeContentAd.getCallToAction();
    }

    public NativeContentAd getNativeContentAd(){
        return nativeContentAd;
    }
}
