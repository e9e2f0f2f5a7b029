/*
 * Binds the rx_workout_info_page layout: a ConstraintLayout root with one PrimaryButton, three
 * BaseTextViews and one AppCompatImageView, each reached through a public final field. Only the
 * three-argument inflate is offered here, and it passes the detached root to bind. bind resolves
 * the five children in declaration order and returns a binding only when all are present.
 * Otherwise it throws NullPointerException naming the first id it could not find.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.BaseTextView;
import com.ixmevel.callevel.ui.PrimaryButton;

public final class RxWorkoutInfoPageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final PrimaryButton rxWorkoutInfoCta;

  @NonNull
  public final BaseTextView rxWorkoutInfoDetails;

  @NonNull
  public final BaseTextView rxWorkoutInfoHeader;

  @NonNull
  public final AppCompatImageView rxWorkoutInfoHero;

  @NonNull
  public final BaseTextView rxWorkoutInfoSwipeToContinue;

  private RxWorkoutInfoPageBinding(@NonNull ConstraintLayout rootView,
      @NonNull PrimaryButton rxWorkoutInfoCta, @NonNull BaseTextView rxWorkoutInfoDetails,
      @NonNull BaseTextView rxWorkoutInfoHeader, @NonNull AppCompatImageView rxWorkoutInfoHero,
      @NonNull BaseTextView rxWorkoutInfoSwipeToContinue) {
    this.rootView = rootView;
    this.rxWorkoutInfoCta = rxWorkoutInfoCta;
    this.rxWorkoutInfoDetails = rxWorkoutInfoDetails;
    this.rxWorkoutInfoHeader = rxWorkoutInfoHeader;
    this.rxWorkoutInfoHero = rxWorkoutInfoHero;
    this.rxWorkoutInfoSwipeToContinue = rxWorkoutInfoSwipeToContinue;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RxWorkoutInfoPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the parent, if given, only provides layout params. Attachment
    // happens through addView below, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.rx_workout_info_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RxWorkoutInfoPageBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be reported by name.
    int id;
    // Each null check breaks out of this block, so only a run in which all five lookups succeed
    // reaches the return. A break leaves id at the failing lookup: a layout lacking
    // rx_workout_info_hero after the first three succeed is reported by that name.
    missingId: {
      id = R.id.rx_workout_info_cta;
      PrimaryButton rxWorkoutInfoCta = ViewBindings.findChildViewById(rootView, id);
      if (rxWorkoutInfoCta == null) {
        break missingId;
      }

      id = R.id.rx_workout_info_details;
      BaseTextView rxWorkoutInfoDetails = ViewBindings.findChildViewById(rootView, id);
      if (rxWorkoutInfoDetails == null) {
        break missingId;
      }

      id = R.id.rx_workout_info_header;
      BaseTextView rxWorkoutInfoHeader = ViewBindings.findChildViewById(rootView, id);
      if (rxWorkoutInfoHeader == null) {
        break missingId;
      }

      id = R.id.rx_workout_info_hero;
      AppCompatImageView rxWorkoutInfoHero = ViewBindings.findChildViewById(rootView, id);
      if (rxWorkoutInfoHero == null) {
        break missingId;
      }

      id = R.id.rx_workout_info_swipe_to_continue;
      BaseTextView rxWorkoutInfoSwipeToContinue = ViewBindings.findChildViewById(rootView, id);
      if (rxWorkoutInfoSwipeToContinue == null) {
        break missingId;
      }

      // The root cast requires a ConstraintLayout; a root of another type throws
      // ClassCastException even after every child was found.
      return new RxWorkoutInfoPageBinding((ConstraintLayout) rootView, rxWorkoutInfoCta,
          rxWorkoutInfoDetails, rxWorkoutInfoHeader, rxWorkoutInfoHero,
          rxWorkoutInfoSwipeToContinue);
    }
    // The name is resolved only on this failure path, so a successful bind never calls
    // getResourceName.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
