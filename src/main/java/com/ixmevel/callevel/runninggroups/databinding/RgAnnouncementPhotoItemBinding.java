/*
 * Binds the announcement photo card, a CardView root containing the photo ImageView, a close
 * button, a ProgressBar and a ShimmerFrameLayout from the Facebook shimmer library. Both inflate
 * overloads reach bind, which looks up the four children in declaration order. bind either returns
 * a binding with all fields set or throws NullPointerException naming the first missing id.
 * Showing or hiding the progress bar and the shimmer while a photo loads is left to whoever holds
 * the binding.
 */
package com.ixmevel.callevel.runninggroups.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.ixmevel.callevel.runninggroups.R;

/**
 * {@link ViewBinding} class generated for the layout rg_announcement_photo_item.xml
 *
 * <p>Add <pre>android:viewBindingIgnore="true"</pre> to the layout root
 * element to exclude the layout from view binding.</p>
 */
public final class RgAnnouncementPhotoItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final ImageView photoImageView;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * The shimmer animation is neither started nor stopped by this class.
   */
  @NonNull
  public final ShimmerFrameLayout shimmerContainer;

  private RgAnnouncementPhotoItemBinding(@NonNull CardView rootView,
      @NonNull ImageView closeButton, @NonNull ImageView photoImageView,
      @NonNull ProgressBar progressBar, @NonNull ShimmerFrameLayout shimmerContainer) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.photoImageView = photoImageView;
    this.progressBar = progressBar;
    this.shimmerContainer = shimmerContainer;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static RgAnnouncementPhotoItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RgAnnouncementPhotoItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here. Passing true instead would make inflate return the
    // parent, and bind would then search from the wrong root.
    View root = inflater.inflate(R.layout.rg_announcement_photo_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RgAnnouncementPhotoItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.closeButton;
      ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.photoImageView;
      ImageView photoImageView = ViewBindings.findChildViewById(rootView, id);
      if (photoImageView == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.shimmer_container;
      ShimmerFrameLayout shimmerContainer = ViewBindings.findChildViewById(rootView, id);
      if (shimmerContainer == null) {
        break missingId;
      }

      // The root cast assumes a CardView root, so any other root type throws ClassCastException
      // even when all four children were found.
      return new RgAnnouncementPhotoItemBinding((CardView) rootView, closeButton, photoImageView,
          progressBar, shimmerContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
