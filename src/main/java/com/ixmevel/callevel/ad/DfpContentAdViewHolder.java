/*
 * Binds a content ad: registers the shared views with a NativeContentAdView as its headline, body,
 * logo, image and call-to-action assets, then hands the SDK ad to that view and fills the text and
 * images.
 */
package com.ixmevel.callevel.ad;

import android.view.View;

import butterknife.BindView;

import com.ixmevel.callevel.mock.MockViewGroup;
import com.ixmevel.callevel.pro.R;
import com.google.android.gms.ads.formats.NativeContentAdView;

public class DfpContentAdViewHolder extends DfpBaseAdViewHolder {

    @BindView(R.id.dfp_native_ad_container)
    NativeContentAdView nativeContentAdView;

    public DfpContentAdViewHolder(View view) {
        super(view);


        // Mock views are never bound, so the ad view setup is skipped for them.
        if(!(view instanceof MockViewGroup)){
            actionButton.setClickable(false);
            nativeContentAdView.setHeadlineView(titleText);
            nativeContentAdView.setBodyView(mainText);
            nativeContentAdView.setLogoView(iconImage);
            nativeContentAdView.setImageView(mainImage);
            nativeContentAdView.setCallToActionView(actionButton);
        }
    }

    @Override
    public void bindAd(DfpAdItem adItem) {
        // The cast fails if the item holds custom-template data, so only content-ad items may
        // reach this holder.
        DfpNativeContentAdData contentAdData = (DfpNativeContentAdData) adItem.getNativeAdData();
        nativeContentAdView.setNativeAd(contentAdData.getNativeContentAd());

        bindAdData(contentAdData);
    }

}
