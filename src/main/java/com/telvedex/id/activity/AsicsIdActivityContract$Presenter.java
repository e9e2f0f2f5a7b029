package com.telvedex.id.activity;

import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Presenter half of the identity Activity contract: the Activity forwards its creation, Activity
 * results and WebView here, and the Presenter answers through the View.
 */
public interface AsicsIdActivityContract$Presenter {

    /**
     * Initial setup of the UI.
     *
     * @param urlString Specifies the page to load after passing through the start page.
     */
    public abstract void onCreate(@Nullable String urlString);

    /**
     * Hook into normal Activity lifecycle.
     *
     * @param requestCode Specifies the Activity requesting the result.
     * @param resultCode Passes back whatever result the Activity gave.
     * @param data Activity-provided data for inspection by this Presenter.
     */
    public abstract void receivedActivityResult(int requestCode, int resultCode, @Nullable Intent data);

    /** Configures the passed WebView for the identity experience.
     *
     * @param webView The WebView to configure for the identity experience
     * @param context The visual context we're currently using, to apply styles if necessary.
     */
    public abstract void configureWebViewForUse(@NotNull WebView webView, @NotNull Context context);
}
