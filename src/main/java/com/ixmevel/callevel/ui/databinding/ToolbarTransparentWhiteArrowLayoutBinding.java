/*
 * Wraps toolbar_transparent_white_arrow_layout, an AppBarLayout root containing a Toolbar. inflate
 * produces the tree and, if asked, adds it to a parent before calling bind. bind fetches the
 * toolbar by id, reuses the root as toolbarContainer and builds the binding from them. When the
 * toolbar is missing, bind instead throws a NullPointerException naming the id's resource.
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

public final class ToolbarTransparentWhiteArrowLayoutBinding implements ViewBinding {
  @NonNull
  private final AppBarLayout rootView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final AppBarLayout toolbarContainer;

  private ToolbarTransparentWhiteArrowLayoutBinding(@NonNull AppBarLayout rootView,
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
  public static ToolbarTransparentWhiteArrowLayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolbarTransparentWhiteArrowLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent here only shapes the root's layout params; attachToRoot is false, and the
    // conditional addView below attaches it, so attachToParent true with a null parent cannot
    // work.
    View root = inflater.inflate(R.layout.toolbar_transparent_white_arrow_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolbarTransparentWhiteArrowLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // toolbarContainer is just the root under another name; if the layout's root is not an
      // AppBarLayout, this cast throws ClassCastException.
      AppBarLayout toolbarContainer = (AppBarLayout) rootView;

      return new ToolbarTransparentWhiteArrowLayoutBinding((AppBarLayout) rootView, toolbar,
          toolbarContainer);
    }
    // Reached only when the toolbar was not found, so id is R.id.toolbar and the message shows its
    // resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
