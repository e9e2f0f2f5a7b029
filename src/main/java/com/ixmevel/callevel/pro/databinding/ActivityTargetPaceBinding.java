/*
 * Holds typed references to the views of the target-pace layout, so callers avoid repeated id
 * lookups. Both inflate overloads end in bind. bind checks each required view in a fixed order and
 * either builds the binding or throws, naming the first absent id. The loading animation is kept
 * as its own nested binding rather than as a raw view. Instances are immutable, and because the
 * constructor is private they can only be created through bind.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.BaseTextView;
import com.ixmevel.callevel.ui.PrimaryButton;
import com.ixmevel.callevel.ui.other.MinuteAndSecondPicker;

public final class ActivityTargetPaceBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton closeButton;

  @NonNull
  public final MinuteAndSecondPicker durationPicker;

  @NonNull
  public final PrimaryButton enterPaceButton;

  /**
   * Wraps the included loading-animation subtree, built by LoadingAnimationBinding.bind over the
   * view found under its id.
   */
  @NonNull
  public final LoadingAnimationBinding loadingAnimation;

  @NonNull
  public final BaseTextView paceDisplay;

  @NonNull
  public final BaseTextView subtitle;

  @NonNull
  public final BaseTextView title;

  private ActivityTargetPaceBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageButton closeButton, @NonNull MinuteAndSecondPicker durationPicker,
      @NonNull PrimaryButton enterPaceButton, @NonNull LoadingAnimationBinding loadingAnimation,
      @NonNull BaseTextView paceDisplay, @NonNull BaseTextView subtitle,
      @NonNull BaseTextView title) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.durationPicker = durationPicker;
    this.enterPaceButton = enterPaceButton;
    this.loadingAnimation = loadingAnimation;
    this.paceDisplay = paceDisplay;
    this.subtitle = subtitle;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTargetPaceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTargetPaceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets the inflater build layout params from parent while the
    // attach step is left to the line below. parent must be non-null when attachToParent is true,
    // or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.activity_target_pace, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTargetPaceBinding bind(@NonNull View rootView) {
    // A missing required view breaks out with its id set for the error below.
    int id;
    // Lookups run in field order, so only the first absent view is reported. For example, if
    // close_button exists but durationPicker does not, id still holds R.id.durationPicker when the
    // break happens.
    missingId: {
      id = R.id.close_button;
      ImageButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.durationPicker;
      MinuteAndSecondPicker durationPicker = ViewBindings.findChildViewById(rootView, id);
      if (durationPicker == null) {
        break missingId;
      }

      id = R.id.enter_pace_button;
      PrimaryButton enterPaceButton = ViewBindings.findChildViewById(rootView, id);
      if (enterPaceButton == null) {
        break missingId;
      }

      id = R.id.loadingAnimation;
      View loadingAnimation = ViewBindings.findChildViewById(rootView, id);
      if (loadingAnimation == null) {
        break missingId;
      }
      // Runs only once the included root is non-null, and any failure inside the nested bind comes
      // out of this line.
      LoadingAnimationBinding binding_loadingAnimation = LoadingAnimationBinding.bind(loadingAnimation);

      id = R.id.pace_display;
      BaseTextView paceDisplay = ViewBindings.findChildViewById(rootView, id);
      if (paceDisplay == null) {
        break missingId;
      }

      id = R.id.subtitle;
      BaseTextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.title;
      BaseTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // This cast throws ClassCastException if the layout's root is not a RelativeLayout.
      return new ActivityTargetPaceBinding((RelativeLayout) rootView, closeButton, durationPicker,
          enterPaceButton, binding_loadingAnimation, paceDisplay, subtitle, title);
    }
    // getResourceName gives the full package:id/name form, so the message identifies the exact
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
