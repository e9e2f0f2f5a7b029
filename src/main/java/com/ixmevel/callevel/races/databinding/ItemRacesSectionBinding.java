/*
 * Holds typed references to the views of the item_races_section layout: a LinearLayout root with a
 * RecyclerView list, its LinearLayout container, a header text, a SmallButton for more results and
 * a nested location-permission block. bind checks the five children in a fixed order. It hands the
 * found nested view to ItemRacesSectionRequiresLocationPermissionViewBinding.bind, so the section
 * holder is built only when its own views and the nested block's views are all present. Both
 * inflate overloads create the root view and then defer to bind.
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
import com.ixmevel.callevel.ui.SmallButton;

/**
 * Binding for races sections
 */
public final class ItemRacesSectionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView racesSectionList;

  @NonNull
  public final LinearLayout racesSectionListContainer;

  @NonNull
  public final BaseTextView racesSectionListHeader;

  @NonNull
  public final SmallButton racesSectionMoreResultsCta;

  /**
   * Holds the nested binding rather than a bare View, so callers reach the nested button and
   * message through it.
   */
  @NonNull
  public final ItemRacesSectionRequiresLocationPermissionViewBinding racesSectionRequiresLocationPermissionContainer;

  private ItemRacesSectionBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView racesSectionList, @NonNull LinearLayout racesSectionListContainer,
      @NonNull BaseTextView racesSectionListHeader,
      @NonNull SmallButton racesSectionMoreResultsCta,
      @NonNull ItemRacesSectionRequiresLocationPermissionViewBinding racesSectionRequiresLocationPermissionContainer) {
    this.rootView = rootView;
    this.racesSectionList = racesSectionList;
    this.racesSectionListContainer = racesSectionListContainer;
    this.racesSectionListHeader = racesSectionListHeader;
    this.racesSectionMoreResultsCta = racesSectionMoreResultsCta;
    this.racesSectionRequiresLocationPermissionContainer = racesSectionRequiresLocationPermissionContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRacesSectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRacesSectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so the returned view is the section root itself; attaching is
    // left to addView. A true attachToParent with a null parent throws NullPointerException at
    // addView.
    View root = inflater.inflate(R.layout.item_races_section, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRacesSectionBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required child view that is missing.
    int id;
    // Lookups run in this order and the first null ends the block, so the order decides which id a
    // failure reports when several views are missing.
    missingId: {
      id = R.id.races_section_list;
      RecyclerView racesSectionList = ViewBindings.findChildViewById(rootView, id);
      if (racesSectionList == null) {
        break missingId;
      }

      id = R.id.races_section_list_container;
      LinearLayout racesSectionListContainer = ViewBindings.findChildViewById(rootView, id);
      if (racesSectionListContainer == null) {
        break missingId;
      }

      id = R.id.races_section_list_header;
      BaseTextView racesSectionListHeader = ViewBindings.findChildViewById(rootView, id);
      if (racesSectionListHeader == null) {
        break missingId;
      }

      id = R.id.races_section_more_results_cta;
      SmallButton racesSectionMoreResultsCta = ViewBindings.findChildViewById(rootView, id);
      if (racesSectionMoreResultsCta == null) {
        break missingId;
      }

      id = R.id.races_section_requires_location_permission_container;
      // Looked up as a plain View because only its presence is checked here; its own children are
      // resolved by the nested bind below.
      View racesSectionRequiresLocationPermissionContainer = ViewBindings.findChildViewById(rootView, id);
      if (racesSectionRequiresLocationPermissionContainer == null) {
        break missingId;
      }
      // If the nested block lacks one of its children, the nested bind throws its own
      // NullPointerException naming that child, for example requires_location_permission_msg. That
      // exception propagates out of this method and never reaches the throw below. The nested bind
      // also casts this container to LinearLayout.
      ItemRacesSectionRequiresLocationPermissionViewBinding binding = ItemRacesSectionRequiresLocationPermissionViewBinding.bind(racesSectionRequiresLocationPermissionContainer);

      // All five lookups succeeded; the cast needs the layout root to be a LinearLayout.
      return new ItemRacesSectionBinding((LinearLayout) rootView, racesSectionList,
          racesSectionListContainer, racesSectionListHeader, racesSectionMoreResultsCta, binding);
    }
    // id still holds the last id assigned, which is the one whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
