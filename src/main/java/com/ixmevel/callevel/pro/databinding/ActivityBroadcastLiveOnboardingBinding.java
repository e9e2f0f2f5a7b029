/*
 * Gives typed access to the activity_broadcast_live_onboarding layout, whose root is a ScrollView
 * holding a continue button, a go-back button, a map image, and title and subtitle texts. Both
 * inflate overloads pass the inflated view to bind, which requires all five views. It returns a
 * filled instance only when every lookup finds something, and otherwise throws
 * NullPointerException naming the first missing ID.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.BaseTextView;
import com.ixmevel.callevel.ui.PrimaryButton;
import com.ixmevel.callevel.ui.SecondaryButton;

/**
 * A view binding for the {@code R.layout.activity_broadcast_live_onboarding} layout
 */
public final class ActivityBroadcastLiveOnboardingBinding implements ViewBinding {
  /**
   * Read through getRoot; set from the view given to bind, cast to ScrollView.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final PrimaryButton continueButton;

  @NonNull
  public final SecondaryButton goBackButton;

  @NonNull
  public final AppCompatImageView liveMapImage;

  @NonNull
  public final BaseTextView subtitleTextView;

  @NonNull
  public final BaseTextView titleTextView;

  private ActivityBroadcastLiveOnboardingBinding(@NonNull ScrollView rootView,
      @NonNull PrimaryButton continueButton, @NonNull SecondaryButton goBackButton,
      @NonNull AppCompatImageView liveMapImage, @NonNull BaseTextView subtitleTextView,
      @NonNull BaseTextView titleTextView) {
    this.rootView = rootView;
    this.continueButton = continueButton;
    this.goBackButton = goBackButton;
    this.liveMapImage = liveMapImage;
    this.subtitleTextView = subtitleTextView;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBroadcastLiveOnboardingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBroadcastLiveOnboardingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false argument makes inflate return the inflated root rather than parent, while parent
    // still shapes its layout params; with attachToParent true, parent must not be null for the
    // addView below.
    View root = inflater.inflate(R.layout.activity_broadcast_live_onboarding, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBroadcastLiveOnboardingBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its ID kept for the error message.
    int id;
    // Lookups follow a fixed order: continue_button, go_back_button, live_map_image,
    // subtitle_text_view, title_text_view. If, say, only live_map_image is absent, the two buttons
    // are found first and the third check breaks with id set to R.id.live_map_image.
    missingId: {
      id = R.id.continue_button;
      PrimaryButton continueButton = ViewBindings.findChildViewById(rootView, id);
      if (continueButton == null) {
        break missingId;
      }

      id = R.id.go_back_button;
      SecondaryButton goBackButton = ViewBindings.findChildViewById(rootView, id);
      if (goBackButton == null) {
        break missingId;
      }

      id = R.id.live_map_image;
      AppCompatImageView liveMapImage = ViewBindings.findChildViewById(rootView, id);
      if (liveMapImage == null) {
        break missingId;
      }

      id = R.id.subtitle_text_view;
      BaseTextView subtitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (subtitleTextView == null) {
        break missingId;
      }

      id = R.id.title_text_view;
      BaseTextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      // The ScrollView cast comes last, so a wrong root type surfaces as ClassCastException only
      // once all five children have been found.
      return new ActivityBroadcastLiveOnboardingBinding((ScrollView) rootView, continueButton,
          goBackButton, liveMapImage, subtitleTextView, titleTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
