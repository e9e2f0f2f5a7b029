/*
 * Binds the running pack intro layout: its background, description, title image, two action
 * buttons and an included loading view, which is wrapped in its own LoadingSpinnerFragmentBinding.
 * inflate builds the tree from a fixed layout resource and hands it to bind. bind searches for
 * twelve ids in order and either returns a binding or throws NullPointerException naming the first
 * missing id. The guidelines and the back page name view are required by bind but are not kept as
 * fields.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.widget.TopCropImageView;

public final class RunningPackIntroLayoutBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds the nested binding built from the loading_view subtree, not the view itself.
   */
  @NonNull
  public final LoadingSpinnerFragmentBinding loadingView;

  @NonNull
  public final TopCropImageView packIntroBackground;

  @NonNull
  public final TextView packIntroDescription;

  @NonNull
  public final Button packIntroLetsGoButton;

  @NonNull
  public final Button packIntroNoThanksButton;

  @NonNull
  public final ImageView packTitleImage;

  /**
   * Private and called only from bind after all twelve lookups succeeded, so every argument is
   * non-null.
   */
  private RunningPackIntroLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline guidelineColumn1End, @NonNull Guideline guidelineColumn2End,
      @NonNull LoadingSpinnerFragmentBinding loadingView,
      @NonNull TextView packIntroBackPageName, @NonNull TopCropImageView packIntroBackground,
      @NonNull TextView packIntroDescription, @NonNull Button packIntroLetsGoButton,
      @NonNull Button packIntroNoThanksButton, @NonNull ImageView packTitleImage,
      @NonNull Guideline guidelineHorizontalContentEnd,
      @NonNull Guideline guidelineHorizontalFlair, @NonNull Guideline guidelineHorizontalTitleEnd) {
    this.rootView = rootView;
    this.loadingView = loadingView;
    this.packIntroBackground = packIntroBackground;
    this.packIntroDescription = packIntroDescription;
    this.packIntroLetsGoButton = packIntroLetsGoButton;
    this.packIntroNoThanksButton = packIntroNoThanksButton;
    this.packTitleImage = packTitleImage;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RunningPackIntroLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The tree is inflated with attach set to false and added afterwards, so bind receives the
   * inflated root whether or not it was attached. Passing attachToParent as true with a null
   * parent throws at addView.
   */
  @NonNull
  public static RunningPackIntroLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.running_pack_intro_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a ConstraintLayout, but the cast happens only in the final return, after all
   * twelve lookups.
   */
  @NonNull
  public static RunningPackIntroLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by resource name.
    int id;
    missingId: {
      id = R.id.guideline_column_1_end;
      Guideline guidelineColumn1End = rootView.findViewById(id);
      if (guidelineColumn1End == null) {
        break missingId;
      }

      id = R.id.guideline_column_2_end;
      Guideline guidelineColumn2End = rootView.findViewById(id);
      if (guidelineColumn2End == null) {
        break missingId;
      }

      id = R.id.loading_view;
      View loadingView = rootView.findViewById(id);
      if (loadingView == null) {
        break missingId;
      }
      // The nested layout is bound as soon as its root is found, so any exception from
      // LoadingSpinnerFragmentBinding.bind arises before the remaining nine ids are checked.
      LoadingSpinnerFragmentBinding binding_loadingView = LoadingSpinnerFragmentBinding.bind(loadingView);

      id = R.id.pack_intro_back_page_name;
      TextView packIntroBackPageName = rootView.findViewById(id);
      if (packIntroBackPageName == null) {
        break missingId;
      }

      id = R.id.pack_intro_background;
      TopCropImageView packIntroBackground = rootView.findViewById(id);
      if (packIntroBackground == null) {
        break missingId;
      }

      id = R.id.pack_intro_description;
      TextView packIntroDescription = rootView.findViewById(id);
      if (packIntroDescription == null) {
        break missingId;
      }

      id = R.id.pack_intro_lets_go_button;
      Button packIntroLetsGoButton = rootView.findViewById(id);
      if (packIntroLetsGoButton == null) {
        break missingId;
      }

      id = R.id.pack_intro_no_thanks_button;
      Button packIntroNoThanksButton = rootView.findViewById(id);
      if (packIntroNoThanksButton == null) {
        break missingId;
      }

      // This layout uses pack_title_image, while the completion layout uses
      // pack_title_image_completion for a field of the same name.
      id = R.id.pack_title_image;
      ImageView packTitleImage = rootView.findViewById(id);
      if (packTitleImage == null) {
        break missingId;
      }

      id = R.id.guideline_horizontal_content_end;
      Guideline guidelineHorizontalContentEnd = rootView.findViewById(id);
      if (guidelineHorizontalContentEnd == null) {
        break missingId;
      }

      id = R.id.guideline_horizontal_flair;
      Guideline guidelineHorizontalFlair = rootView.findViewById(id);
      if (guidelineHorizontalFlair == null) {
        break missingId;
      }

      id = R.id.guideline_horizontal_title_end;
      Guideline guidelineHorizontalTitleEnd = rootView.findViewById(id);
      if (guidelineHorizontalTitleEnd == null) {
        break missingId;
      }

      // The root is cast here, so a root of any other type fails with ClassCastException only
      // after every id was found.
      return new RunningPackIntroLayoutBinding((ConstraintLayout) rootView, guidelineColumn1End,
          guidelineColumn2End, binding_loadingView, packIntroBackPageName, packIntroBackground,
          packIntroDescription, packIntroLetsGoButton, packIntroNoThanksButton, packTitleImage,
          guidelineHorizontalContentEnd, guidelineHorizontalFlair, guidelineHorizontalTitleEnd);
    }
    // Reached only through a break, when id holds the last id tried. For example, if
    // pack_intro_description is absent, the message ends with :id/pack_intro_description and
    // neither button is ever looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
