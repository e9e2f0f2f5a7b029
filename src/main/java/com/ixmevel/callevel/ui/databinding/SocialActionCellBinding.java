/*
 * Binds the social_action_cell layout, whose eight views are inflated directly into a caller-given
 * parent, so the parent serves as the binding's root. inflate attaches the views and then hands
 * the parent to bind. bind resolves each child by id, from button through tag, and returns a
 * binding only if all eight were found. The public fields give callers the button, its tag and tag
 * container, the guideline, the icon, and the title and subtitle labels with their container.
 */
package com.ixmevel.callevel.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.ui.BaseTextView;
import com.ixmevel.callevel.ui.PrimaryTag;
import com.ixmevel.callevel.ui.R;
import com.ixmevel.callevel.ui.SmallButton;

public final class SocialActionCellBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final SmallButton button;

  /**
   * The guideline is looked up like any other child, so binding fails if the inflated tree has no
   * view with id buttonStartGuide.
   */
  @NonNull
  public final Guideline buttonStartGuide;

  @NonNull
  public final FrameLayout buttonTagContainer;

  @NonNull
  public final LinearLayout containerTitleSubtitle;

  @NonNull
  public final AppCompatImageView imvStartIcon;

  @NonNull
  public final BaseTextView labelSubtitle;

  @NonNull
  public final BaseTextView labelTitle;

  @NonNull
  public final PrimaryTag tag;

  private SocialActionCellBinding(@NonNull View rootView, @NonNull SmallButton button,
      @NonNull Guideline buttonStartGuide, @NonNull FrameLayout buttonTagContainer,
      @NonNull LinearLayout containerTitleSubtitle, @NonNull AppCompatImageView imvStartIcon,
      @NonNull BaseTextView labelSubtitle, @NonNull BaseTextView labelTitle,
      @NonNull PrimaryTag tag) {
    this.rootView = rootView;
    this.button = button;
    this.buttonStartGuide = buttonStartGuide;
    this.buttonTagContainer = buttonTagContainer;
    this.containerTitleSubtitle = containerTitleSubtitle;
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
    // A parent is required to inflate into, so a null parent is rejected with a
    // NullPointerException named parent before the layout is touched.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // This overload attaches the inflated views to parent, which is why bind receives parent
    // rather than the inflate result.
    inflater.inflate(R.layout.social_action_cell, parent);
    return bind(parent);
  }

  @NonNull
  public static SocialActionCellBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so a missing view can be named in the error.
    int id;
    // A missing view stops the search at once. For example, with labelSubtitle absent, id holds
    // R.id.labelSubtitle, labelTitle and tag are never looked up, and the message names
    // labelSubtitle.
    missingId: {
      id = R.id.button;
      SmallButton button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.buttonStartGuide;
      Guideline buttonStartGuide = ViewBindings.findChildViewById(rootView, id);
      if (buttonStartGuide == null) {
        break missingId;
      }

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

      return new SocialActionCellBinding(rootView, button, buttonStartGuide, buttonTagContainer,
          containerTitleSubtitle, imvStartIcon, labelSubtitle, labelTitle, tag);
    }
    // The id is converted to a package:id/entry name only on this failure path, so a successful
    // bind does no resource name lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
