/*
 * Binds the races-section layout: a LinearLayout root with a list, its container, a header, a
 * more-results button and an embedded location-permission block. inflate builds item_races_section
 * and passes its root to bind. bind looks up each required child in a fixed order and stops at the
 * first absent one. For the embedded block it hands the found view to
 * ItemRacesSectionRequiresLocationPermissionViewBinding.bind, so that block's button and message
 * are resolved as well. The object keeps the nested binding rather than the raw view, so callers
 * reach those inner views through racesSectionRequiresLocationPermissionContainer.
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
import com.ixmevel.callevel.ui.SmallButton;

public final class ItemRacesSectionBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final RecyclerView racesSectionList;

  public final LinearLayout racesSectionListContainer;

  public final BaseTextView racesSectionListHeader;

  public final SmallButton racesSectionMoreResultsCta;

  /**
   * The nested binding's getRoot returns the view found under
   * races_section_requires_location_permission_container, and its own fields give the inner button
   * and message.
   */
  public final ItemRacesSectionRequiresLocationPermissionViewBinding racesSectionRequiresLocationPermissionContainer;

  private ItemRacesSectionBinding(LinearLayout rootView, RecyclerView racesSectionList,
      LinearLayout racesSectionListContainer, BaseTextView racesSectionListHeader,
      SmallButton racesSectionMoreResultsCta,
      ItemRacesSectionRequiresLocationPermissionViewBinding racesSectionRequiresLocationPermissionContainer) {
    this.rootView = rootView;
    this.racesSectionList = racesSectionList;
    this.racesSectionListContainer = racesSectionListContainer;
    this.racesSectionListHeader = racesSectionListHeader;
    this.racesSectionMoreResultsCta = racesSectionMoreResultsCta;
    this.racesSectionRequiresLocationPermissionContainer = racesSectionRequiresLocationPermissionContainer;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ItemRacesSectionBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot stays false so the inflated root, not the parent, reaches bind; addView then
    // attaches it only on request, and a null parent with attachToParent true throws there.
    View root = inflater.inflate(R.layout.item_races_section, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemRacesSectionBinding bind(View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // The order of the lookups decides which ID is reported: with both the header and the
    // more-results button absent, the message names races_section_list_header, and the later
    // lookups never run.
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
      // The embedded block is fetched as a plain View because its concrete type is checked by the
      // nested binding, which casts it to LinearLayout.
      View racesSectionRequiresLocationPermissionContainer = ViewBindings.findChildViewById(rootView, id);
      if (racesSectionRequiresLocationPermissionContainer == null) {
        break missingId;
      }
      // This call can throw on its own: a container without requires_location_permission_cta or
      // requires_location_permission_msg gives a NullPointerException naming that inner ID, and a
      // container that is not a LinearLayout gives a ClassCastException.
      ItemRacesSectionRequiresLocationPermissionViewBinding binding_racesSectionRequiresLocationPermissionContainer = ItemRacesSectionRequiresLocationPermissionViewBinding.bind(racesSectionRequiresLocationPermissionContainer);

      return new ItemRacesSectionBinding((LinearLayout) rootView, racesSectionList,
          racesSectionListContainer, racesSectionListHeader, racesSectionMoreResultsCta,
          binding_racesSectionRequiresLocationPermissionContainer);
    }
    // getResourceName turns the numeric id back into its package:type/name form for the message;
    // an id these resources do not know would raise Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
