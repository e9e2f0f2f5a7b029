/*
 * Wraps the media square item layout, whose root view is the only thing this binding exposes.
 * inflate builds the view from the layout, adds it to parent only when asked, and then hands it to
 * bind. bind does no child lookups: it rejects null and casts.
 */
package com.ixmevel.callevel.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ixmevel.callevel.ui.R;
import com.ixmevel.callevel.ui.infoPage.mediaSquare.MediaSquare;

public final class PageComponentMediaSquareItemBinding implements ViewBinding {
  @NonNull
  private final MediaSquare rootView;

  private PageComponentMediaSquareItemBinding(@NonNull MediaSquare rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public MediaSquare getRoot() {
    return rootView;
  }

  @NonNull
  public static PageComponentMediaSquareItemBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attachment, so the caller is responsible for placing getRoot() in a
    // hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PageComponentMediaSquareItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching. parent, if present, only shapes the layout parameters.
    View root = inflater.inflate(R.layout.page_component_media_square_item, parent, false);
    if (attachToParent) {
      // A null parent combined with attachToParent set to true fails here with
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PageComponentMediaSquareItemBinding bind(@NonNull View rootView) {
    if ((rootView) == null) {
      throw new NullPointerException("rootView");
    }

    // The cast assumes the root is a MediaSquare. Any other view type throws ClassCastException.
    return new PageComponentMediaSquareItemBinding((MediaSquare) rootView);
  }
}
