/*
 * Binds the fragment_pace_academy_education layout, rooted in a RelativeLayout, to its background
 * image, title and subtitle views, logo image and a container field. inflate delegates to bind,
 * which finds four children by id and throws for the first one missing.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.BaseTextView;

public final class FragmentPaceAcademyEducationBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView backgroundImage;

  /**
   * Refers to the same object as the root, because bind fills it by casting rootView. getRoot()
   * and container are therefore interchangeable.
   */
  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final BaseTextView subTitleView;

  @NonNull
  public final BaseTextView titleView;

  @NonNull
  public final ImageView wtlrLogo;

  private FragmentPaceAcademyEducationBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView backgroundImage, @NonNull RelativeLayout container,
      @NonNull BaseTextView subTitleView, @NonNull BaseTextView titleView,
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

  @NonNull
  public static FragmentPaceAcademyEducationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is left to the branch below so that bind always gets the layout's own root. A
    // true attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_pace_academy_education, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPaceAcademyEducationBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Checks background_image, subTitleView, titleView and wtlr_logo in that order. id keeps the
    // last searched id, and that is what the exception reports.
    missingId: {
      id = R.id.background_image;
      ImageView backgroundImage = ViewBindings.findChildViewById(rootView, id);
      if (backgroundImage == null) {
        break missingId;
      }

      // No lookup is made for container, so it can never cause a break. This cast fails only if
      // the root is not a RelativeLayout.
      RelativeLayout container = (RelativeLayout) rootView;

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

      return new FragmentPaceAcademyEducationBinding((RelativeLayout) rootView, backgroundImage,
          container, subTitleView, titleView, wtlrLogo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
