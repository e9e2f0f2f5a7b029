/*
 * Holds typed references to the views of the item_races_search_results layout: a LinearLayout
 * root, a RecyclerView list and a BaseTextView title. Either inflate the layout, which then calls
 * bind, or call bind on a root that is already inflated. bind looks up each required child and
 * either builds the holder or throws an exception naming the first child that is missing.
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
import com.ixmevel.callevel.ui.BaseTextView;

/**
 * Binding for races search results
 */
public final class ItemRacesSearchResultsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView racesSectionList;

  @NonNull
  public final BaseTextView searchResultTitle;

  private ItemRacesSearchResultsBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView racesSectionList, @NonNull BaseTextView searchResultTitle) {
    this.rootView = rootView;
    this.racesSectionList = racesSectionList;
    this.searchResultTitle = searchResultTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRacesSearchResultsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a parent and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRacesSearchResultsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the return value the inflated root rather than the parent, which bind
    // needs because it casts that root. The parent only supplies layout params here, and attaching
    // is done by addView below. With attachToParent true, parent must be non-null or addView
    // throws NullPointerException.
    View root = inflater.inflate(R.layout.item_races_search_results, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRacesSearchResultsBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required child view that is missing.
    int id;
    missingId: {
      id = R.id.races_section_list;
      RecyclerView racesSectionList = ViewBindings.findChildViewById(rootView, id);
      if (racesSectionList == null) {
        break missingId;
      }

      id = R.id.search_result_title;
      BaseTextView searchResultTitle = ViewBindings.findChildViewById(rootView, id);
      if (searchResultTitle == null) {
        break missingId;
      }

      // The cast needs the layout root to be a LinearLayout; any other root type fails here with
      // ClassCastException.
      return new ItemRacesSearchResultsBinding((LinearLayout) rootView, racesSectionList,
          searchResultTitle);
    }
    // Reached only through a break, so id holds the first missing child. For example, if the list
    // is found but the title is not, id is R.id.search_result_title and its resource name goes
    // into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
