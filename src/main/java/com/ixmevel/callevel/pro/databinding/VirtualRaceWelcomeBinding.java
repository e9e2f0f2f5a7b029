/*
 * Binds a welcome screen: a ScrollView holding a flag image, a title, a subtitle, an explanation
 * text and a continue button. The layout is inflated detached and added to the parent only on
 * request. bind then looks up each child in order, and the first absent one ends in a
 * NullPointerException naming it. Only the continue button is exposed as a field; the other views
 * are reachable only through getRoot.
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

public final class VirtualRaceWelcomeBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final PrimaryButton continueButton;

  /**
   * Five children are passed in but only the button is stored; the rest are here because bind
   * insists that they exist.
   */
  private VirtualRaceWelcomeBinding(@NonNull ScrollView rootView,
      @NonNull PrimaryButton continueButton, @NonNull AppCompatImageView flagContainer,
      @NonNull BaseTextView rkExplanationView, @NonNull BaseTextView subtitleView,
      @NonNull BaseTextView titleView) {
    this.rootView = rootView;
    this.continueButton = continueButton;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static VirtualRaceWelcomeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root stays detached and gets no layout params from its XML
    // attributes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VirtualRaceWelcomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater returns the inflated root because attachToRoot is false; addView below needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.virtual_race_welcome, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VirtualRaceWelcomeBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that the first missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.continue_button;
      PrimaryButton continueButton = ViewBindings.findChildViewById(rootView, id);
      if (continueButton == null) {
        break missingId;
      }

      id = R.id.flag_container;
      AppCompatImageView flagContainer = ViewBindings.findChildViewById(rootView, id);
      if (flagContainer == null) {
        break missingId;
      }

      // The explanation view is required like the rest; a layout without it fails here, with its
      // name in the message.
      id = R.id.rk_explanation_view;
      BaseTextView rkExplanationView = ViewBindings.findChildViewById(rootView, id);
      if (rkExplanationView == null) {
        break missingId;
      }

      id = R.id.subtitle_view;
      BaseTextView subtitleView = ViewBindings.findChildViewById(rootView, id);
      if (subtitleView == null) {
        break missingId;
      }

      id = R.id.title_view;
      BaseTextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      // The cast assumes a ScrollView root. It happens only after all five lookups succeed, so a
      // missing child is reported before a wrong root type would be.
      return new VirtualRaceWelcomeBinding((ScrollView) rootView, continueButton, flagContainer,
          rkExplanationView, subtitleView, titleView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
