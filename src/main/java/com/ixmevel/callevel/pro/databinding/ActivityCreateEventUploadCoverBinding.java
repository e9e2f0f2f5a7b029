/*
 * Binds the views of the activity_create_event_upload_cover layout to typed fields. inflate builds
 * the tree and hands its root to bind, which looks up each required child, wraps the toolbar in
 * its own binding and then calls the private constructor. Any missing child stops bind with a
 * NullPointerException naming its ID, so callers never get a partly filled binding.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.PrimaryButton;
import com.ixmevel.callevel.ui.TertiaryButton;
import com.ixmevel.callevel.ui.databinding.ToolbarLayoutBinding;

public final class ActivityCreateEventUploadCoverBinding implements ViewBinding {
  /**
   * Must be a ConstraintLayout, because bind casts the root it receives to this type when building
   * the binding.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final PrimaryButton confirmBtn;

  @NonNull
  public final CardView editBtn;

  @NonNull
  public final RelativeLayout layoutPlaceholderCover;

  @NonNull
  public final ProgressBar loadingAnimation;

  @NonNull
  public final ImageView placeholderCover;

  @NonNull
  public final ImageView progressbarIcon;

  @NonNull
  public final ImageView rectangles;

  @NonNull
  public final ScrollView scrollview;

  @NonNull
  public final PrimaryButton selectBtn;

  @NonNull
  public final TertiaryButton skipBtn;

  /**
   * A nested binding over the included toolbar, not a View, so toolbar children are reached
   * through its fields.
   */
  @NonNull
  public final ToolbarLayoutBinding toolbar;

  @NonNull
  public final TextView uploadText;

  @NonNull
  public final TextView uploadTitle;

  private ActivityCreateEventUploadCoverBinding(@NonNull ConstraintLayout rootView,
      @NonNull PrimaryButton confirmBtn, @NonNull CardView editBtn,
      @NonNull RelativeLayout layoutPlaceholderCover, @NonNull ProgressBar loadingAnimation,
      @NonNull ImageView placeholderCover, @NonNull ImageView progressbarIcon,
      @NonNull ImageView rectangles, @NonNull ScrollView scrollview,
      @NonNull PrimaryButton selectBtn, @NonNull TertiaryButton skipBtn,
      @NonNull ToolbarLayoutBinding toolbar, @NonNull TextView uploadText,
      @NonNull TextView uploadTitle) {
    this.rootView = rootView;
    this.confirmBtn = confirmBtn;
    this.editBtn = editBtn;
    this.layoutPlaceholderCover = layoutPlaceholderCover;
    this.loadingAnimation = loadingAnimation;
    this.placeholderCover = placeholderCover;
    this.progressbarIcon = progressbarIcon;
    this.rectangles = rectangles;
    this.scrollview = scrollview;
    this.selectBtn = selectBtn;
    this.skipBtn = skipBtn;
    this.toolbar = toolbar;
    this.uploadText = uploadText;
    this.uploadTitle = uploadTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCreateEventUploadCoverBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCreateEventUploadCoverBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false so that the inflater returns this layout's root. The parent only
    // supplies layout parameters, and addView below needs a non-null parent when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.activity_create_event_upload_cover, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so the view stays in the parent even if bind throws.
    return bind(root);
  }

  @NonNull
  public static ActivityCreateEventUploadCoverBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its ID kept for the error message.
    int id;
    // The only exit without a return is a break, which leaves id set to the lookup that came back
    // null, for use in the message below.
    missingId: {
      id = R.id.confirm_btn;
      // Each lookup casts to the declared widget type on assignment, so a child with the right ID
      // but another class throws a ClassCastException here.
      PrimaryButton confirmBtn = ViewBindings.findChildViewById(rootView, id);
      if (confirmBtn == null) {
        break missingId;
      }

      id = R.id.edit_btn;
      CardView editBtn = ViewBindings.findChildViewById(rootView, id);
      if (editBtn == null) {
        break missingId;
      }

      id = R.id.layout_placeholder_cover;
      RelativeLayout layoutPlaceholderCover = ViewBindings.findChildViewById(rootView, id);
      if (layoutPlaceholderCover == null) {
        break missingId;
      }

      id = R.id.loadingAnimation;
      ProgressBar loadingAnimation = ViewBindings.findChildViewById(rootView, id);
      if (loadingAnimation == null) {
        break missingId;
      }

      id = R.id.placeholder_cover;
      ImageView placeholderCover = ViewBindings.findChildViewById(rootView, id);
      if (placeholderCover == null) {
        break missingId;
      }

      id = R.id.progressbar_icon;
      ImageView progressbarIcon = ViewBindings.findChildViewById(rootView, id);
      if (progressbarIcon == null) {
        break missingId;
      }

      id = R.id.rectangles;
      ImageView rectangles = ViewBindings.findChildViewById(rootView, id);
      if (rectangles == null) {
        break missingId;
      }

      id = R.id.scrollview;
      ScrollView scrollview = ViewBindings.findChildViewById(rootView, id);
      if (scrollview == null) {
        break missingId;
      }

      id = R.id.select_btn;
      PrimaryButton selectBtn = ViewBindings.findChildViewById(rootView, id);
      if (selectBtn == null) {
        break missingId;
      }

      id = R.id.skip_btn;
      TertiaryButton skipBtn = ViewBindings.findChildViewById(rootView, id);
      if (skipBtn == null) {
        break missingId;
      }

      // The toolbar is bound here, before upload_text and upload_title are checked. An error from
      // ToolbarLayoutBinding.bind therefore surfaces even when those two views are missing.
      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      ToolbarLayoutBinding binding_toolbar = ToolbarLayoutBinding.bind(toolbar);

      id = R.id.upload_text;
      TextView uploadText = ViewBindings.findChildViewById(rootView, id);
      if (uploadText == null) {
        break missingId;
      }

      id = R.id.upload_title;
      TextView uploadTitle = ViewBindings.findChildViewById(rootView, id);
      if (uploadTitle == null) {
        break missingId;
      }

      // The cast throws a ClassCastException if the layout root is not a ConstraintLayout, even
      // after every child lookup has passed.
      return new ActivityCreateEventUploadCoverBinding((ConstraintLayout) rootView, confirmBtn,
          editBtn, layoutPlaceholderCover, loadingAnimation, placeholderCover, progressbarIcon,
          rectangles, scrollview, selectBtn, skipBtn, binding_toolbar, uploadText, uploadTitle);
    }
    // getResourceName turns the failing ID into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
