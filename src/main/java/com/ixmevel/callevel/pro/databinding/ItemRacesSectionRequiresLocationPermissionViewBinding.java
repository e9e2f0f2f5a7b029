/*
 * Binds the location-permission prompt, a LinearLayout holding a call-to-action button and a
 * message text. It has no inflate method, so it can only attach to a view that already exists. In
 * this document ItemRacesSectionBinding.bind supplies that view from its
 * races_section_requires_location_permission_container child.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.BaseTextView;
import com.ixmevel.callevel.ui.SmallButton;

public final class ItemRacesSectionRequiresLocationPermissionViewBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final SmallButton requiresLocationPermissionCta;

  public final BaseTextView requiresLocationPermissionMsg;

  private ItemRacesSectionRequiresLocationPermissionViewBinding(LinearLayout rootView,
      SmallButton requiresLocationPermissionCta, BaseTextView requiresLocationPermissionMsg) {
    this.rootView = rootView;
    this.requiresLocationPermissionCta = requiresLocationPermissionCta;
    this.requiresLocationPermissionMsg = requiresLocationPermissionMsg;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Looks up the button first and then the message; the first one absent ends the search, so a
   * container missing both reports only requires_location_permission_cta.
   */
  public static ItemRacesSectionRequiresLocationPermissionViewBinding bind(View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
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

      // Both children were found, but the root must still be a LinearLayout or this cast throws a
      // ClassCastException.
      return new ItemRacesSectionRequiresLocationPermissionViewBinding((LinearLayout) rootView,
          requiresLocationPermissionCta, requiresLocationPermissionMsg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
