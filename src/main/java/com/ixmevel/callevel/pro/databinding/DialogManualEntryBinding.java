/*
 * Binds the dialog_manual_entry layout, a ConstraintLayout root holding an activity row and a
 * weight row. Each row has a LinearLayoutCompat group, an ImageView icon and a BaseTextView label.
 * inflate creates the tree and delegates to bind, which finds the six child views by id in order
 * and throws on the first one missing, so a returned binding has every field set.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.BaseTextView;

public final class DialogManualEntryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayoutCompat activityGroup;

  @NonNull
  public final ImageView activityIcon;

  @NonNull
  public final BaseTextView activityLabel;

  @NonNull
  public final LinearLayoutCompat weightGroup;

  @NonNull
  public final ImageView weightIcon;

  @NonNull
  public final BaseTextView weightLabel;

  private DialogManualEntryBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayoutCompat activityGroup, @NonNull ImageView activityIcon,
      @NonNull BaseTextView activityLabel, @NonNull LinearLayoutCompat weightGroup,
      @NonNull ImageView weightIcon, @NonNull BaseTextView weightLabel) {
    this.rootView = rootView;
    this.activityGroup = activityGroup;
    this.activityIcon = activityIcon;
    this.activityLabel = activityLabel;
    this.weightGroup = weightGroup;
    this.weightIcon = weightIcon;
    this.weightLabel = weightLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogManualEntryBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and false, the root is inflated detached and takes no layout params from
    // a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogManualEntryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here; addView below does it, so bind always gets the layout root
    // and not the parent. An attachToParent of true requires a non-null parent.
    View root = inflater.inflate(R.layout.dialog_manual_entry, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogManualEntryBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // id holds the resource id being searched at each step. If activity_label is absent, for
    // example, the break leaves id at R.id.activity_label and the weight views are not searched.
    missingId: {
      id = R.id.activity_group;
      LinearLayoutCompat activityGroup = ViewBindings.findChildViewById(rootView, id);
      if (activityGroup == null) {
        break missingId;
      }

      id = R.id.activity_icon;
      ImageView activityIcon = ViewBindings.findChildViewById(rootView, id);
      if (activityIcon == null) {
        break missingId;
      }

      id = R.id.activity_label;
      BaseTextView activityLabel = ViewBindings.findChildViewById(rootView, id);
      if (activityLabel == null) {
        break missingId;
      }

      id = R.id.weight_group;
      LinearLayoutCompat weightGroup = ViewBindings.findChildViewById(rootView, id);
      if (weightGroup == null) {
        break missingId;
      }

      id = R.id.weight_icon;
      ImageView weightIcon = ViewBindings.findChildViewById(rootView, id);
      if (weightIcon == null) {
        break missingId;
      }

      id = R.id.weight_label;
      BaseTextView weightLabel = ViewBindings.findChildViewById(rootView, id);
      if (weightLabel == null) {
        break missingId;
      }

      // The root is cast only after every lookup succeeds; a root of another type causes
      // ClassCastException instead of the missing-view error.
      return new DialogManualEntryBinding((ConstraintLayout) rootView, activityGroup, activityIcon,
          activityLabel, weightGroup, weightIcon, weightLabel);
    }
    // The NullPointerException message appends the resource name of the first missing id, so a
    // layout mismatch can be traced to one view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
