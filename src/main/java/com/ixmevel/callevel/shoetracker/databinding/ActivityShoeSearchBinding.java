/*
 * Gives typed access to the shoe search screen's views under a ConstraintLayout root: an error
 * view and a search bar, each wrapped in its own binding, a results RecyclerView and a skip
 * button. Inflating always goes through bind. bind looks up the four children in a fixed order
 * and, at the first one that is absent, throws a NullPointerException naming its resource.
 */
package com.ixmevel.callevel.shoetracker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.shoetracker.R;
import com.ixmevel.callevel.ui.SecondaryButton;
import com.ixmevel.callevel.ui.databinding.ErrorLoadingFailedBinding;
import com.ixmevel.callevel.ui.databinding.SearchBarBinding;

public final class ActivityShoeSearchBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ErrorLoadingFailedBinding errorView;

  @NonNull
  public final SearchBarBinding searchBar;

  @NonNull
  public final RecyclerView searchResultsView;

  @NonNull
  public final SecondaryButton skipButton;

  private ActivityShoeSearchBinding(@NonNull ConstraintLayout rootView,
      @NonNull ErrorLoadingFailedBinding errorView, @NonNull SearchBarBinding searchBar,
      @NonNull RecyclerView searchResultsView, @NonNull SecondaryButton skipButton) {
    this.rootView = rootView;
    this.errorView = errorView;
    this.searchBar = searchBar;
    this.searchResultsView = searchResultsView;
    this.skipButton = skipButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityShoeSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityShoeSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here; when attachToParent is true the view is added afterwards,
    // so parent must then be non-null.
    View root = inflater.inflate(R.layout.activity_shoe_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityShoeSearchBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Order matters for the message: with both error_view and skip_button absent, id still holds
      // error_view when the block is left, so that is the one reported.
      id = R.id.error_view;
      View errorView = ViewBindings.findChildViewById(rootView, id);
      if (errorView == null) {
        break missingId;
      }
      // The found view is passed to the nested binding's bind, which checks that layout's own
      // children and may throw before the remaining ids here are looked up.
      ErrorLoadingFailedBinding binding_errorView = ErrorLoadingFailedBinding.bind(errorView);

      id = R.id.search_bar;
      View searchBar = ViewBindings.findChildViewById(rootView, id);
      if (searchBar == null) {
        break missingId;
      }
      SearchBarBinding binding_searchBar = SearchBarBinding.bind(searchBar);

      id = R.id.search_results_view;
      RecyclerView searchResultsView = ViewBindings.findChildViewById(rootView, id);
      if (searchResultsView == null) {
        break missingId;
      }

      id = R.id.skip_button;
      SecondaryButton skipButton = ViewBindings.findChildViewById(rootView, id);
      if (skipButton == null) {
        break missingId;
      }

      return new ActivityShoeSearchBinding((ConstraintLayout) rootView, binding_errorView,
          binding_searchBar, searchResultsView, skipButton);
    }
    // Only reached through a break, so id is the first id whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
