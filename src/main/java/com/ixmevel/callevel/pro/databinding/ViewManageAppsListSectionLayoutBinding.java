/*
 * Wraps the manage-apps section header layout, whose root is a HeaderCell with no other bound
 * children, so the binding exposes only getRoot. inflate creates the view and bind casts it,
 * failing with ClassCastException on any other root type.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.HeaderCell;

public final class ViewManageAppsListSectionLayoutBinding implements ViewBinding {
  @NonNull
  private final HeaderCell rootView;

  private ViewManageAppsListSectionLayoutBinding(@NonNull HeaderCell rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public HeaderCell getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewManageAppsListSectionLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewManageAppsListSectionLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached; when attachToParent is true the view is added afterwards, so the returned
    // binding still wraps the HeaderCell and not parent.
    View root = inflater.inflate(R.layout.view_manage_apps_list_section_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewManageAppsListSectionLayoutBinding bind(@NonNull View rootView) {
    // Explicit null check, because the cast alone would let null through into rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    return new ViewManageAppsListSectionLayoutBinding((HeaderCell) rootView);
  }
}
