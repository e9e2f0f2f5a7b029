/*
 * View binding for the discover-races search screen. It holds the search results RecyclerView and
 * a nested binding for the search bar. Both inflate overloads end in bind, which requires both
 * views to exist and otherwise throws with the missing id's resource name.
 */
package com.ixmevel.callevel.races.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.races.R;
import com.ixmevel.callevel.ui.databinding.SearchBarBinding;

public final class ActivityDiscoverRacesSearchBinding implements ViewBinding {
  /**
   * The root is a LinearLayout here, so bind casts rootView to that type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView recyclerViewSearch;

  @NonNull
  public final SearchBarBinding searchBar;

  private ActivityDiscoverRacesSearchBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView recyclerViewSearch, @NonNull SearchBarBinding searchBar) {
    this.rootView = rootView;
    this.recyclerViewSearch = recyclerViewSearch;
    this.searchBar = searchBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDiscoverRacesSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDiscoverRacesSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so that the layout root is returned; a non-null parent is required when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_discover_races_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDiscoverRacesSearchBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block: a break skips the return and reaches the throw, with id naming the absent
    // view.
    missingId: {
      id = R.id.recyclerViewSearch;
      RecyclerView recyclerViewSearch = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewSearch == null) {
        break missingId;
      }

      id = R.id.search_bar;
      View searchBar = ViewBindings.findChildViewById(rootView, id);
      if (searchBar == null) {
        break missingId;
      }
      // The search bar's root view is wrapped in its own binding before it is stored.
      SearchBarBinding binding_searchBar = SearchBarBinding.bind(searchBar);

      return new ActivityDiscoverRacesSearchBinding((LinearLayout) rootView, recyclerViewSearch,
          binding_searchBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as a NullPointerException, so callers see a failed required-view lookup as that
    // exception type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
