/*
 * Gives typed, non-null access to the twelve required children of the
 * fragment_edit_rg_event_upload_cover layout. inflate creates the layout and passes its root to
 * bind, and bind can also be called on a root inflated elsewhere. bind checks each id in a fixed
 * order and throws, naming the first id that is missing. Only after every check passes does it
 * build the binding through the private constructor.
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

public final class FragmentEditRgEventUploadCoverBinding implements ViewBinding {
  /**
   * The layout root, returned by getRoot; bind obtains it by casting its argument to
   * ConstraintLayout.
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

  @NonNull
  public final TextView uploadText;

  @NonNull
  public final TextView uploadTitle;

  /**
   * Private, so instances come only from bind with all twelve views already checked; arguments
   * must follow the field order.
   */
  private FragmentEditRgEventUploadCoverBinding(@NonNull ConstraintLayout rootView,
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

  @NonNull
  public static FragmentEditRgEventUploadCoverBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must not be null. The layout is inflated against parent
   * for layout params but not attached, so the inflated root, not parent, reaches bind.
   */
  @NonNull
  public static FragmentEditRgEventUploadCoverBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_edit_rg_event_upload_cover, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root must be a ConstraintLayout and must contain every id below, each holding a view of
   * the matching class. Otherwise bind throws rather than returning a binding.
   */
  @NonNull
  public static FragmentEditRgEventUploadCoverBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to the error below with its id.
    int id;
    // The first lookup that returns null ends the block, and id keeps that child's id for the
    // message built after it.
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

      // findChildViewById searches only beneath the rootView passed in, so this id resolves to
      // this layout's own scroll view.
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

      // Reached only when all twelve lookups succeeded; the cast throws ClassCastException if the
      // root is not a ConstraintLayout.
      return new FragmentEditRgEventUploadCoverBinding((ConstraintLayout) rootView, confirmBtn,
          editBtn, layoutPlaceholderCover, loadingAnimation, placeholderCover, progressbarIcon,
          rectangles, scrollview, selectBtn, skipBtn, uploadText, uploadTitle);
    }
    // Converts the failing id into its resource name so the NullPointerException message
    // identifies which child is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
