/*
 * Adapts the mobile ads SDK's NativeContentAd to NativeAdData, passing the text and logo straight
 * through. It adds no metadata, so the Optional getters stay absent.
 */
package com.ixmevel.callevel.ad;

import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeContentAd;

import java.util.List;

public class NativeContentAdData extends NativeAdData {
    private NativeContentAd nativeContentAd;

    public NativeContentAdData(NativeContentAd nativeContentAd) {
        this.nativeContentAd = nativeContentAd;
    }

    @Override
    public CharSequence getBody() {
        return nativeContentAd.getBody();
    }

    @Override
    public CharSequence getCallToAction() {
        return nativeContentAd.getCallToAction();
    }

    @Override
    public CharSequence getHeadline() {
        return nativeContentAd.getHeadline();
    }

    @Override
    public NativeAd.Image getLogo() {
        return nativeContentAd.getLogo();
    }

    @Override
    public NativeAd.Image getMainImage() {
        // The content ad gives a list of images, and the first one is used as the main image. The
        // result is null when the list is null or empty, so callers must handle a missing image.
        List<NativeAd.Image> imageList = nativeContentAd.getImages();
        if (imageList != null && !imageList.isEmpty()) {
            return imageList.get(0);
        }
        return null;
    }

    public NativeContentAd getNativeContentAd() {
        return nativeContentAd;
    }
}
