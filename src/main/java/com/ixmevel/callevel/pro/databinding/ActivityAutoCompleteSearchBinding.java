/*
 * ActivityAutoCompleteSearchBinding gives typed access to the views of the
 * activity_auto_complete_search layout. The inflate path creates the layout, optionally adds it to
 * a parent, then hands the root to bind. bind looks up each required child by id and throws if any
 * is absent. The search results list and the search text field are kept as fields. The card and
 * toolbar are checked for presence, and the toolbar is also wrapped in its own binding, but
 * neither is stored.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.BaseEditText;
import com.ixmevel.callevel.ui.databinding.ToolbarLayoutBinding;

public final class ActivityAutoCompleteSearchBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView searchResultsView;

  @NonNull
  public final BaseEditText searchText;

  /**
   * searchTextCard and toolbar are accepted only because bind passes every checked view; the
   * constructor drops them.
   */
  private ActivityAutoCompleteSearchBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView searchResultsView, @NonNull BaseEditText searchText,
      @NonNull CardView searchTextCard, @NonNull ToolbarLayoutBinding toolbar) {
    this.rootView = rootView;
    this.searchResultsView = searchResultsView;
    this.searchText = searchText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAutoCompleteSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAutoCompleteSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the root gets layout params from it, but attaching is left to the
    // line below; when attachToParent is true, parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.activity_auto_complete_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAutoCompleteSearchBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before its lookup, so on any break id holds the first missing view's id,
    // which the message below reports.
    missingId: {
      id = R.id.search_results_view;
      RecyclerView searchResultsView = ViewBindings.findChildViewById(rootView, id);
      if (searchResultsView == null) {
        break missingId;
      }

      id = R.id.search_text;
      BaseEditText searchText = ViewBindings.findChildViewById(rootView, id);
      if (searchText == null) {
        break missingId;
      }

      id = R.id.search_text_card;
      CardView searchTextCard = ViewBindings.findChildViewById(rootView, id);
      if (searchTextCard == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // The toolbar is an included layout, so its root is wrapped by its own binding class instead
      // of being stored as a plain View.
      ToolbarLayoutBinding binding_toolbar = ToolbarLayoutBinding.bind(toolbar);

      return new ActivityAutoCompleteSearchBinding((LinearLayout) rootView, searchResultsView,
          searchText, searchTextCard, binding_toolbar);
    }
    // getResourceName turns the numeric id into a readable package:type/entry name for the
    // exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
