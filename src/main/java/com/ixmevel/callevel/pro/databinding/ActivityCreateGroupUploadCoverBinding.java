/*
 * Holds typed references to the views of the group-cover upload screen, with the included toolbar
 * wrapped in its own nested binding. The inflate overloads build the layout and pass it to bind.
 * bind looks up every required child by id and returns an instance only when all eleven are found.
 * Otherwise it throws, naming the first id it could not find. Instances come only from bind,
 * because the constructor is private.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.BaseTextView;
import com.ixmevel.callevel.ui.PrimaryButton;
import com.ixmevel.callevel.ui.TertiaryButton;
import com.ixmevel.callevel.ui.databinding.ToolbarLayoutBinding;

/**
 * A view binding for the {@code activity_create_group_upload_cover.xml} layout.
 */
public final class ActivityCreateGroupUploadCoverBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, typed as the ConstraintLayout that bind
   * requires the root to be.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView editBtn;

  @NonNull
  public final RelativeLayout layoutPlaceholderCover;

  @NonNull
  public final ImageView placeholderCover;

  @NonNull
  public final ImageView progressbarIcon;

  @NonNull
  public final ImageView rectangles;

  @NonNull
  public final PrimaryButton selectBtn;

  @NonNull
  public final TertiaryButton skipBtn;

  /**
   * The toolbar.
   */
  @NonNull
  public final ToolbarLayoutBinding toolbar;

  @NonNull
  public final PrimaryButton uploadBtn;

  @NonNull
  public final BaseTextView uploadText;

  @NonNull
  public final BaseTextView uploadTitle;

  /**
   * Private, so only bind creates instances, and every field is non-null once an instance exists.
   */
  private ActivityCreateGroupUploadCoverBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView editBtn, @NonNull RelativeLayout layoutPlaceholderCover,
      @NonNull ImageView placeholderCover, @NonNull ImageView progressbarIcon,
      @NonNull ImageView rectangles, @NonNull PrimaryButton selectBtn,
      @NonNull TertiaryButton skipBtn, @NonNull ToolbarLayoutBinding toolbar,
      @NonNull PrimaryButton uploadBtn, @NonNull BaseTextView uploadText,
      @NonNull BaseTextView uploadTitle) {
    this.rootView = rootView;
    this.editBtn = editBtn;
    this.layoutPlaceholderCover = layoutPlaceholderCover;
    this.placeholderCover = placeholderCover;
    this.progressbarIcon = progressbarIcon;
    this.rectangles = rectangles;
    this.selectBtn = selectBtn;
    this.skipBtn = skipBtn;
    this.toolbar = toolbar;
    this.uploadBtn = uploadBtn;
    this.uploadText = uploadText;
    this.uploadTitle = uploadTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCreateGroupUploadCoverBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attaching, the root is returned detached and its layout params are
    // not resolved against any parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCreateGroupUploadCoverBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching is requested, so root is the inflated
    // layout itself rather than the parent, while the parent still supplies layout params.
    View root = inflater.inflate(R.layout.activity_create_group_upload_cover, parent, false);
    if (attachToParent) {
      // Passing attachToParent true with a null parent throws a NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCreateGroupUploadCoverBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out with its id and ends in the exception below.
    int id;
    // Lookups run in field order and stop at the first null, so only that one id reaches the
    // exception message.
    missingId: {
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

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // The toolbar view is wrapped by ToolbarLayoutBinding.bind, so its children are reached
      // through the nested toolbar field.
      ToolbarLayoutBinding binding_toolbar = ToolbarLayoutBinding.bind(toolbar);

      id = R.id.upload_btn;
      PrimaryButton uploadBtn = ViewBindings.findChildViewById(rootView, id);
      if (uploadBtn == null) {
        break missingId;
      }

      id = R.id.upload_text;
      BaseTextView uploadText = ViewBindings.findChildViewById(rootView, id);
      if (uploadText == null) {
        break missingId;
      }

      id = R.id.upload_title;
      BaseTextView uploadTitle = ViewBindings.findChildViewById(rootView, id);
      if (uploadTitle == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so binding a view of any other type throws a
      // ClassCastException even after every child was found.
      return new ActivityCreateGroupUploadCoverBinding((ConstraintLayout) rootView, editBtn,
          layoutPlaceholderCover, placeholderCover, progressbarIcon, rectangles, selectBtn, skipBtn,
          binding_toolbar, uploadBtn, uploadText, uploadTitle);
    }
    // getResourceName gives the full package:type/entry form, so a missing first view yields a
    // name ending in id/edit_btn.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
