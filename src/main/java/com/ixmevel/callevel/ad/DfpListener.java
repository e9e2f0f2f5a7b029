/*
 * Connects a Google Mobile Ads banner to the app's event logging and to an optional caller
 * callback. setAdListener creates one instance per PublisherAdView and registers it for both ad
 * callbacks and app events. App events from the creative fill in network, campaign, category and
 * target-URL fields, which are attached to the view and click logs. The view is logged once, on
 * campaign_id or onAdLoaded, whichever comes first, so metadata that arrives later is left out of
 * it. A click is logged on a deeplink event, or on onAdOpened if no click was logged yet.
 */
package com.ixmevel.callevel.ad;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;

import com.ixmevel.callevel.RKMainWorkflow;
import com.ixmevel.callevel.logging.eventlogging.EventLogger;
import com.ixmevel.callevel.logging.analytics.PurchaseChannel;
import com.ixmevel.callevel.logging.log.LogUtil;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.doubleclick.AppEventListener;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.google.common.base.Optional;

public class DfpListener extends AdListener implements AppEventListener {

  public static final String TAG = DfpListener.class.getSimpleName();

  /**
   * Extends AdListener so a caller overrides only the hooks it needs: the forwarded ad callbacks
   * plus the background-colour and deeplink-intent hooks.
   */
  public abstract static class Callback extends AdListener {
    public void onBackgroundColor(int backgroundColor){}
    public void onDeepLinkIntent(Intent intent){}
  }

  private final Context context;
  private final AdPage adPage;
  private final String adUnitId;
  private final EventLogger eventLogger;
  private final PurchaseChannel purchaseChannel;
  private final Callback listener;

  /**
   * hasLoggedView limits view logging to once per listener. hasLoggedClick stops onAdOpened from
   * logging a second click after a deeplink event has already logged one.
   */
  private boolean hasLoggedView;
  private boolean hasLoggedClick;

  /**
   * Set only by onAppEvent and null until their event arrives, which the log calls receive as
   * absent Optionals.
   */
  private String adNetwork;
  private String campaignId;
  private String targetUrl;
  private String adCategory;


  DfpListener(Context context,
                      AdPage adPage,
                      String adUnitId,
                      EventLogger eventLogger,
                      Optional<PurchaseChannel> purchaseChannelOptional,
                      Callback listener) {
    this.context = context;
    this.adPage = adPage;
    this.adUnitId = adUnitId;
    this.eventLogger = eventLogger;
    this.listener = listener;

    // With no channel supplied, deeplinks are attributed to UNTRACKED.
    purchaseChannel = purchaseChannelOptional.isPresent() ? purchaseChannelOptional.get() : PurchaseChannel.UNTRACKED;
  }

  private void handleBackgroundColorEvent(String backgroundColorString) {
    if (listener != null) {
      try {
        // parseColor throws IllegalArgumentException on strings it cannot read, for example
        // "#12345" with five hex digits. That case is logged as a warning and the callback is not
        // called.
        int backgroundColor = Color.parseColor(backgroundColorString);
        listener.onBackgroundColor(backgroundColor);
      } catch (IllegalArgumentException e) {
        LogUtil.w(TAG, "Unknown background color: " + backgroundColorString);
      }
    }
  }

  private void handleDeepLinkClick(String deeplinkString) {
    if (listener != null) {
      // The deeplink is resolved with the purchase channel. The callback fires only when a
      // workflow is returned and it yields a non-null intent.
      Optional<RKMainWorkflow> workflowOptional = RKMainWorkflow.handleDeeplinkAutoIncludeRKActivity(
          context,
          deeplinkString,
          purchaseChannel
      );

      if (workflowOptional.isPresent()) {
        Intent intent = workflowOptional.get().getResultIntent();
        if (intent != null) {
          listener.onDeepLinkIntent(intent);
        }
      }
    }
  }

  private void logAdClickEvent() {
    // The flag is set before logging, so onAdOpened, which may follow a deeplink, does not log the
    // click again.
    hasLoggedClick = true;
    eventLogger.logAdClickEvent(adPage, adUnitId, "banner ad",
        Optional.fromNullable(adNetwork),
        Optional.fromNullable(campaignId),
        Optional.fromNullable(targetUrl),
        Optional.fromNullable(adCategory));
  }

  private void logAdViewEvent() {
    hasLoggedView = true;
    eventLogger.logAdViewEvent(adPage, adUnitId,
        Optional.fromNullable(adNetwork),
        Optional.fromNullable(campaignId),
        Optional.fromNullable(targetUrl),
        Optional.fromNullable(adCategory));
  }

  public static void setAdListener(PublisherAdView adView, AdPage adPage,
                                   Optional<PurchaseChannel> purchaseChannelOptional,
                                   Callback listener) {
    // Create a new instance of DfpListener, and then use it for handling AdListener and
    // AppEventListener callbacks
    Context context = adView.getContext();

    // The ad unit ID is read from the view once, here, so it must already be set on the view
    // before this call.
    DfpListener easyListener = new DfpListener(context,
            adPage,
            adView.getAdUnitId(),
            EventLogger.getInstance(context),
            purchaseChannelOptional,
            listener);
    adView.setAdListener(easyListener);
    adView.setAppEventListener(easyListener);
  }

  @Override
  public void onAdClosed() {
    // Each ad callback runs the base behaviour and then forwards to the callback when there is
    // one.
    super.onAdClosed();

    if (listener != null) {
      listener.onAdClosed();
    }
  }

  @Override
  public void onAdFailedToLoad(int errorCode) {
    super.onAdFailedToLoad(errorCode);
    if (listener != null) {
      listener.onAdFailedToLoad(errorCode);
    }
  }

  @Override
  public void onAdLeftApplication() {
    super.onAdLeftApplication();

    if (listener != null) {
      listener.onAdLeftApplication();
    }
  }

  @Override
  public void onAdLoaded() {
    super.onAdLoaded();

    // Logs the view here only if a campaign_id event has not already logged it.
    if (!hasLoggedView) {
      logAdViewEvent();
    }

    if (listener != null) {
      listener.onAdLoaded();
    }
  }

  @Override
  public void onAdOpened() {
    super.onAdOpened();

    // If the ad was a deep-link, we should have already logged an ad click
    if (!hasLoggedClick) {
      logAdClickEvent();
    }

    if (listener != null) {
      listener.onAdOpened();
    }
  }

  @Override
  public void onAppEvent(String name, String info) {
    // Names not listed are ignored. For example, if campaign_id arrives before ad_network, the
    // view is logged without the network.
    switch (name) {
      case "ad_network":
        adNetwork = info;
        break;

      case "campaign_id":
        campaignId = info;
        // This logs a view using whatever details have arrived so far, unless a view was
        // already logged.
        if (!hasLoggedView) {
          logAdViewEvent();
        }
        break;

      case "ad_category":
        adCategory = info;
        break;

      case "target_url":
        targetUrl = info;
        break;

      case "deeplink":
        handleDeepLinkClick(info);
        // The click is logged even when there is no callback or the deeplink gives no intent.
        logAdClickEvent();
        break;

      case "background_color":
        handleBackgroundColorEvent(info);
        break;
    }
  }
}
