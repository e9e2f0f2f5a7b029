/*
 * Holds typed references to a layout that shows a location-permission message and a SmallButton
 * under a LinearLayout root. It can be inflated on its own or bound onto an existing view;
 * ItemRacesSectionBinding binds it onto a view found inside a section layout. Both routes end in
 * bind, which throws if either child is absent.
 */
package com.ixmevel.callevel.races.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.races.R;
import com.ixmevel.callevel.ui.BaseTextView;
import com.ixmevel.callevel.ui.SmallButton;

/**
 * A view container that displays the
 * "Requires Location Permission" CTA
 */
public final class ItemRacesSectionRequiresLocationPermissionViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SmallButton requiresLocationPermissionCta;

  @NonNull
  public final BaseTextView requiresLocationPermissionMsg;

  private ItemRacesSectionRequiresLocationPermissionViewBinding(@NonNull LinearLayout rootView,
      @NonNull SmallButton requiresLocationPermissionCta,
      @NonNull BaseTextView requiresLocationPermissionMsg) {
    this.rootView = rootView;
    this.requiresLocationPermissionCta = requiresLocationPermissionCta;
    this.requiresLocationPermissionMsg = requiresLocationPermissionMsg;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRacesSectionRequiresLocationPermissionViewBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Convenience form that inflates detached, with no parent to supply layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRacesSectionRequiresLocationPermissionViewBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // With false, the inflater returns the inflated view rather than the parent, which is what
    // bind must receive. A true attachToParent therefore needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.item_races_section_requires_location_permission_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRacesSectionRequiresLocationPermissionViewBinding bind(
      @NonNull View rootView) {
    // Breaks out with the id of the first required child view that is missing.
    int id;
    // The button is checked before the message, so when both are missing the exception names
    // requires_location_permission_cta.
    missingId: {
      id = R.id.requires_location_permission_cta;
      SmallButton requiresLocationPermissionCta = ViewBindings.findChildViewById(rootView, id);
      if (requiresLocationPermissionCta == null) {
        break missingId;
      }

      id = R.id.requires_location_permission_msg;
      BaseTextView requiresLocationPermissionMsg = ViewBindings.findChildViewById(rootView, id);
      if (requiresLocationPermissionMsg == null) {
        break missingId;
      }

      // The root is cast to LinearLayout. When this is bound from ItemRacesSectionBinding, the
      // root is the nested container view, so that view must also be a LinearLayout.
      return new ItemRacesSectionRequiresLocationPermissionViewBinding((LinearLayout) rootView,
          requiresLocationPermissionCta, requiresLocationPermissionMsg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
