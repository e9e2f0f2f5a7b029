/*
 * Binds the fragment_adaptive_workout_education_page layout, whose root is a ConstraintLayout, to
 * an image, two text views and a guideline. Only the three-argument inflate exists, so callers
 * always give a parent and say whether to attach. inflate delegates to bind, which checks all four
 * ids before building the instance.
 */
package com.ixmevel.callevel.pro.databinding;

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

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.BaseTextView;

public final class FragmentAdaptiveWorkoutEducationPageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView educationImage;

  @NonNull
  public final BaseTextView educationInfoHeader;

  /**
   * A Guideline is a ConstraintLayout helper that positions other views. It is looked up and
   * required like any other child, so removing it from the layout makes bind throw.
   */
  @NonNull
  public final Guideline educationTextGuideline;

  @NonNull
  public final BaseTextView educationValuePropDetails;

  private FragmentAdaptiveWorkoutEducationPageBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView educationImage, @NonNull BaseTextView educationInfoHeader,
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

  @NonNull
  public static FragmentAdaptiveWorkoutEducationPageBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout parameters. The branch below attaches the root when
    // asked, and that branch needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_adaptive_workout_education_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAdaptiveWorkoutEducationPageBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Checks run in the order image, header, guideline, details. id is overwritten before each
    // lookup, so at a break it names the view that was missing.
    missingId: {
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

      return new FragmentAdaptiveWorkoutEducationPageBinding((ConstraintLayout) rootView,
          educationImage, educationInfoHeader, educationTextGuideline, educationValuePropDetails);
    }
    // Reached only through a break. It turns the numeric id into its resource name so the
    // exception text, built with concat, shows the layout's id name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
