/*
 * Wraps the quote item layout, whose root is the only view this binding exposes. inflate creates
 * it, optionally attaches it to parent, and passes it to bind, which checks for null and casts.
 */
package com.ixmevel.callevel.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ixmevel.callevel.ui.R;
import com.ixmevel.callevel.ui.infoPage.quote.QuoteLayout;

public final class PageComponentQuoteItemBinding implements ViewBinding {
  @NonNull
  private final QuoteLayout rootView;

  private PageComponentQuoteItemBinding(@NonNull QuoteLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public QuoteLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PageComponentQuoteItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces a detached view that the caller must add to a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PageComponentQuoteItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is not attached here. The explicit addView below handles attachment when requested.
    View root = inflater.inflate(R.layout.page_component_quote_item, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true. Otherwise it throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PageComponentQuoteItemBinding bind(@NonNull View rootView) {
    if ((rootView) == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the given view is not a QuoteLayout.
    return new PageComponentQuoteItemBinding((QuoteLayout) rootView);
  }
}
