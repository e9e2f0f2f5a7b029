/*
 * Binds the views of R.layout.activity_create_rg_event_upload_cover, whose root must be a
 * ConstraintLayout, to final typed fields. Both inflate overloads load that layout and defer to
 * bind. bind looks up each required ID and builds the object only when all are present, otherwise
 * throwing a NullPointerException that names the first absent one. The toolbar is held as a nested
 * ToolbarLayoutBinding, not as a view.
 */
package com.ixmevel.callevel.runninggroups.databinding;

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

import com.ixmevel.callevel.runninggroups.R;
import com.ixmevel.callevel.ui.PrimaryButton;
import com.ixmevel.callevel.ui.TertiaryButton;
import com.ixmevel.callevel.ui.databinding.ToolbarLayoutBinding;

/**
 * Created only through bind via the private constructor; its fields never change afterward, so
 * each newly inflated tree needs a new binding.
 */
public final class ActivityCreateRgEventUploadCoverBinding implements ViewBinding {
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
   * A nested binding built from the view found under R.id.toolbar_layout; the toolbar's inner
   * views are reached through its members.
   */
  @NonNull
  public final ToolbarLayoutBinding toolbarLayout;

  @NonNull
  public final TextView uploadText;

  @NonNull
  public final TextView uploadTitle;

  /**
   * Stores arguments in the order bind passes them; several share a type (three ImageViews, two
   * PrimaryButtons, two TextViews), so a reordering would compile yet bind the wrong views.
   */
  private ActivityCreateRgEventUploadCoverBinding(@NonNull ConstraintLayout rootView,
      @NonNull PrimaryButton confirmBtn, @NonNull CardView editBtn,
      @NonNull RelativeLayout layoutPlaceholderCover, @NonNull ProgressBar loadingAnimation,
      @NonNull ImageView placeholderCover, @NonNull ImageView progressbarIcon,
      @NonNull ImageView rectangles, @NonNull ScrollView scrollview,
      @NonNull PrimaryButton selectBtn, @NonNull TertiaryButton skipBtn,
      @NonNull ToolbarLayoutBinding toolbarLayout, @NonNull TextView uploadText,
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
    this.toolbarLayout = toolbarLayout;
    this.uploadText = uploadText;
    this.uploadTitle = uploadTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Same as inflate(inflater, null, false): the root is attached to nothing and gets no
   * LayoutParams from a container.
   */
  @NonNull
  public static ActivityCreateRgEventUploadCoverBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true needs a non-null parent, because parent.addView is called on it. Inflation
   * always passes attach false, so bind receives the inflated root rather than the parent.
   */
  @NonNull
  public static ActivityCreateRgEventUploadCoverBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_create_rg_event_upload_cover, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must itself be a ConstraintLayout for the final cast to succeed; the lookups search
   * only beneath it.
   */
  @NonNull
  public static ActivityCreateRgEventUploadCoverBinding bind(@NonNull View rootView) {
    // Looks up every required child view; the first missing one aborts with its resource name.
    int id;
    // The same labeled-block pattern: a break skips the return, leaving id set to the lookup that
    // failed.
    missingId: {
      id = R.id.confirm_btn;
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

      id = R.id.toolbar_layout;
      View toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }
      // The toolbar binding is built before upload_text and upload_title are checked; if either is
      // absent, this binding is discarded and the exception names the later ID, e.g.
      // R.id.upload_title.
      ToolbarLayoutBinding binding_toolbarLayout = ToolbarLayoutBinding.bind(toolbarLayout);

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

      // Reached only after all thirteen lookups succeed; the cast enforces the ConstraintLayout
      // type that getRoot promises.
      return new ActivityCreateRgEventUploadCoverBinding((ConstraintLayout) rootView, confirmBtn,
          editBtn, layoutPlaceholderCover, loadingAnimation, placeholderCover, progressbarIcon,
          rectangles, scrollview, selectBtn, skipBtn, binding_toolbarLayout, uploadText,
          uploadTitle);
    }
    // Turns the integer ID into its entry name, of the form package:id/entry, for the message;
    // callers never get a binding with a null field.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
