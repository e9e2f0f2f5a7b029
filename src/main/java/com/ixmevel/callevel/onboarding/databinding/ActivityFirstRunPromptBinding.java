/*
 * Holds typed references to the views of the first-run prompt layout so an activity can reach its
 * buttons, toolbar, banner and workout text views without its own lookups. inflate builds the
 * layout and passes the resulting root to bind. bind looks up each required child by id in a fixed
 * order and throws at the first one it cannot find. The toolbar child is wrapped in its own
 * ToolbarTransparentBinding rather than being stored as a plain view.
 */
package com.ixmevel.callevel.onboarding.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.onboarding.R;
import com.ixmevel.callevel.ui.BaseTextView;
import com.ixmevel.callevel.ui.PrimaryButton;
import com.ixmevel.callevel.ui.SecondaryButton;
import com.ixmevel.callevel.ui.databinding.ToolbarTransparentBinding;

public final class ActivityFirstRunPromptBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final PrimaryButton primaryBtn;

  @NonNull
  public final SecondaryButton secondaryBtn;

  @NonNull
  public final ToolbarTransparentBinding toolbar;

  @NonNull
  public final AppCompatImageView workoutBanner;

  @NonNull
  public final BaseTextView workoutDescription;

  @NonNull
  public final BaseTextView workoutDuration;

  @NonNull
  public final BaseTextView workoutTitle;

  private ActivityFirstRunPromptBinding(@NonNull ScrollView rootView,
      @NonNull PrimaryButton primaryBtn, @NonNull SecondaryButton secondaryBtn,
      @NonNull BaseTextView title, @NonNull ToolbarTransparentBinding toolbar,
      @NonNull AppCompatImageView workoutBanner, @NonNull BaseTextView workoutDescription,
      @NonNull BaseTextView workoutDuration, @NonNull BaseTextView workoutTitle) {
    this.rootView = rootView;
    this.primaryBtn = primaryBtn;
    this.secondaryBtn = secondaryBtn;
    this.toolbar = toolbar;
    this.workoutBanner = workoutBanner;
    this.workoutDescription = workoutDescription;
    this.workoutDuration = workoutDuration;
    this.workoutTitle = workoutTitle;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFirstRunPromptBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is returned unattached and the caller must add it to the
    // screen itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFirstRunPromptBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the layout can take layout params from it, and attachToRoot is
    // false so attaching happens in the next step. A null parent with attachToParent true fails on
    // addView.
    View root = inflater.inflate(R.layout.activity_first_run_prompt, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFirstRunPromptBinding bind(@NonNull View rootView) {
    // Holds the id currently being looked up, so the code after the labelled block can name the
    // view that was missing.
    int id;
    // Any missing view breaks out of this block, which skips the return and falls through to the
    // throw.
    missingId: {
      id = R.id.primary_btn;
      PrimaryButton primaryBtn = ViewBindings.findChildViewById(rootView, id);
      if (primaryBtn == null) {
        break missingId;
      }

      id = R.id.secondary_btn;
      SecondaryButton secondaryBtn = ViewBindings.findChildViewById(rootView, id);
      if (secondaryBtn == null) {
        break missingId;
      }

      id = R.id.title;
      BaseTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // The nested binding runs its own child lookups inside the toolbar view.
      ToolbarTransparentBinding binding_toolbar = ToolbarTransparentBinding.bind(toolbar);

      id = R.id.workout_banner;
      AppCompatImageView workoutBanner = ViewBindings.findChildViewById(rootView, id);
      if (workoutBanner == null) {
        break missingId;
      }

      id = R.id.workout_description;
      BaseTextView workoutDescription = ViewBindings.findChildViewById(rootView, id);
      if (workoutDescription == null) {
        break missingId;
      }

      id = R.id.workout_duration;
      BaseTextView workoutDuration = ViewBindings.findChildViewById(rootView, id);
      if (workoutDuration == null) {
        break missingId;
      }

      id = R.id.workout_title;
      BaseTextView workoutTitle = ViewBindings.findChildViewById(rootView, id);
      if (workoutTitle == null) {
        break missingId;
      }

      // The cast requires the root of the layout to be a ScrollView; any other root type throws
      // ClassCastException.
      return new ActivityFirstRunPromptBinding((ScrollView) rootView, primaryBtn, secondaryBtn,
          title, binding_toolbar, workoutBanner, workoutDescription, workoutDuration,
          workoutTitle);
    }
    // getResourceName turns the numeric id into its resource name, so the exception message is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
