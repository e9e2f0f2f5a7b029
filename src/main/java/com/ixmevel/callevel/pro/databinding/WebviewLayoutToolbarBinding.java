package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.databinding.ToolbarLayoutBinding;

/**
 * A view binding for the webview_layout_toolbar layout file which stores references to the loading indicator,
 * toolbar and webview so they can easily be accessed
 */
@SuppressWarnings("all")
public final class WebviewLayoutToolbarBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ProgressBar loadingView;

    @NonNull
    public final ToolbarLayoutBinding toolbar;

    @NonNull
    public final WebView webviewLayoutWebview;

    /**
     * The constructor for class
     * @param rootView The view for the root ConstraintLayout view
     * @param loadingView The view used as the loading indicator
     * @param toolbar The view for the toolbar
     * @param webviewLayoutWebview The webview for the web page
     */
    private WebviewLayoutToolbarBinding(@NonNull final ConstraintLayout rootView,
                                        @NonNull final ProgressBar loadingView,
                                        @NonNull final ToolbarLayoutBinding toolbar,
                                        @NonNull final WebView webviewLayoutWebview) {
        this.rootView = rootView;
        this.loadingView = loadingView;
        this.toolbar = toolbar;
        this.webviewLayoutWebview = webviewLayoutWebview;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * The inflate method inflates the webview_layout_toolbar file with the passed LayoutInflater
     * @param inflater The LayoutInflater to inflate with
     * @return The view binding containing the inflated ViewGroup
     */
    @NonNull
    public static WebviewLayoutToolbarBinding inflate(@NonNull final LayoutInflater inflater) {
        // With no parent the layout gets no parent layout params and is left detached.
        return inflate(inflater, null, false);
    }

    /**
     * The inflate method inflates the webview_layout_toolbar file with the passed LayoutInflater into the
     * passed ViewGroup
     * @param inflater The LayoutInflater to inflate with
     * @param parent The ViewGroup that layout is being inflated into
     * @param attachToParent Whether the inflated hierarchy should be attached to the parent
     * @return The view binding containing the inflated ViewGroup
     */
    @NonNull
    public static WebviewLayoutToolbarBinding inflate(@NonNull final LayoutInflater inflater,
                                                      @Nullable final ViewGroup parent,
                                                      final boolean attachToParent) {
        // The parent is passed only for layout params. A true attachToParent needs a non-null
        // parent because of the addView call.
        final View root = inflater.inflate(R.layout.webview_layout_toolbar, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The bind method created a View Binding using the passed View
     * @param rootView The passed View main root view
     * @return The view binding containing the inflated ViewGroup
     * @throws NullPointerException in case of missing id in XML layout
     */
    @NonNull
    public static WebviewLayoutToolbarBinding bind(@NonNull final View rootView) {
        // The first missing view breaks out with its id for the error message.
        int id;
        // Lookups run in this order, and the first null one is the id reported in the exception.
        missingId: {
            id = R.id.loadingView;
            final ProgressBar loadingView = ViewBindings.findChildViewById(rootView, id);
            if (loadingView == null) {
                break missingId;
            }

            id = R.id.toolbar;
            final View toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }
            // The toolbar is kept as its own nested binding, not as the raw view. Its children are
            // reached through this field.
            final ToolbarLayoutBinding binding_toolbar = ToolbarLayoutBinding.bind(toolbar);

            id = R.id.webview_layout_webview;
            final WebView webviewLayoutWebview = ViewBindings.findChildViewById(rootView, id);
            if (webviewLayoutWebview == null) {
                break missingId;
            }

            // The root must be a ConstraintLayout, or this cast throws.
            return new WebviewLayoutToolbarBinding((ConstraintLayout) rootView, loadingView,
                    binding_toolbar, webviewLayoutWebview);
        }
        final String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
