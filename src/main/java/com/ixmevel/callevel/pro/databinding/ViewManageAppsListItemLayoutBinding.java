/*
 * Wraps the manage-apps list item layout, whose root is a single ActionCell, in a binding. bind
 * performs no child lookups; it only casts the given view, so a root of another type fails with
 * ClassCastException.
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

public final class ViewManageAppsListItemLayoutBinding implements ViewBinding {
  @NonNull
  private final ActionCell rootView;

  /**
   * Refers to the same ActionCell as rootView, since the layout's root carries this id.
   */
  @NonNull
  public final ActionCell item;

  private ViewManageAppsListItemLayoutBinding(@NonNull ActionCell rootView,
      @NonNull ActionCell item) {
    this.rootView = rootView;
    this.item = item;
  }

  @Override
  @NonNull
  public ActionCell getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewManageAppsListItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewManageAppsListItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only; the inflated view is added by hand so that bind receives
    // it rather than parent.
    View root = inflater.inflate(R.layout.view_manage_apps_list_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewManageAppsListItemLayoutBinding bind(@NonNull View rootView) {
    // Rejects null before the cast, since casting null would otherwise succeed and yield a binding
    // with null fields.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    ActionCell item = (ActionCell) rootView;
    return new ViewManageAppsListItemLayoutBinding((ActionCell) rootView, item);
  }
}
