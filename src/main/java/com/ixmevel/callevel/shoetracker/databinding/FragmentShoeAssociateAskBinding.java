/*
 * Wraps the ask layout, whose top element is a ScrollView, and keeps typed references to two
 * buttons, a shoe photo cell, a progress bar and four text views so callers reach them without
 * repeated id lookups. Either inflate overload builds the view tree and passes it to bind. Calling
 * bind alone wraps a tree that already exists. On either path, bind looks up each required id in a
 * fixed order and fails at the first one it cannot find. Every reference is final and set once in
 * the constructor, so an instance stays tied to the one tree it was built from.
 */
package com.ixmevel.callevel.shoetracker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.shoetracker.R;
import com.ixmevel.callevel.shoetracker.ui.ShoePhotoCell;
import com.ixmevel.callevel.ui.BaseTextView;
import com.ixmevel.callevel.ui.PrimaryButton;
import com.ixmevel.callevel.ui.TrackingProgressBar;

public final class FragmentShoeAssociateAskBinding implements ViewBinding {
  /**
   * Exposed only through getRoot; bind fills it by casting the view it was given, so the layout's
   * top element must be a ScrollView or a ClassCastException follows.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final PrimaryButton btnNo;

  @NonNull
  public final PrimaryButton btnYes;

  @NonNull
  public final ShoePhotoCell shoePhotoCell;

  @NonNull
  public final TrackingProgressBar trackingProgressBar;

  @NonNull
  public final BaseTextView txtShoeQuestionSubTitle;

  @NonNull
  public final BaseTextView txtShoeQuestionTitle;

  @NonNull
  public final BaseTextView txtShoeSubTitle;

  @NonNull
  public final BaseTextView txtShoeTitle;

  /**
   * Private, so instances come only from bind, which has already checked that every argument was
   * found.
   */
  private FragmentShoeAssociateAskBinding(@NonNull ScrollView rootView,
      @NonNull PrimaryButton btnNo, @NonNull PrimaryButton btnYes,
      @NonNull ShoePhotoCell shoePhotoCell, @NonNull TrackingProgressBar trackingProgressBar,
      @NonNull BaseTextView txtShoeQuestionSubTitle, @NonNull BaseTextView txtShoeQuestionTitle,
      @NonNull BaseTextView txtShoeSubTitle, @NonNull BaseTextView txtShoeTitle) {
    this.rootView = rootView;
    this.btnNo = btnNo;
    this.btnYes = btnYes;
    this.shoePhotoCell = shoePhotoCell;
    this.trackingProgressBar = trackingProgressBar;
    this.txtShoeQuestionSubTitle = txtShoeQuestionSubTitle;
    this.txtShoeQuestionTitle = txtShoeQuestionTitle;
    this.txtShoeSubTitle = txtShoeSubTitle;
    this.txtShoeTitle = txtShoeTitle;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentShoeAssociateAskBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container; callers that
    // need those use the three-argument form.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentShoeAssociateAskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while never attaching here lets the inflater build layout params for root
    // from that parent, and leaves adding the view to the next step. When attachToParent is true,
    // parent must be non-null, since addView is then called on it.
    View root = inflater.inflate(R.layout.fragment_shoe_associate_ask, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentShoeAssociateAskBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to the error below with its id.
    int id;
    // Each step sets id before its lookup, so when a lookup returns null and breaks out, id still
    // names that view. The first missing view in this order is the one reported, even if later
    // ones are missing too.
    missingId: {
      id = R.id.btnNo;
      PrimaryButton btnNo = ViewBindings.findChildViewById(rootView, id);
      if (btnNo == null) {
        break missingId;
      }

      id = R.id.btnYes;
      PrimaryButton btnYes = ViewBindings.findChildViewById(rootView, id);
      if (btnYes == null) {
        break missingId;
      }

      id = R.id.shoePhotoCell;
      ShoePhotoCell shoePhotoCell = ViewBindings.findChildViewById(rootView, id);
      if (shoePhotoCell == null) {
        break missingId;
      }

      id = R.id.trackingProgressBar;
      TrackingProgressBar trackingProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (trackingProgressBar == null) {
        break missingId;
      }

      id = R.id.txtShoeQuestionSubTitle;
      BaseTextView txtShoeQuestionSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtShoeQuestionSubTitle == null) {
        break missingId;
      }

      id = R.id.txtShoeQuestionTitle;
      BaseTextView txtShoeQuestionTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtShoeQuestionTitle == null) {
        break missingId;
      }

      id = R.id.txtShoeSubTitle;
      BaseTextView txtShoeSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtShoeSubTitle == null) {
        break missingId;
      }

      id = R.id.txtShoeTitle;
      BaseTextView txtShoeTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtShoeTitle == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeed; the cast runs last, so a root of the wrong
      // type shows up only after every id has been found.
      return new FragmentShoeAssociateAskBinding((ScrollView) rootView, btnNo, btnYes,
          shoePhotoCell, trackingProgressBar, txtShoeQuestionSubTitle, txtShoeQuestionTitle,
          txtShoeSubTitle, txtShoeTitle);
    }
    // For example, if btnYes is absent, id still holds R.id.btnYes, and the message ends with its
    // full resource name in the package:id/btnYes form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
