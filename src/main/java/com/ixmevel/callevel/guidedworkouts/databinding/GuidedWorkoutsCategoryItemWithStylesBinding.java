/*
 * Binds a category row layout made of a name label and a nested recycler view, exposing both as
 * typed fields. Both inflate methods reach bind, which resolves the two children in order and
 * builds the binding only when both exist. Otherwise bind throws with the resource name of the
 * first one that is missing.
 */
package com.ixmevel.callevel.guidedworkouts.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.guidedworkouts.R;
import com.ixmevel.callevel.ui.BaseTextView;

/**
 * The constructor is private, so every instance comes from bind, after both lookups have
 * succeeded.
 */
public final class GuidedWorkoutsCategoryItemWithStylesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final BaseTextView gwMainCategoryName;

  @NonNull
  public final RecyclerView gwMainCategoryRecyclerview;

  private GuidedWorkoutsCategoryItemWithStylesBinding(@NonNull ConstraintLayout rootView,
      @NonNull BaseTextView gwMainCategoryName,
      @NonNull RecyclerView gwMainCategoryRecyclerview) {
    this.rootView = rootView;
    this.gwMainCategoryName = gwMainCategoryName;
    this.gwMainCategoryRecyclerview = gwMainCategoryRecyclerview;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GuidedWorkoutsCategoryItemWithStylesBinding inflate(
      @NonNull LayoutInflater inflater) {
    // No parent is passed, so the row is left detached and gets no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GuidedWorkoutsCategoryItemWithStylesBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the inflater return the row root rather than the parent; attachToParent
    // true then relies on a non-null parent for the addView below.
    View root = inflater.inflate(R.layout.guided_workouts_category_item_with_styles, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GuidedWorkoutsCategoryItemWithStylesBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its ID.
    int id;
    missingId: {
      // The name is checked first, so if both children are missing, the reported ID is
      // gw_main_category_name.
      id = R.id.gw_main_category_name;
      BaseTextView gwMainCategoryName = ViewBindings.findChildViewById(rootView, id);
      if (gwMainCategoryName == null) {
        break missingId;
      }

      id = R.id.gw_main_category_recyclerview;
      RecyclerView gwMainCategoryRecyclerview = ViewBindings.findChildViewById(rootView, id);
      if (gwMainCategoryRecyclerview == null) {
        break missingId;
      }

      // The layout root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new GuidedWorkoutsCategoryItemWithStylesBinding((ConstraintLayout) rootView, gwMainCategoryName, gwMainCategoryRecyclerview);
    }
    // id holds whichever lookup broke out of the block. For example, if the name is found but the
    // recycler view is not, the message names gw_main_category_recyclerview.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
