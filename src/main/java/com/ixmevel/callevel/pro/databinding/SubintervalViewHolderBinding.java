/*
 * Holds typed references to the views of the subinterval_view_holder layout. inflate inflates the
 * layout and passes its root to bind, and bind can also be called on a root that is already
 * inflated. bind looks up each required child in turn and throws at the first one it cannot find.
 * Otherwise it hands every reference to the private constructor, so each public field is set once
 * and is never null.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.BaseTextView;

public final class SubintervalViewHolderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final BaseTextView subIntervalQuantity;

  @NonNull
  public final BaseTextView subIntervalTargetPace;

  @NonNull
  public final BaseTextView subIntervalTitle;

  /**
   * This is the same object as rootView, because bind takes it from the root itself and does not
   * look it up as a child.
   */
  @NonNull
  public final ConstraintLayout subIntervalViewgroup;

  @NonNull
  public final View subIntervalViewgroupBg;

  private SubintervalViewHolderBinding(@NonNull ConstraintLayout rootView,
      @NonNull BaseTextView subIntervalQuantity, @NonNull BaseTextView subIntervalTargetPace,
      @NonNull BaseTextView subIntervalTitle, @NonNull ConstraintLayout subIntervalViewgroup,
      @NonNull View subIntervalViewgroupBg) {
    this.rootView = rootView;
    this.subIntervalQuantity = subIntervalQuantity;
    this.subIntervalTargetPace = subIntervalTargetPace;
    this.subIntervalTitle = subIntervalTitle;
    this.subIntervalViewgroup = subIntervalViewgroup;
    this.subIntervalViewgroupBg = subIntervalViewgroupBg;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SubintervalViewHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached so that it still gets layout parameters from parent, and
    // attaching is done below by hand. parent must be non-null when attachToParent is true,
    // because addView is called on it.
    View root = inflater.inflate(R.layout.subinterval_view_holder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SubintervalViewHolderBinding bind(@NonNull View rootView) {
    // Holds the ID of the current lookup, so after a break it names the view that was not found.
    int id;
    missingId: {
      id = R.id.sub_interval_quantity;
      BaseTextView subIntervalQuantity = ViewBindings.findChildViewById(rootView, id);
      if (subIntervalQuantity == null) {
        break missingId;
      }

      id = R.id.sub_interval_target_pace;
      BaseTextView subIntervalTargetPace = ViewBindings.findChildViewById(rootView, id);
      if (subIntervalTargetPace == null) {
        break missingId;
      }

      id = R.id.sub_interval_title;
      BaseTextView subIntervalTitle = ViewBindings.findChildViewById(rootView, id);
      if (subIntervalTitle == null) {
        break missingId;
      }

      // The root is cast directly because the ViewBindings lookup searches only below rootView. A
      // root that is not a ConstraintLayout fails here with ClassCastException.
      ConstraintLayout subIntervalViewgroup = (ConstraintLayout) rootView;

      id = R.id.sub_interval_viewgroup_bg;
      View subIntervalViewgroupBg = ViewBindings.findChildViewById(rootView, id);
      if (subIntervalViewgroupBg == null) {
        break missingId;
      }

      return new SubintervalViewHolderBinding((ConstraintLayout) rootView, subIntervalQuantity,
          subIntervalTargetPace, subIntervalTitle, subIntervalViewgroup, subIntervalViewgroupBg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
