/*
 * Connects an AdContainer to its layout: the constructor looks up the ad view and close button in
 * the given source view, stores them in the container's fields, and routes close taps to
 * adDismisClicked. unbind reverses this once, clearing the fields and the click listener.
 */
package com.ixmevel.callevel;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixmevel.callevel.pro.R;
import com.google.android.gms.ads.doubleclick.PublisherAdView;

public class AdContainer_ViewBinding implements Unbinder {
  private AdContainer target;

  private View adDismissButtonView;

  public AdContainer_ViewBinding(final AdContainer target, View source) {
    this.target = target;

    View view;
    // The required lookups throw if the view is missing or of another type, naming the field in
    // the message.
    target.adView = Utils.findRequiredViewAsType(source, R.id.ad_view, "field 'adView'", PublisherAdView.class);
    view = Utils.findRequiredView(source, R.id.closeAdBannerButton, "field 'adDismissButton' and method 'adDismisClicked'");
    target.adDismissButton = view;
    adDismissButtonView = view;
    // The debouncing listener drops rapid repeat taps, so one quick double tap does not close
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.adDismisClicked();
      }
    });
  }

  @Override
  public void unbind() {
    AdContainer target = this.target;
    // A second unbind is rejected, since the target reference has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.adView = null;
    target.adDismissButton = null;

    adDismissButtonView.setOnClickListener(null);

    adDismissButtonView = null;
  }
}
