package com.telvedex.id.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

/**
 * Contract between the identity activity and its presenter.
 */
public interface AsicsIdActivityContract {

    /**
     * Presenter half of the identity Activity contract: the Activity forwards its creation, Activity
     * results and WebView here, and the Presenter answers through the View.
     */
    public interface Presenter {

        /**
         * Initial setup of the UI.
         *
         * @param urlString Specifies the page to load after passing through the start page.
         */
        public abstract void onCreate(String urlString);

        /**
         * Hook into normal Activity lifecycle.
         *
         * @param requestCode Specifies the Activity requesting the result.
         * @param resultCode Passes back whatever result the Activity gave.
         * @param data Activity-provided data for inspection by this Presenter.
         */
        public abstract void receivedActivityResult(int requestCode, int resultCode, Intent data);

        /** Configures the passed WebView for the identity experience.
         *
         * @param webView The WebView to configure for the identity experience
         * @param context The visual context we're currently using, to apply styles if necessary.
         */
        public abstract void configureWebViewForUse(WebView webView, Context context);
    }

    /**
     * View half of the contract; the Presenter calls these to load pages, close the screen, show
     * toasts, hide the spinner and route deep links or external URIs.
     */
    public interface View {
        /** For the Presenter to signal to the View that we're loading a new URL right after popping
        * the backstack. The WebView needs to recalculate its scroll bounds.
        *
        * @param url The URL to be loaded.
        */
        public abstract void loadPage(String url);
        public abstract void dismiss();

        /** For the Presenter to make a Toast. */
        public abstract void showToast(String message);
        /**
         * There is no matching show method here, so the View decides when the spinner first appears.
         */
        public abstract void hideLoadingSpinner();

        /**
         * For the Presenter to signal that a URI has been received that should be passed back to the
         * app for loading/interpretation.
         *
         * @param deepLinkUri the URI received from the identity service that may be a deep link.
         */
        public abstract boolean handleDeepLinkUri(Uri deepLinkUri);

        /**
         * For the Presenter to signal that a URI has been received that should be handled
         * independently -- outside of this Activity.
         *
         * In the browser-based ID flow, this would normally mean opening a new instance
         * of Chrome, for example.
         *
         * @param uriToLoad the URI to load (e.g. from a link tapped in the ID experience).
         */
        public abstract void showBrowserOrError(Uri uriToLoad);
    }
}
