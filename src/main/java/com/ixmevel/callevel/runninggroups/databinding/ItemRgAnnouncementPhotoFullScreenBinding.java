/*
 * Binds the full-screen announcement photo layout, a ConstraintLayout root with a single
 * ImageView. The one-argument inflate delegates with no parent, and the three-argument inflate
 * inflates and optionally attaches; both hand the result to bind, which is also the entry point
 * for views inflated elsewhere.
 */
package com.ixmevel.callevel.runninggroups.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.runninggroups.R;

/**
 * {@link ViewBinding} class generated for the layout item_rg_announcement_photo_full_screen.xml
 *
 * <p>Add <pre>android:viewBindingIgnore="true"</pre> to the layout root
 * element to exclude the layout from view binding.</p>
 */
public final class ItemRgAnnouncementPhotoFullScreenBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView photoIV;

  private ItemRgAnnouncementPhotoFullScreenBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView photoIV) {
    this.rootView = rootView;
    this.photoIV = photoIV;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRgAnnouncementPhotoFullScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRgAnnouncementPhotoFullScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_rg_announcement_photo_full_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRgAnnouncementPhotoFullScreenBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.photoIV;
      ImageView photoIV = ViewBindings.findChildViewById(rootView, id);
      if (photoIV == null) {
        break missingId;
      }

      // The root is cast without a check, so binding a view whose root is not a ConstraintLayout
      // fails with ClassCastException even when photoIV is found.
      return new ItemRgAnnouncementPhotoFullScreenBinding((ConstraintLayout) rootView, photoIV);
    }
    // Runs only after the break above. getResourceName turns the stored numeric id into its full
    // package:id/photoIV form for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
