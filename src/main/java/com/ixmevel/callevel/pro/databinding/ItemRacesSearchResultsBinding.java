/*
 * Wraps a search-results row, a LinearLayout holding a RecyclerView and a title text view, and
 * gives callers direct references to both children. Callers either call inflate, which builds the
 * layout and then hands its root to bind, or call bind on a view they already have. Both paths do
 * the same lookups and throw the same way when a required child is absent.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.BaseTextView;

public final class ItemRacesSearchResultsBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final RecyclerView racesSectionList;

  public final BaseTextView searchResultTitle;

  private ItemRacesSearchResultsBinding(LinearLayout rootView, RecyclerView racesSectionList,
      BaseTextView searchResultTitle) {
    this.rootView = rootView;
    this.racesSectionList = racesSectionList;
    this.searchResultTitle = searchResultTitle;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ItemRacesSearchResultsBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the new row itself rather than the parent, so bind
    // gets the layout root while the parent still supplies layout parameters; when attachToParent
    // is true, parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.item_races_search_results, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemRacesSearchResultsBinding bind(View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // id always holds the identifier being searched, so breaking out leaves it naming the first
    // missing child; for example, if races_section_list is found but search_result_title is not,
    // the exception names search_result_title.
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

      // The cast needs the bound view to be a LinearLayout; any other root type fails here with a
      // ClassCastException rather than the missing-view error.
      return new ItemRacesSearchResultsBinding((LinearLayout) rootView, racesSectionList,
          searchResultTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
