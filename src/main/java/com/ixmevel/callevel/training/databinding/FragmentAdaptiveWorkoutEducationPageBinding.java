package com.ixmevel.callevel.training.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.training.R;
import com.ixmevel.callevel.ui.BaseTextView;

/** The type Fragment adaptive workout education page binding. */
public final class FragmentAdaptiveWorkoutEducationPageBinding implements ViewBinding {
  /**
   * Returned by getRoot as a ConstraintLayout, so bind must be given a root of that type.
   */
  @NonNull private final ConstraintLayout rootView;

  @NonNull public final AppCompatImageView educationImage;

  @NonNull public final BaseTextView educationInfoHeader;

  /**
   * A Guideline is a view in the hierarchy, so it is looked up and required like the visible
   * children.
   */
  @NonNull public final Guideline educationTextGuideline;

  @NonNull public final BaseTextView educationValuePropDetails;

  private FragmentAdaptiveWorkoutEducationPageBinding(
      @NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView educationImage,
      @NonNull BaseTextView educationInfoHeader,
      @NonNull Guideline educationTextGuideline,
      @NonNull BaseTextView educationValuePropDetails) {
    this.rootView = rootView;
    this.educationImage = educationImage;
    this.educationInfoHeader = educationInfoHeader;
    this.educationTextGuideline = educationTextGuideline;
    this.educationValuePropDetails = educationValuePropDetails;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflate fragment adaptive workout education page binding.
   *
   * @param inflater the inflater
   * @return the fragment adaptive workout education page binding
   */
  @NonNull
  public static FragmentAdaptiveWorkoutEducationPageBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflate fragment adaptive workout education page binding.
   *
   * @param inflater the inflater
   * @param parent the parent
   * @param attachToParent the attach to parent
   * @return the fragment adaptive workout education page binding
   */
  @NonNull
  public static FragmentAdaptiveWorkoutEducationPageBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. The view is attached below, and only when
    // attachToParent is true with a non-null parent.
    View root = inflater.inflate(R.layout.fragment_adaptive_workout_education_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Bind fragment adaptive workout education page binding.
   *
   * @param rootView the root view
   * @return the fragment adaptive workout education page binding
   */
  @NonNull
  public static FragmentAdaptiveWorkoutEducationPageBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup in progress, so the error after a break names the missing view.
    int id;
    missingId:
    {
      // Lookups run in field order and stop at the first missing view. If several are absent, only
      // the first is reported.
      id = R.id.education_image;
      AppCompatImageView educationImage = ViewBindings.findChildViewById(rootView, id);
      if (educationImage == null) {
        break missingId;
      }

      id = R.id.education_info_header;
      BaseTextView educationInfoHeader = ViewBindings.findChildViewById(rootView, id);
      if (educationInfoHeader == null) {
        break missingId;
      }

      id = R.id.education_text_guideline;
      Guideline educationTextGuideline = ViewBindings.findChildViewById(rootView, id);
      if (educationTextGuideline == null) {
        break missingId;
      }

      id = R.id.education_value_prop_details;
      BaseTextView educationValuePropDetails = ViewBindings.findChildViewById(rootView, id);
      if (educationValuePropDetails == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout throws ClassCastException here, after all lookups
      // have passed.
      return new FragmentAdaptiveWorkoutEducationPageBinding(
          (ConstraintLayout) rootView,
          educationImage,
          educationInfoHeader,
          educationTextGuideline,
          educationValuePropDetails);
    }
    // Reached only when a lookup returned null. The resource name takes the form package:id/name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
