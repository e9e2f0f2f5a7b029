/*
 * Binds toolbar_transparent_dark_arrow_layout, whose root is an AppBarLayout holding a Toolbar.
 * The inflate overloads create the tree, attach it to a parent only on request, and delegate to
 * bind. bind resolves the toolbar by id, takes the root as toolbarContainer, and packages both
 * with the root. If the toolbar cannot be found, bind throws with the id's resource name.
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

public final class ToolbarTransparentDarkArrowLayoutBinding implements ViewBinding {
  @NonNull
  private final AppBarLayout rootView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final AppBarLayout toolbarContainer;

  private ToolbarTransparentDarkArrowLayoutBinding(@NonNull AppBarLayout rootView,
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
  public static ToolbarTransparentDarkArrowLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolbarTransparentDarkArrowLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given to the inflater only so the root gets matching layout params;
    // attachToRoot stays false, and adding happens below when attachToParent is true, which needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.toolbar_transparent_dark_arrow_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolbarTransparentDarkArrowLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // No lookup is needed for the container because it is the root; this cast throws if the
      // layout's root is not an AppBarLayout.
      AppBarLayout toolbarContainer = (AppBarLayout) rootView;

      return new ToolbarTransparentDarkArrowLayoutBinding((AppBarLayout) rootView, toolbar,
          toolbarContainer);
    }
    // The toolbar is the only child looked up, so a failure always reports R.id.toolbar by its
    // full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
