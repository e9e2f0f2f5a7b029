/*
 * Inflates info_page_spacer_item and wraps its root, typed as SpacerLayout, without looking up any
 * children. The one-argument inflate passes no parent and does not attach, and both overloads end
 * in bind.
 */
package com.ixmevel.callevel.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ixmevel.callevel.ui.R;
import com.ixmevel.callevel.ui.infoPage.spacer.SpacerLayout;

/**
 * Binding for info_page_spacer_item, whose root is the spacer component itself.
 */
public final class InfoPageSpacerItemBinding implements ViewBinding {
  @NonNull
  private final SpacerLayout rootView;

  private InfoPageSpacerItemBinding(@NonNull SpacerLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public SpacerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InfoPageSpacerItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InfoPageSpacerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that a given parent supplies the layout params; attaching then needs
    // that parent to be non-null.
    View root = inflater.inflate(R.layout.info_page_spacer_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InfoPageSpacerItemBinding bind(@NonNull View rootView) {
    // A null root is rejected with the message rootView before the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // The layout root must be a SpacerLayout, or this cast throws a ClassCastException.
    return new InfoPageSpacerItemBinding((SpacerLayout) rootView);
  }
}
