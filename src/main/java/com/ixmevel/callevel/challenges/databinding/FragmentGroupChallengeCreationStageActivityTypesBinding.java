/*
 * Gives the creation fragment typed access to the activity-types stage layout: a RelativeLayout
 * holding a chip collection, a primary button and a title. The only inflating factory takes a
 * parent and an attach flag, inflates without attaching, and then hands the root to bind. bind can
 * also be called alone on an existing view. All three children must be present, and the fields are
 * fixed once the constructor runs.
 */
package com.ixmevel.callevel.challenges.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.challenges.R;
import com.ixmevel.callevel.ui.BaseTextView;
import com.ixmevel.callevel.ui.ChipCollection;
import com.ixmevel.callevel.ui.PrimaryButton;

/**
 * View binding for the activity-types stage of the group challenge creation: a title, the chips
 * of the activity types and the next button.
 */
public final class FragmentGroupChallengeCreationStageActivityTypesBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ChipCollection chipCollection;

  @NonNull
  public final PrimaryButton nextButton;

  @NonNull
  public final BaseTextView titleText;

  private FragmentGroupChallengeCreationStageActivityTypesBinding(@NonNull RelativeLayout rootView,
      @NonNull ChipCollection chipCollection, @NonNull PrimaryButton nextButton,
      @NonNull BaseTextView titleText) {
    this.rootView = rootView;
    this.chipCollection = chipCollection;
    this.nextButton = nextButton;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGroupChallengeCreationStageActivityTypesBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the binding always gets the layout's own root rather than the
    // parent. With attachToParent true, a null parent throws at addView.
    View root = inflater.inflate(R.layout.fragment_group_challenge_creation_stage_activity_types, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGroupChallengeCreationStageActivityTypesBinding bind(@NonNull View rootView) {
    // Set before each lookup so that, after a break, it names the child that was missing. Children
    // are checked in the order chipCollection, next_button, titleText.
    int id;
    missingId: {
      id = R.id.chipCollection;
      ChipCollection chipCollection = ViewBindings.findChildViewById(rootView, id);
      if (chipCollection == null) {
        break missingId;
      }

      // The layout id is written in snake case while the field uses camel case.
      id = R.id.next_button;
      PrimaryButton nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.titleText;
      BaseTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      return new FragmentGroupChallengeCreationStageActivityTypesBinding((RelativeLayout) rootView,
          chipCollection, nextButton, titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
