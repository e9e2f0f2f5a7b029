/*
 * Binds the social_action_cell layout. inflate adds the layout's views straight into the given
 * parent, then bind collects the required children from that parent, so the parent itself becomes
 * the binding's root. bind looks up seven views by ID in a fixed order and stops at the first one
 * that is missing. Five of them are exposed as final fields for callers to fill in, and getRoot
 * hands back the view that bind was given.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.BaseTextView;
import com.ixmevel.callevel.ui.PrimaryTag;
import com.ixmevel.callevel.ui.SmallButton;

import java.util.Objects;

public final class SocialActionCellBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final SmallButton button;

  @NonNull
  public final AppCompatImageView imvStartIcon;

  @NonNull
  public final BaseTextView labelSubtitle;

  @NonNull
  public final BaseTextView labelTitle;

  @NonNull
  public final PrimaryTag tag;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   */
  private SocialActionCellBinding(@NonNull View rootView, @NonNull SmallButton button,
      @NonNull FrameLayout buttonTagContainer, @NonNull LinearLayout containerTitleSubtitle,
      @NonNull AppCompatImageView imvStartIcon, @NonNull BaseTextView labelSubtitle,
      @NonNull BaseTextView labelTitle, @NonNull PrimaryTag tag) {
    this.rootView = rootView;
    this.button = button;
    this.imvStartIcon = imvStartIcon;
    this.labelSubtitle = labelSubtitle;
    this.labelTitle = labelTitle;
    this.tag = tag;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static SocialActionCellBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    Objects.requireNonNull(parent, "parent");
    // The two-argument inflate attaches the inflated views to parent, so bind must receive parent
    // and not a detached child. The requireNonNull call above makes a null parent fail with the
    // message "parent" before any inflation happens.
    inflater.inflate(R.layout.social_action_cell, parent);
    return SocialActionCellBinding.bind(parent);
  }

  @NonNull
  public static SocialActionCellBinding bind(@NonNull View rootView) {
    // id holds the ID currently being checked, so after a break it still names the first missing
    // view. For example, if labelTitle is absent, the checks for button through labelSubtitle
    // pass, id ends as R.id.labelTitle, and the exception message ends with that ID's resource
    // name.
    int id;
    missingId: {
      id = R.id.button;
      SmallButton button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      // The two container views are checked the same way, so a layout without either one makes
      // bind throw.
      id = R.id.buttonTagContainer;
      FrameLayout buttonTagContainer = ViewBindings.findChildViewById(rootView, id);
      if (buttonTagContainer == null) {
        break missingId;
      }

      id = R.id.containerTitleSubtitle;
      LinearLayout containerTitleSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (containerTitleSubtitle == null) {
        break missingId;
      }

      id = R.id.imvStartIcon;
      AppCompatImageView imvStartIcon = ViewBindings.findChildViewById(rootView, id);
      if (imvStartIcon == null) {
        break missingId;
      }

      id = R.id.labelSubtitle;
      BaseTextView labelSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (labelSubtitle == null) {
        break missingId;
      }

      id = R.id.labelTitle;
      BaseTextView labelTitle = ViewBindings.findChildViewById(rootView, id);
      if (labelTitle == null) {
        break missingId;
      }

      id = R.id.tag;
      PrimaryTag tag = ViewBindings.findChildViewById(rootView, id);
      if (tag == null) {
        break missingId;
      }

      return new SocialActionCellBinding(rootView, button, buttonTagContainer,
          containerTitleSubtitle, imvStartIcon, labelSubtitle, labelTitle, tag);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(
        rootView.getResources().getResourceName(id)));
  }
}
