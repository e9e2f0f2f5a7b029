/*
 * Binds a custom-template ad and forwards clicks on the container, button, body text, title and
 * main image to DfpAdItem.performClick, each with its own click-source label for the click log.
 */
package com.ixmevel.callevel.ad;

import android.view.View;

import butterknife.OnClick;

import com.ixmevel.callevel.pro.R;

public class DfpCustomAdViewHolder extends DfpBaseAdViewHolder {

    /**
     * Null until bindAd runs; the click handlers dereference it, so binding must come first.
     */
    private DfpAdItem adItem;

    public DfpCustomAdViewHolder(View view) {
        super(view);
    }

    @Override
    public void bindAd(DfpAdItem adItem) {
        this.adItem = adItem;
        // The cast fails for content-ad data.
        bindAdData((DfpNativeCustomAdData) adItem.getNativeAdData());
    }

    /**
     * Labels such as "feed item" are passed through unchanged as the logged click source.
     */
    @OnClick(R.id.dfp_native_ad_main_container)
    void onContainerClick(View childView) {
        adItem.performClick(childView.getContext(), "feed item");
    }


    @OnClick(R.id.dfp_ad_action_button)
    void onCallToActionClick(View childView) {
        adItem.performClick(childView.getContext(), "feed item button");
    }

    @OnClick(R.id.dfp_ad_main_text)
    void onMainTextClick(View childView) {
        adItem.performClick(childView.getContext(), "feed item text");
    }

    @OnClick(R.id.dfp_ad_title)
    void onTitleClick(View childView) {
        adItem.performClick(childView.getContext(), "feed item title");
    }

    @OnClick(R.id.dfp_ad_main_image)
    void onCallImageClick(View childView) {
        adItem.performClick(childView.getContext(), "feed item image");
    }
}
