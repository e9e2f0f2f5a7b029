/*
 * Binds a layout with a ConstraintLayout root, a loading ProgressBar, an included toolbar and a
 * WebView. The toolbar is wrapped in its own ToolbarLayoutBinding, so callers reach its views
 * through toolbarLayout. Both inflate overloads create a detached root, optionally attach it to
 * the parent, and bind it. bind checks the three ids in order and fails on the first one missing.
 */
package com.ixmevel.callevel.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.ui.R;

public final class WebviewLayoutToolbarBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final ProgressBar loadingView;

  /**
   * Nested binding for the included toolbar rather than a plain view.
   */
  public final ToolbarLayoutBinding toolbarLayout;

  public final WebView webviewLayoutWebview;

  private WebviewLayoutToolbarBinding(ConstraintLayout rootView, ProgressBar loadingView,
      ToolbarLayoutBinding toolbarLayout, WebView webviewLayoutWebview) {
    this.rootView = rootView;
    this.loadingView = loadingView;
    this.toolbarLayout = toolbarLayout;
    this.webviewLayoutWebview = webviewLayoutWebview;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static WebviewLayoutToolbarBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static WebviewLayoutToolbarBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // parent only shapes layout params, and attaching by hand keeps the binding tied to the new
    // root. A true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.webview_layout_toolbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static WebviewLayoutToolbarBinding bind(View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.loadingView;
      ProgressBar loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.toolbar_layout;
      // The include is found as a plain View first, so a missing include is reported by its own id
      // before any nested binding is tried.
      View toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }
      // The nested bind runs before the WebView check, so its lookups happen even if the WebView
      // later turns out to be absent.
      ToolbarLayoutBinding binding_toolbarLayout = ToolbarLayoutBinding.bind(toolbarLayout);

      id = R.id.webview_layout_webview;
      WebView webviewLayoutWebview = ViewBindings.findChildViewById(rootView, id);
      if (webviewLayoutWebview == null) {
        break missingId;
      }

      // The cast requires the bound root to be a ConstraintLayout.
      return new WebviewLayoutToolbarBinding((ConstraintLayout) rootView, loadingView,
          binding_toolbarLayout, webviewLayoutWebview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
