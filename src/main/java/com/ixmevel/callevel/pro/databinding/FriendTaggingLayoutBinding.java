/*
 * Binds the friend tagging screen, R.layout.friend_tagging_layout: a LinearLayout root holding a
 * RecyclerView and a search bar. The search bar is exposed as a nested SearchBarBinding. The
 * one-argument inflate delegates to the three-argument form, which passes the root to bind. bind
 * requires both children before constructing the binding.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.databinding.SearchBarBinding;

public final class FriendTaggingLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * A nested binding over the search_bar view, so the search bar's own views are reached through
   * it rather than through this class.
   */
  @NonNull
  public final SearchBarBinding searchBar;

  private FriendTaggingLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView recyclerView, @NonNull SearchBarBinding searchBar) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.searchBar = searchBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FriendTaggingLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Calls the full inflate with no parent and no attaching, giving a detached root that the
    // caller must add to a window or container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FriendTaggingLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.friend_tagging_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FriendTaggingLayoutBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // This lookup runs only if the RecyclerView was found, so a layout missing both reports
      // recyclerView.
      id = R.id.search_bar;
      View searchBar = ViewBindings.findChildViewById(rootView, id);
      if (searchBar == null) {
        break missingId;
      }
      // The nested bind runs right away on the found view; a view missing inside the search bar
      // fails there with SearchBarBinding's own exception.
      SearchBarBinding binding_searchBar = SearchBarBinding.bind(searchBar);

      // The LinearLayout cast runs only after both lookups succeed.
      return new FriendTaggingLayoutBinding((LinearLayout) rootView, recyclerView,
          binding_searchBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
