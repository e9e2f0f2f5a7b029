/*
 * Binds the molecule_progress_cell layout, which has a LinearLayout root and twelve required
 * children: three differently shaped avatars, texts, two inner LinearLayouts, a shimmer container
 * and the project's own ProgressBar. inflate builds the tree and delegates to bind. bind checks
 * every child in a fixed order, so a returned binding never has a null field. The holder is
 * immutable and keeps nothing else, so every call to bind searches the tree again.
 */
package com.ixmevel.callevel.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.ixmevel.callevel.ui.R;
import com.ixmevel.callevel.ui.progress.ProgressBar;
import com.google.android.material.imageview.ShapeableImageView;

public final class MoleculeProgressCellBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final ImageView asset;

  /**
   * avatar, squareAvatar and bigSquareAvatar are three separate required views with their own ids.
   * bind demands all three, whichever one the layout shows at a given time.
   */
  public final ShapeableImageView avatar;

  /**
   * Found by id like every other child, so bind does not check that it actually contains the
   * avatar views.
   */
  public final LinearLayout avatarsLayout;

  public final ShapeableImageView bigSquareAvatar;

  public final TextView percentage;

  /**
   * This is the ProgressBar from the ui.progress package, not the platform class. The view with id
   * progress_bar must be of that type.
   */
  public final ProgressBar progressBar;

  public final TextView ranking;

  public final ShimmerFrameLayout shimmerContainer;

  public final ShapeableImageView squareAvatar;

  public final TextView startSubtitle;

  public final TextView title;

  public final LinearLayout titleContainer;

  private MoleculeProgressCellBinding(LinearLayout rootView, ImageView asset,
      ShapeableImageView avatar, LinearLayout avatarsLayout, ShapeableImageView bigSquareAvatar,
      TextView percentage, ProgressBar progressBar, TextView ranking,
      ShimmerFrameLayout shimmerContainer, ShapeableImageView squareAvatar, TextView startSubtitle,
      TextView title, LinearLayout titleContainer) {
    this.rootView = rootView;
    this.asset = asset;
    this.avatar = avatar;
    this.avatarsLayout = avatarsLayout;
    this.bigSquareAvatar = bigSquareAvatar;
    this.percentage = percentage;
    this.progressBar = progressBar;
    this.ranking = ranking;
    this.shimmerContainer = shimmerContainer;
    this.squareAvatar = squareAvatar;
    this.startSubtitle = startSubtitle;
    this.title = title;
    this.titleContainer = titleContainer;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Returns an unattached cell, so the caller must add getRoot() to a container.
   */
  public static MoleculeProgressCellBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static MoleculeProgressCellBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflating with attach set to false and then calling addView prevents attaching twice.
    // attachToParent true requires a non-null parent, or addView fails.
    View root = inflater.inflate(R.layout.molecule_progress_cell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static MoleculeProgressCellBinding bind(View rootView) {
    int id;
    // There are twelve lookups, in the order asset, avatar, avatars_layout, big_square_avatar,
    // percentage, progress_bar, ranking, shimmer_container, square_avatar, start_subtitle, title,
    // title_container. For example, if only title_container is missing, eleven views are found and
    // discarded, and id is left at R.id.title_container.
    missingId: {
      id = R.id.asset;
      ImageView asset = ViewBindings.findChildViewById(rootView, id);
      if (asset == null) {
        break missingId;
      }

      id = R.id.avatar;
      ShapeableImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.avatars_layout;
      LinearLayout avatarsLayout = ViewBindings.findChildViewById(rootView, id);
      if (avatarsLayout == null) {
        break missingId;
      }

      id = R.id.big_square_avatar;
      ShapeableImageView bigSquareAvatar = ViewBindings.findChildViewById(rootView, id);
      if (bigSquareAvatar == null) {
        break missingId;
      }

      id = R.id.percentage;
      TextView percentage = ViewBindings.findChildViewById(rootView, id);
      if (percentage == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      // The typed assignment casts the found view to the custom ProgressBar. A platform
      // ProgressBar with this id throws ClassCastException instead of breaking to the missing-id
      // path.
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.ranking;
      TextView ranking = ViewBindings.findChildViewById(rootView, id);
      if (ranking == null) {
        break missingId;
      }

      id = R.id.shimmer_container;
      ShimmerFrameLayout shimmerContainer = ViewBindings.findChildViewById(rootView, id);
      if (shimmerContainer == null) {
        break missingId;
      }

      id = R.id.square_avatar;
      ShapeableImageView squareAvatar = ViewBindings.findChildViewById(rootView, id);
      if (squareAvatar == null) {
        break missingId;
      }

      id = R.id.start_subtitle;
      TextView startSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (startSubtitle == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.title_container;
      LinearLayout titleContainer = ViewBindings.findChildViewById(rootView, id);
      if (titleContainer == null) {
        break missingId;
      }

      // Assumes the root is a LinearLayout. Another root type throws ClassCastException, but only
      // after all twelve children were found.
      return new MoleculeProgressCellBinding((LinearLayout) rootView, asset, avatar, avatarsLayout,
          bigSquareAvatar, percentage, progressBar, ranking, shimmerContainer, squareAvatar,
          startSubtitle, title, titleContainer);
    }
    // Converts the numeric id left by the failed lookup into a resource name. The exception
    // therefore names the first missing view in the order above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
