/*
 * Binds the empty search results view: a RelativeLayout root holding an ImageView with id
 * imageSearch and a BaseTextView with id textSearch, both exposed as fields. inflate creates the
 * layout and passes it to bind. bind checks the two children in order and throws a
 * NullPointerException naming the first one not found.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.BaseTextView;

public final class ItemEmptySearchResultsViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imageSearch;

  @NonNull
  public final BaseTextView textSearch;

  private ItemEmptySearchResultsViewBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView imageSearch, @NonNull BaseTextView textSearch) {
    this.rootView = rootView;
    this.imageSearch = imageSearch;
    this.textSearch = textSearch;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemEmptySearchResultsViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached and attached by hand afterwards; attachToParent true with a null parent
    // throws at addView.
    View root = inflater.inflate(R.layout.item_empty_search_results_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemEmptySearchResultsViewBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // For example, if imageSearch is present but textSearch is not, the second check breaks out
    // with id set to R.id.textSearch, so the message names textSearch.
    missingId: {
      id = R.id.imageSearch;
      ImageView imageSearch = ViewBindings.findChildViewById(rootView, id);
      if (imageSearch == null) {
        break missingId;
      }

      id = R.id.textSearch;
      BaseTextView textSearch = ViewBindings.findChildViewById(rootView, id);
      if (textSearch == null) {
        break missingId;
      }

      // The cast to RelativeLayout comes only after both lookups, so a wrong root type shows up as
      // ClassCastException rather than as a missing view.
      return new ItemEmptySearchResultsViewBinding((RelativeLayout) rootView, imageSearch,
          textSearch);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
