/*
 * Gives typed access to a banner layout with three text lines, a close image and an upgrade
 * button. inflate creates the layout and passes its root to bind. bind resolves six required
 * children by id and throws, naming the first missing one. The root is kept as a ConstraintLayout
 * and returned by getRoot.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.BaseTextView;
import com.ixmevel.callevel.ui.SmallButton;

/**
 * All references are final and set once from bind, so a holder always matches the tree it was
 * built from.
 */
public final class FragmentUpgradeGoBannerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final BaseTextView bottomTextview;

  @NonNull
  public final AppCompatImageView closeButton;

  @NonNull
  public final LinearLayout containerTitleSubtitle;

  @NonNull
  public final BaseTextView middleTextview;

  @NonNull
  public final BaseTextView topTextview;

  @NonNull
  public final SmallButton upgradeButton;

  /**
   * Private, so every holder has passed the null checks in bind.
   */
  private FragmentUpgradeGoBannerBinding(@NonNull ConstraintLayout rootView,
      @NonNull BaseTextView bottomTextview, @NonNull AppCompatImageView closeButton,
      @NonNull LinearLayout containerTitleSubtitle, @NonNull BaseTextView middleTextview,
      @NonNull BaseTextView topTextview, @NonNull SmallButton upgradeButton) {
    this.rootView = rootView;
    this.bottomTextview = bottomTextview;
    this.closeButton = closeButton;
    this.containerTitleSubtitle = containerTitleSubtitle;
    this.middleTextview = middleTextview;
    this.topTextview = topTextview;
    this.upgradeButton = upgradeButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentUpgradeGoBannerBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root is neither attached nor given parent LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentUpgradeGoBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides LayoutParams here; the optional attach happens in the next step.
    View root = inflater.inflate(R.layout.fragment_upgrade_go_banner, parent, false);
    // A true flag with a null parent fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentUpgradeGoBannerBinding bind(@NonNull View rootView) {
    // Keeps the id of the lookup in progress so the error path can name it.
    int id;
    // Lookups run in field order, and the first null one breaks out; if close_button is absent, id
    // holds R.id.close_button and later ids are skipped.
    missingId: {
      id = R.id.bottom_textview;
      BaseTextView bottomTextview = ViewBindings.findChildViewById(rootView, id);
      if (bottomTextview == null) {
        break missingId;
      }

      id = R.id.close_button;
      AppCompatImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.containerTitleSubtitle;
      LinearLayout containerTitleSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (containerTitleSubtitle == null) {
        break missingId;
      }

      id = R.id.middle_textview;
      BaseTextView middleTextview = ViewBindings.findChildViewById(rootView, id);
      if (middleTextview == null) {
        break missingId;
      }

      id = R.id.top_textview;
      BaseTextView topTextview = ViewBindings.findChildViewById(rootView, id);
      if (topTextview == null) {
        break missingId;
      }

      id = R.id.upgrade_button;
      SmallButton upgradeButton = ViewBindings.findChildViewById(rootView, id);
      if (upgradeButton == null) {
        break missingId;
      }

      // The unchecked cast throws ClassCastException if the layout root is not a ConstraintLayout.
      return new FragmentUpgradeGoBannerBinding((ConstraintLayout) rootView, bottomTextview,
          closeButton, containerTitleSubtitle, middleTextview, topTextview, upgradeButton);
    }
    // Turns the failing id into its full resource name for a readable message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
