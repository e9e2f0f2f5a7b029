package com.ixmevel.callevel.training.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.training.R;
import com.ixmevel.callevel.ui.BaseTextView;

/** The type Fragment pace academy education binding. */
public final class FragmentPaceAcademyEducationBinding implements ViewBinding {
  @NonNull private final RelativeLayout rootView;

  @NonNull public final ImageView backgroundImage;

  /**
   * The same object as the root view, not a separate child.
   */
  @NonNull public final RelativeLayout container;

  @NonNull public final BaseTextView subTitleView;

  @NonNull public final BaseTextView titleView;

  @NonNull public final ImageView wtlrLogo;

  private FragmentPaceAcademyEducationBinding(
      @NonNull RelativeLayout rootView,
      @NonNull ImageView backgroundImage,
      @NonNull RelativeLayout container,
      @NonNull BaseTextView subTitleView,
      @NonNull BaseTextView titleView,
      @NonNull ImageView wtlrLogo) {
    this.rootView = rootView;
    this.backgroundImage = backgroundImage;
    this.container = container;
    this.subTitleView = subTitleView;
    this.titleView = titleView;
    this.wtlrLogo = wtlrLogo;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflate fragment pace academy education binding.
   *
   * @param inflater the inflater
   * @return the fragment pace academy education binding
   */
  @NonNull
  public static FragmentPaceAcademyEducationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflate fragment pace academy education binding.
   *
   * @param inflater the inflater
   * @param parent the parent
   * @param attachToParent the attach to parent
   * @return the fragment pace academy education binding
   */
  @NonNull
  public static FragmentPaceAcademyEducationBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. The view is added below when attachToParent is true,
    // which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_pace_academy_education, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Bind fragment pace academy education binding.
   *
   * @param rootView the root view
   * @return the fragment pace academy education binding
   */
  @NonNull
  public static FragmentPaceAcademyEducationBinding bind(@NonNull View rootView) {
    // Set before each lookup, so the error after a break names the missing view.
    int id;
    missingId:
    {
      // findChildViewById searches only below the root, so the container, being the root, is taken
      // directly instead of looked up.
      id = R.id.background_image;
      ImageView backgroundImage = ViewBindings.findChildViewById(rootView, id);
      if (backgroundImage == null) {
        break missingId;
      }

      // The root layout itself serves as the container
      RelativeLayout container = (RelativeLayout) rootView;

      // The root cast above runs before this lookup. A root of another type throws
      // ClassCastException before any later missing ID is reported.
      id = R.id.subTitleView;
      BaseTextView subTitleView = ViewBindings.findChildViewById(rootView, id);
      if (subTitleView == null) {
        break missingId;
      }

      id = R.id.titleView;
      BaseTextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.wtlr_logo;
      ImageView wtlrLogo = ViewBindings.findChildViewById(rootView, id);
      if (wtlrLogo == null) {
        break missingId;
      }

      // rootView and container refer to the same layout, so getRoot and container return one
      // object.
      return new FragmentPaceAcademyEducationBinding(
          (RelativeLayout) rootView, backgroundImage, container, subTitleView, titleView, wtlrLogo);
    }
    // Reached only by a break. The message gives the resource name of the failed ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
