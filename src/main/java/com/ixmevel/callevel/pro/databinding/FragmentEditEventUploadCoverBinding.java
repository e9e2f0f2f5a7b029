/*
 * Keeps typed references to the views of the fragment_edit_event_upload_cover layout. inflate
 * builds that tree detached, attaches it to a parent only on request, and passes it to bind. bind
 * finds each of the 12 child views by id, in a fixed order, and throws naming the first one
 * absent, so a returned binding has every field set. getRoot exposes the root, which must be a
 * ConstraintLayout.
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

public final class FragmentEditEventUploadCoverBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final PrimaryButton confirmBtn;

  /**
   * editBtn is a CardView, not one of the button classes, so click handling goes through the
   * general View listener methods.
   */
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

  @NonNull
  public final TextView uploadText;

  @NonNull
  public final TextView uploadTitle;

  /**
   * Private and only called by bind with already checked views; parameter order must match that
   * call, where several ImageView and PrimaryButton arguments could be swapped without a compile
   * error.
   */
  private FragmentEditEventUploadCoverBinding(@NonNull ConstraintLayout rootView,
      @NonNull PrimaryButton confirmBtn, @NonNull CardView editBtn,
      @NonNull RelativeLayout layoutPlaceholderCover, @NonNull ProgressBar loadingAnimation,
      @NonNull ImageView placeholderCover, @NonNull ImageView progressbarIcon,
      @NonNull ImageView rectangles, @NonNull ScrollView scrollview,
      @NonNull PrimaryButton selectBtn, @NonNull TertiaryButton skipBtn,
      @NonNull TextView uploadText, @NonNull TextView uploadTitle) {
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
    this.uploadText = uploadText;
    this.uploadTitle = uploadTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with attachToRoot false so the parent, if any, only supplies layout parameters;
   * addView runs only when attachToParent is true, which then needs a non-null parent.
   */
  @NonNull
  public static FragmentEditEventUploadCoverBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_edit_event_upload_cover, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEditEventUploadCoverBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view, with its id in "id".
    int id;
    // Lookups follow field order and stop at the first null; for example, with both rectangles and
    // skip_btn missing, id ends at R.id.rectangles and the error names only that view.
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

      // This id is spelled in camel case, unlike its neighbours, so the layout must declare
      // exactly loadingAnimation for this lookup to succeed.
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

      // Reached only when all 12 lookups succeeded; the cast throws ClassCastException if the root
      // passed in is not a ConstraintLayout.
      return new FragmentEditEventUploadCoverBinding((ConstraintLayout) rootView, confirmBtn,
          editBtn, layoutPlaceholderCover, loadingAnimation, placeholderCover, progressbarIcon,
          rectangles, scrollview, selectBtn, skipBtn, uploadText, uploadTitle);
    }
    // Turns the int id into its package:id/entry resource name so the unchecked exception below
    // names the missing view instead of a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
