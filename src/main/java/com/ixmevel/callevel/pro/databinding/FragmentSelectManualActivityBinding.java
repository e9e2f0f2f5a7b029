/*
 * Connects the manual activity picker layout to typed fields: a ScrollView root holding two header
 * cells and two expandable grid views, one pair for recent activities and one for other
 * activities. Callers either inflate the layout, which then binds it, or bind a view that is
 * already inflated. bind looks up each required child by id and builds the immutable binding only
 * when all four are found; otherwise it throws and names the first id it could not find.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.component.ExpandableHeightGridView;
import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.HeaderCell;

/**
 * A view binding class implementation for {@link R.layout#fragment_select_manual_activity} layout file
 */
public final class FragmentSelectManualActivityBinding implements ViewBinding {
  /**
   * Root of the inflated layout, returned by getRoot; it is the same object as pageScrollView.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final HeaderCell otherActivitiesHeader;

  @NonNull
  public final ExpandableHeightGridView otherGridView;

  @NonNull
  public final ScrollView pageScrollView;

  @NonNull
  public final HeaderCell recentActivitiesHeader;

  @NonNull
  public final ExpandableHeightGridView recentGridView;

  private FragmentSelectManualActivityBinding(@NonNull ScrollView rootView,
      @NonNull HeaderCell otherActivitiesHeader, @NonNull ExpandableHeightGridView otherGridView,
      @NonNull ScrollView pageScrollView, @NonNull HeaderCell recentActivitiesHeader,
      @NonNull ExpandableHeightGridView recentGridView) {
    this.rootView = rootView;
    this.otherActivitiesHeader = otherActivitiesHeader;
    this.otherGridView = otherGridView;
    this.pageScrollView = pageScrollView;
    this.recentActivitiesHeader = recentActivitiesHeader;
    this.recentGridView = recentGridView;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSelectManualActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSelectManualActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToParent false lets the parent supply layout parameters without
    // adding the view. Attaching is done by hand below, so parent must be non-null whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_select_manual_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSelectManualActivityBinding bind(@NonNull View rootView) {
    // Any missing required view leaves the block and is reported below.
    int id;
    // id is set before each lookup, so after a break it still holds the id of the view that was
    // not found.
    missingId: {
      id = R.id.otherActivitiesHeader;
      HeaderCell otherActivitiesHeader = ViewBindings.findChildViewById(rootView, id);
      if (otherActivitiesHeader == null) {
        break missingId;
      }

      id = R.id.otherGridView;
      ExpandableHeightGridView otherGridView = ViewBindings.findChildViewById(rootView, id);
      if (otherGridView == null) {
        break missingId;
      }

      // The root itself serves as the page scroll view, so no lookup is needed; the cast throws
      // ClassCastException if the layout root is not a ScrollView.
      ScrollView pageScrollView = (ScrollView) rootView;

      id = R.id.recentActivitiesHeader;
      HeaderCell recentActivitiesHeader = ViewBindings.findChildViewById(rootView, id);
      if (recentActivitiesHeader == null) {
        break missingId;
      }

      id = R.id.recentGridView;
      ExpandableHeightGridView recentGridView = ViewBindings.findChildViewById(rootView, id);
      if (recentGridView == null) {
        break missingId;
      }

      return new FragmentSelectManualActivityBinding((ScrollView) rootView, otherActivitiesHeader,
          otherGridView, pageScrollView, recentActivitiesHeader, recentGridView);
    }
    // Turns the int id into its resource name, so the message names the absent view, for example
    // otherGridView, instead of a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
