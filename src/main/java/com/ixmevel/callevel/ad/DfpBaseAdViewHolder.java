/*
 * Shared view holder for a native ad card: ButterKnife binds the title, body, icon, main image,
 * button and container views, and bindAdData fills them from any DfpNativeAdData. Subclasses
 * supply bindAd to pull the right wrapper from a DfpAdItem.
 */
package com.ixmevel.callevel.ad;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixmevel.callevel.mock.MockViewGroup;
import com.ixmevel.callevel.pro.R;
import com.google.android.gms.ads.formats.NativeAd;

public abstract class DfpBaseAdViewHolder {

    @BindView(R.id.dfp_native_ad_main_container)
    View mainContainer;

    @BindView(R.id.dfp_ad_title)
    protected TextView titleText;

    @BindView(R.id.dfp_ad_main_text)
    TextView mainText;

    @BindView(R.id.dfp_ad_icon)
    ImageView iconImage;

    @BindView(R.id.dfp_ad_main_image)
    ImageView mainImage;

    @BindView(R.id.dfp_ad_action_button)
    Button actionButton;

    /**
     * A MockViewGroup is left unbound, so every view field stays null for it.
     */
    DfpBaseAdViewHolder(View view) {
        if (!(view instanceof MockViewGroup)) {
            ButterKnife.bind(this, view);
        }
    }

    abstract public void bindAd(DfpAdItem adItem);


    void bindAdData(DfpNativeAdData adData) {
        titleText.setText(adData.getHeadline());
        mainText.setText(adData.getBody());
        NativeAd.Image logoImg = adData.getLogo();
        // A missing logo falls back to a fixed drawable resource.
        if (logoImg != null) {
            iconImage.setImageDrawable(logoImg.getDrawable());
        } else {
            iconImage.setImageResource(2131231127);
        }

        NativeAd.Image mainImg = adData.getMainImage();
        // With no main image, the view is cleared.
        if (mainImg != null) {
            mainImage.setImageDrawable(mainImg.getDrawable());
        } else {
            mainImage.setImageDrawable(null);
        }
        actionButton.setText(adData.getCallToAction());
        // The container is shown only after all fields are filled.
        mainContainer.setVisibility(View.VISIBLE);
    }
}
