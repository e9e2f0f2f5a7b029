/*
 * Gives typed access to the loyalty_fastest_activity_card layout: one image and three text views
 * under a ConstraintLayout root. inflate builds the tree from the layout and passes it to bind.
 * bind looks up the four ids in order and throws on the first one absent. Otherwise it builds a
 * binding whose fields stay fixed.
 */
package com.ixmevel.callevel.loyalty.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.loyalty.R;

public final class LoyaltyFastestActivityCardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView fastestActivity;

  /**
   * The same id as the image in the other stat cards. It is found here only because the search
   * starts at this card's root.
   */
  @NonNull
  public final ImageView statCardImage;

  @NonNull
  public final TextView unit;

  @NonNull
  public final TextView value;

  /**
   * Called only from bind, once every lookup has returned a view.
   */
  private LoyaltyFastestActivityCardBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView fastestActivity, @NonNull ImageView statCardImage, @NonNull TextView unit,
      @NonNull TextView value) {
    this.rootView = rootView;
    this.fastestActivity = fastestActivity;
    this.statCardImage = statCardImage;
    this.unit = unit;
    this.value = value;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoyaltyFastestActivityCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoyaltyFastestActivityCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching. The view is added to parent only when attachToParent is true,
    // and parent must then be non-null.
    View root = inflater.inflate(R.layout.loyalty_fastest_activity_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoyaltyFastestActivityCardBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id set for the error below.
    int id;
    missingId: {
      id = R.id.fastest_activity;
      // Returns null if no view below rootView has this id. That null sends control out of the
      // block to the error.
      TextView fastestActivity = ViewBindings.findChildViewById(rootView, id);
      if (fastestActivity == null) {
        break missingId;
      }

      id = R.id.stat_card_image;
      ImageView statCardImage = ViewBindings.findChildViewById(rootView, id);
      if (statCardImage == null) {
        break missingId;
      }

      id = R.id.unit;
      TextView unit = ViewBindings.findChildViewById(rootView, id);
      if (unit == null) {
        break missingId;
      }

      id = R.id.value;
      TextView value = ViewBindings.findChildViewById(rootView, id);
      if (value == null) {
        break missingId;
      }

      // The cast requires the root of the layout to be a ConstraintLayout.
      return new LoyaltyFastestActivityCardBinding((ConstraintLayout) rootView, fastestActivity,
          statCardImage, unit, value);
    }
    // For example, if fastest_activity is found but stat_card_image is absent, id holds
    // R.id.stat_card_image and the message names package:id/stat_card_image.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
