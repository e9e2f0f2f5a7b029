/*
 * Binds toolbar_transparent_dark_arrow_skip_layout, an AppBarLayout root with a Toolbar inside.
 * The single-argument inflate builds a detached tree, and the three-argument form can also add it
 * to a parent. Both forms end in bind, which finds the toolbar by id, uses the root as
 * toolbarContainer and returns them together. A missing toolbar becomes a NullPointerException
 * carrying the id's resource name.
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

public final class ToolbarTransparentDarkArrowSkipLayoutBinding implements ViewBinding {
  @NonNull
  private final AppBarLayout rootView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final AppBarLayout toolbarContainer;

  private ToolbarTransparentDarkArrowSkipLayoutBinding(@NonNull AppBarLayout rootView,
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
  public static ToolbarTransparentDarkArrowSkipLayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolbarTransparentDarkArrowSkipLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // With the parent passed and attachToRoot false, the root receives the parent's kind of layout
    // params but stays detached until the addView below, which runs only when attachToParent is
    // true and needs a non-null parent.
    View root = inflater.inflate(R.layout.toolbar_transparent_dark_arrow_skip_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolbarTransparentDarkArrowSkipLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The container is the root itself, so toolbarContainer, rootView and getRoot all point at
      // one view; a non-AppBarLayout root fails this cast.
      AppBarLayout toolbarContainer = (AppBarLayout) rootView;

      return new ToolbarTransparentDarkArrowSkipLayoutBinding((AppBarLayout) rootView, toolbar,
          toolbarContainer);
    }
    // The only break comes from the toolbar lookup, so the message always names that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
