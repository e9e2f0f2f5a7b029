/*
 * Binds the subinterval_view_holder layout to typed fields: three BaseTextView labels, a
 * background View and the ConstraintLayout root. The root is exposed twice, as getRoot() and as
 * subIntervalViewgroup. inflate builds the view tree and hands it to bind, which looks up each
 * child by id and throws if one is absent.
 */
package com.ixmevel.callevel.training.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.training.R;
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
   * The same object as rootView. bind takes it from the root directly and does not look it up or
   * null-check it.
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
  public static SubintervalViewHolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SubintervalViewHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done here rather than by the inflater, so bind always receives the layout's
    // root and never the parent. A true flag with a null parent fails at addView.
    View root = inflater.inflate(R.layout.subinterval_view_holder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SubintervalViewHolderBinding bind(@NonNull View rootView) {
    int id;
    // For example, if sub_interval_title is absent, the first two lookups succeed and id is left
    // at R.id.sub_interval_title when the block breaks. That is the id the exception reports.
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

      // Cast straight from rootView with no lookup. A root of another type throws
      // ClassCastException here, before the background view is checked.
      ConstraintLayout subIntervalViewgroup = (ConstraintLayout) rootView;

      id = R.id.sub_interval_viewgroup_bg;
      View subIntervalViewgroupBg = ViewBindings.findChildViewById(rootView, id);
      if (subIntervalViewgroupBg == null) {
        break missingId;
      }

      return new SubintervalViewHolderBinding((ConstraintLayout) rootView, subIntervalQuantity,
          subIntervalTargetPace, subIntervalTitle, subIntervalViewgroup, subIntervalViewgroupBg);
    }
    // Reached only through a break from the labeled block. The NullPointerException names the
    // resource of whichever id was being looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
