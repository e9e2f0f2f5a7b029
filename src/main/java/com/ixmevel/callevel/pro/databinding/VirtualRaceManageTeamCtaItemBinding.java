/*
 * Binds a layout whose root is a single ActionCell with no child lookups. inflate creates the view
 * and passes it to bind, which checks for null and wraps the root.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.ActionCell;

public final class VirtualRaceManageTeamCtaItemBinding implements ViewBinding {
  @NonNull
  private final ActionCell rootView;

  private VirtualRaceManageTeamCtaItemBinding(@NonNull ActionCell rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ActionCell getRoot() {
    return rootView;
  }

  @NonNull
  public static VirtualRaceManageTeamCtaItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.virtual_race_manage_team_cta_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VirtualRaceManageTeamCtaItemBinding bind(@NonNull View rootView) {
    // This explicit null check is the only validation, since this layout has no required children
    // to look up.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root must be an ActionCell; any other view type throws ClassCastException.
    return new VirtualRaceManageTeamCtaItemBinding((ActionCell) rootView);
  }
}
