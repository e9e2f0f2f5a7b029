/*
 * Binds the tablayout_textview layout, a single BaseTextView root, and exposes it twice: through
 * getRoot and through the public tablayoutTextview field, which refer to the same object. No child
 * lookup happens, so bind only checks for null and casts. Both inflate overloads end in bind.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.BaseTextView;

public final class TablayoutTextviewBinding implements ViewBinding {
  @NonNull
  private final BaseTextView rootView;

  /**
   * Not found by id; bind points it at the root view itself.
   */
  @NonNull
  public final BaseTextView tablayoutTextview;

  private TablayoutTextviewBinding(@NonNull BaseTextView rootView,
      @NonNull BaseTextView tablayoutTextview) {
    this.rootView = rootView;
    this.tablayoutTextview = tablayoutTextview;
  }

  @Override
  @NonNull
  public BaseTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static TablayoutTextviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TablayoutTextviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params; attaching is left to addView so bind receives the
    // BaseTextView root rather than the parent.
    View root = inflater.inflate(R.layout.tablayout_textview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TablayoutTextviewBinding bind(@NonNull View rootView) {
    // A null root is rejected before either cast, with a NullPointerException carrying the message
    // rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException when the root is not a BaseTextView; the same object is then cast
    // again for the root argument.
    BaseTextView tablayoutTextview = (BaseTextView) rootView;

    return new TablayoutTextviewBinding((BaseTextView) rootView, tablayoutTextview);
  }
}
