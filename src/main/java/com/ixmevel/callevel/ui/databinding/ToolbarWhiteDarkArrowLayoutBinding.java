/*
 * Binds toolbar_white_dark_arrow_layout, where an AppBarLayout root wraps a Toolbar. The inflate
 * overloads inflate the layout, optionally add the root to a parent, and call bind. bind locates
 * the toolbar by id, uses the root as toolbarContainer, and returns a binding holding both. A
 * missing toolbar instead ends in a NullPointerException with that id's resource name.
 */
package com.ixmevel.callevel.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.ui.R;
import com.google.android.material.appbar.AppBarLayout;

public final class ToolbarWhiteDarkArrowLayoutBinding implements ViewBinding {
  @NonNull
  private final AppBarLayout rootView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final AppBarLayout toolbarContainer;

  private ToolbarWhiteDarkArrowLayoutBinding(@NonNull AppBarLayout rootView,
      @NonNull Toolbar toolbar, @NonNull AppBarLayout toolbarContainer) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.toolbarContainer = toolbarContainer;
  }

  @Override
  @NonNull
  public AppBarLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolbarWhiteDarkArrowLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolbarWhiteDarkArrowLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent lends its layout-param type to the root without adopting it, since attachToRoot
    // is false; addView below attaches only when attachToParent is true and parent is non-null.
    View root = inflater.inflate(R.layout.toolbar_white_dark_arrow_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolbarWhiteDarkArrowLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root doubles as toolbarContainer, so both fields share one view; this cast throws if
      // the root is some other type.
      AppBarLayout toolbarContainer = (AppBarLayout) rootView;

      return new ToolbarWhiteDarkArrowLayoutBinding((AppBarLayout) rootView, toolbar,
          toolbarContainer);
    }
    // Only the toolbar lookup breaks out of the block, so id here is always R.id.toolbar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
