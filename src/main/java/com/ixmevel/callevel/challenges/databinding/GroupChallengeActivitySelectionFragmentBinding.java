/*
 * Wraps the views of the inflated group challenge activity selection layout so callers get typed
 * references to its chip collection, container, next button and title instead of looking each one
 * up by id. inflate builds the view tree and hands it to bind, which resolves every required child
 * and either returns a binding holding them all or throws an exception naming the first id it
 * could not find.
 */
package com.ixmevel.callevel.challenges.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.challenges.R;
import com.ixmevel.callevel.ui.BaseTextView;
import com.ixmevel.callevel.ui.ChipCollection;
import com.ixmevel.callevel.ui.PrimaryButton;

public final class GroupChallengeActivitySelectionFragmentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ChipCollection chipCollection;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final PrimaryButton nextButton;

  @NonNull
  public final BaseTextView titleText;

  private GroupChallengeActivitySelectionFragmentBinding(@NonNull RelativeLayout rootView,
      @NonNull ChipCollection chipCollection, @NonNull LinearLayout container,
      @NonNull PrimaryButton nextButton, @NonNull BaseTextView titleText) {
    this.rootView = rootView;
    this.chipCollection = chipCollection;
    this.container = container;
    this.nextButton = nextButton;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GroupChallengeActivitySelectionFragmentBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated unattached and then added by hand, so the parent supplies only
    // layout params; when attachToParent is true the parent must be non-null.
    View root = inflater.inflate(R.layout.group_challenge_activity_selection_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GroupChallengeActivitySelectionFragmentBinding bind(@NonNull View rootView) {
    // Each required child view is looked up in turn; the id of the first missing one is reported.
    int id;
    // A failed lookup breaks out of this labelled block with id still holding the id that failed,
    // so the code after the block knows which view was absent; if all four views are found, the
    // method returns from inside the block.
    missingId: {
      id = R.id.chipCollection;
      ChipCollection chipCollection = ViewBindings.findChildViewById(rootView, id);
      if (chipCollection == null) {
        break missingId;
      }

      id = R.id.container;
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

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

      // The root is cast to RelativeLayout, so bind accepts only the root view of this layout.
      return new GroupChallengeActivitySelectionFragmentBinding((RelativeLayout) rootView,
          chipCollection, container, nextButton, titleText);
    }
    // getResourceName turns the numeric id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
