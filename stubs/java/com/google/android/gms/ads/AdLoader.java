package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeCustomTemplateAd;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Google Mobile Ads / Ad Manager API of the older SDK (that API is not served: play-services-ads 25 holds only its internals here, and play-services-ads-api / -lite are not served): a loader of native ads. There is no ad server here, so every load ends, on the main
 * thread, in the listener's onAdFailedToLoad with ERROR_CODE_NO_FILL, and no ad is handed out.
 */
public class AdLoader {
    private final String adUnitId;
    private final AdListener adListener;
    private final NativeContentAd.OnContentAdLoadedListener contentAdListener;
    private final Map<String, NativeCustomTemplateAd.OnCustomTemplateAdLoadedListener> templateListeners;
    private boolean loading;

    private AdLoader(Builder builder) {
        adUnitId = builder.adUnitId;
        adListener = builder.adListener;
        contentAdListener = builder.contentAdListener;
        templateListeners = new HashMap<>(builder.templateListeners);
    }

    public void loadAd(PublisherAdRequest request) {
        loading = true;
        new Handler(Looper.getMainLooper()).post(() -> {
            loading = false;
            if (adListener != null) {
                adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
            }
        });
    }

    public boolean isLoading() {
        return loading;
    }

    public static class Builder {
        private final Context context;
        private final String adUnitId;
        private AdListener adListener;
        private NativeContentAd.OnContentAdLoadedListener contentAdListener;
        private final Map<String, NativeCustomTemplateAd.OnCustomTemplateAdLoadedListener> templateListeners = new HashMap<>();

        public Builder(Context context, String adUnitId) {
            this.context = context;
            this.adUnitId = adUnitId;
        }

        public Builder forContentAd(NativeContentAd.OnContentAdLoadedListener listener) {
            contentAdListener = listener;
            return this;
        }

        public Builder forCustomTemplateAd(String templateId,
                                           NativeCustomTemplateAd.OnCustomTemplateAdLoadedListener listener,
                                           NativeCustomTemplateAd.OnCustomClickListener customClickListener) {
            templateListeners.put(templateId, listener);
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            adListener = listener;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
