/*
 * Wraps toolbar_transparent_blue_arrow_layout, an AppBarLayout root around a Toolbar. Either
 * inflate overload builds the tree and hands its root to bind. bind finds the toolbar by id,
 * treats the root itself as toolbarContainer and returns a binding that holds both. If the toolbar
 * is absent, bind throws a NullPointerException with the id's resource name.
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

public final class ToolbarTransparentBlueArrowLayoutBinding implements ViewBinding {
  @NonNull
  private final AppBarLayout rootView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final AppBarLayout toolbarContainer;

  private ToolbarTransparentBlueArrowLayoutBinding(@NonNull AppBarLayout rootView,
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
  public static ToolbarTransparentBlueArrowLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolbarTransparentBlueArrowLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving the inflater the parent while attachToRoot is false yields layout params that fit
    // that parent; whether to attach is decided just below, and a true flag requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.toolbar_transparent_blue_arrow_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolbarTransparentBlueArrowLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // This is the same object as rootView, cast to AppBarLayout; a different root type throws
      // ClassCastException.
      AppBarLayout toolbarContainer = (AppBarLayout) rootView;

      return new ToolbarTransparentBlueArrowLayoutBinding((AppBarLayout) rootView, toolbar,
          toolbarContainer);
    }
    // Only the toolbar lookup can fail, so this message always names R.id.toolbar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
