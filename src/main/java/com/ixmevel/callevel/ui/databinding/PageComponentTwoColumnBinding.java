/*
 * Wraps the two-column layout, exposing only its root view, with no child lookups. inflate creates
 * the view, adds it to parent only when asked, and hands it to bind. bind checks for null and
 * casts to the layout type.
 */
package com.ixmevel.callevel.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ixmevel.callevel.ui.R;
import com.ixmevel.callevel.ui.infoPage.twocolumn.TwoColumnLayout;

public final class PageComponentTwoColumnBinding implements ViewBinding {
  @NonNull
  private final TwoColumnLayout rootView;

  private PageComponentTwoColumnBinding(@NonNull TwoColumnLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TwoColumnLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PageComponentTwoColumnBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the caller must attach getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PageComponentTwoColumnBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is not attached at this point. Attachment happens only through addView when
    // requested.
    View root = inflater.inflate(R.layout.page_component_two_column, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true while parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PageComponentTwoColumnBinding bind(@NonNull View rootView) {
    if ((rootView) == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException unless the given view is a TwoColumnLayout.
    return new PageComponentTwoColumnBinding((TwoColumnLayout) rootView);
  }
}
