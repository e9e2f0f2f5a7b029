/*
 * Wraps one item layout whose root is a LinearLayout holding a single Card, giving callers typed
 * access to both. Both inflate methods end in bind, which can also be called directly on an
 * existing view. bind looks up the Card by id and builds the holder only when the Card is found;
 * otherwise it throws.
 */
package com.ixmevel.callevel.loyalty.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.loyalty.R;
import com.ixmevel.callevel.ui.cards.Card;

public final class LoyaltyItemOneAsicsExperienceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Card experienceItem;

  private LoyaltyItemOneAsicsExperienceBinding(@NonNull LinearLayout rootView,
      @NonNull Card experienceItem) {
    this.rootView = rootView;
    this.experienceItem = experienceItem;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoyaltyItemOneAsicsExperienceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoyaltyItemOneAsicsExperienceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can create layout params for it. Attaching is left
    // to the explicit addView below, so the view is added at most once.
    View root = inflater.inflate(R.layout.loyalty_item_one_asics_experience, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoyaltyItemOneAsicsExperienceBinding bind(@NonNull View rootView) {
    // Breaks out with id set to the first required view that is missing.
    int id;
    missingId: {
      id = R.id.experience_item;
      Card experienceItem = ViewBindings.findChildViewById(rootView, id);
      if (experienceItem == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the view given to bind is not a LinearLayout.
      return new LoyaltyItemOneAsicsExperienceBinding((LinearLayout) rootView, experienceItem);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
