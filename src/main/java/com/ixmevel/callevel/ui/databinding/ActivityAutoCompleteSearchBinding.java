/*
 * Binds the activity_auto_complete_search layout: a LinearLayout root that holds a results
 * RecyclerView and two included sections, each kept as its own nested binding. inflate creates the
 * root detached and can add it to a parent. bind looks up the three children in order and fails
 * with the resource name of the first one missing.
 */
package com.ixmevel.callevel.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.ui.R;

public final class ActivityAutoCompleteSearchBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ErrorLoadingFailedBinding errorView;

  @NonNull
  public final SearchBarBinding searchBar;

  @NonNull
  public final RecyclerView searchResultsView;

  private ActivityAutoCompleteSearchBinding(@NonNull LinearLayout rootView,
      @NonNull ErrorLoadingFailedBinding errorView, @NonNull SearchBarBinding searchBar,
      @NonNull RecyclerView searchResultsView) {
    this.rootView = rootView;
    this.errorView = errorView;
    this.searchBar = searchBar;
    this.searchResultsView = searchResultsView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Single-argument form for an activity content view: no parent and nothing attached.
   */
  @NonNull
  public static ActivityAutoCompleteSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAutoCompleteSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false still lets parent supply layout parameters, and it
    // returns the layout's own root rather than parent; attaching is done separately below.
    View root = inflater.inflate(R.layout.activity_auto_complete_search, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAutoCompleteSearchBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.error_view;
      View errorView = ViewBindings.findChildViewById(rootView, id);
      if (errorView == null) {
        break missingId;
      }
      // The included view is found as a plain View and handed to its own binding class, so the
      // field holds that nested binding rather than the raw view.
      ErrorLoadingFailedBinding bindingErrorView = ErrorLoadingFailedBinding.bind(errorView);

      id = R.id.search_bar;
      View searchBar = ViewBindings.findChildViewById(rootView, id);
      if (searchBar == null) {
        break missingId;
      }
      // Same pattern as error_view: the search_bar include becomes a nested SearchBarBinding.
      SearchBarBinding bindingSearchBar = SearchBarBinding.bind(searchBar);

      id = R.id.search_results_view;
      RecyclerView searchResultsView = ViewBindings.findChildViewById(rootView, id);
      if (searchResultsView == null) {
        break missingId;
      }

      // The cast assumes the layout root is a LinearLayout; if bind is given any other view type,
      // it throws ClassCastException here, even though every lookup passed.
      return new ActivityAutoCompleteSearchBinding((LinearLayout) rootView, bindingErrorView,
          bindingSearchBar, searchResultsView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
