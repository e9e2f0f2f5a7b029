package com.ixmevel.callevel.ad;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.ads.AdChoicesView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.ixmevel.callevel.mock.MockViewGroup;
import com.ixmevel.callevel.pro.R;

/**
 * View holder for Facebook Audience Network NativeAds.
 */
public class FanNativeAdViewHolder {
    /**
     * The root view; the constructor tags it with this holder.
     */
    public final View itemView;

    // Currently displayed ad (or null if no ad is loaded into this view)
    private NativeAd ad;
    private AdChoicesView adChoicesView;

    /* UI Components */

    @BindView(R.id.fan_ad_unit)
    ViewGroup adUnitView;

    @BindView(R.id.fan_ad_choices_container)
    ViewGroup adChoicesContainer;

    @BindView(R.id.fan_ad_icon)
    ImageView iconView;

    @BindView(R.id.fan_ad_title)
    TextView titleView;

    @BindView(R.id.fan_ad_body)
    TextView bodyView;

    @BindView(R.id.fan_ad_media)
    MediaView mediaView;

    @BindView(R.id.fan_ad_call_to_action)
    Button callToActionButton;


    /* Initialization */

    public FanNativeAdViewHolder(View view) {
        this.itemView = view;
        // Lets code that only has the view get this holder back through getTag().
        this.itemView.setTag(this);

        /* Bind to views */

        // Mock view groups do not need ButterKnife to bind views, but production
        // views do
        if (!(itemView instanceof MockViewGroup)) {
            // Fills the @BindView fields. For a MockViewGroup this constructor leaves them unset.
            ButterKnife.bind(this, itemView);
        }
    }

    /* Ad handling */

    /**
     * Performs clean up work for the current ad.
     */
    private void unbindOldAd() {
        // Reset icon
        iconView.setImageResource(R.drawable.facebook_ad_icon_tmp);

        // Detach Ad choices view
        if (adChoicesView != null) {
            // Clearing the field lets bindAd attach a new AdChoicesView built for the next ad.
            adChoicesContainer.removeView(adChoicesView);
            adChoicesView = null;
        }

        // Clear out our old ad
        if (ad != null) {
            // Unbind
            ad.unregisterView();
            // Releases the click registration made by registerViewForInteraction, so the old ad no
            // longer tracks this view.
            ad = null;
        }
    }

    /**
     * Shows the given ad in this view. Passing null clears the current ad. Passing the ad already
     * shown (by equals) does nothing. An ad that is not yet loaded is stored, but the views are
     * not filled.
     */
    public void bindAd(final NativeAd ad) {
        // Handle null cases
        if ((ad == null && this.ad == null)
                || (ad != null && ad.equals(this.ad))) {
            // An early return stops the same ad from being unregistered and registered again.
            return;
        }

        // This must run before this.ad is replaced, because unbindOldAd unregisters whatever
        // this.ad holds.
        unbindOldAd();
        this.ad = ad;

        if (ad != null && ad.isAdLoaded()) {
            // Set data for view
            callToActionButton.setText(ad.getAdCallToAction());
            titleView.setText(ad.getAdTitle());
            bodyView.setText(ad.getAdBody());

            // Set icon image
            NativeAd.downloadAndDisplayImage(ad.getAdIcon(), iconView);

            // Disable autoplay
            mediaView.setAutoplay(false);
            mediaView.setNativeAd(ad);

            // Attach "Ad Choices" icon
            // (only once, because its view remains bound to the parent)
            if (adChoicesView == null) {
                adChoicesView = new AdChoicesView(itemView.getContext(), ad, true);
                // Index 0 puts the Ad Choices icon before any other child of the container.
                adChoicesContainer.addView(adChoicesView, 0);
            }

            // Register the NativeAd to this view
            ad.registerViewForInteraction(adUnitView);
        }
    }
}
