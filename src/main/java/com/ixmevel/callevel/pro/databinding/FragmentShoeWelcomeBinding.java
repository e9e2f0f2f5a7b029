/*
 * Binds the shoe welcome layout, whose root is a ScrollView. inflate creates the tree and
 * optionally adds it to a parent. bind requires getStartedBtn, imgGoal and subTitleOnboarding to
 * be present before it builds the binding. Only the root and the start button are kept for
 * callers, and a missing child ends in a NullPointerException naming its id.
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

/**
 * A view binding class to bind the welcome screen of the Shoe Onboarding Screen
 */
public final class FragmentShoeWelcomeBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final PrimaryButton getStartedBtn;

  /**
   * Reached only from bind, after all three lookups have returned non-null views.
   */
  private FragmentShoeWelcomeBinding(@NonNull ScrollView rootView,
      @NonNull PrimaryButton getStartedBtn, @NonNull AppCompatImageView imgGoal,
      @NonNull BaseTextView subTitleOnboarding) {
    this.rootView = rootView;
    this.getStartedBtn = getStartedBtn;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentShoeWelcomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_shoe_welcome, parent, false);
    // With attachToParent true and a null parent, this call fails with NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentShoeWelcomeBinding bind(@NonNull View rootView) {
    int id;
    // Checked in the order getStartedBtn, imgGoal, subTitleOnboarding; the first absent one is the
    // id reported below.
    missingId: {
      id = R.id.getStartedBtn;
      PrimaryButton getStartedBtn = (PrimaryButton) ViewBindings.findChildViewById(rootView, id);
      if (getStartedBtn == null) {
        break missingId;
      }

      id = R.id.imgGoal;
      AppCompatImageView imgGoal = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (imgGoal == null) {
        break missingId;
      }

      id = R.id.subTitleOnboarding;
      BaseTextView subTitleOnboarding = (BaseTextView) ViewBindings.findChildViewById(rootView, id);
      if (subTitleOnboarding == null) {
        break missingId;
      }

      // Casting the root to ScrollView throws ClassCastException if the layout's top view is of
      // another type.
      return new FragmentShoeWelcomeBinding((ScrollView) rootView, getStartedBtn, imgGoal,
          subTitleOnboarding);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
