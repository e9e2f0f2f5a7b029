/*
 * Binds the associate-date layout under a ScrollView root. It exposes an associate button, a date
 * ActionCell, a photo placeholder, a tracking progress bar, and four text views including an
 * activity count. inflate builds the tree from R.layout.fragment_shoe_associate_date and hands it
 * to bind, which resolves nine children in a fixed order. bind returns a binding only when every
 * ID is found; otherwise it throws NullPointerException with the resource name of the first
 * missing ID. All fields are final, so each one refers to the same view instance for the binding's
 * whole life.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.ActionCell;
import com.ixmevel.callevel.ui.BaseTextView;
import com.ixmevel.callevel.ui.PrimaryButton;
import com.ixmevel.callevel.ui.TrackingProgressBar;

public final class FragmentShoeAssociateDateBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final PrimaryButton btnAssociate;

  @NonNull
  public final ActionCell cellDate;

  @NonNull
  public final AppCompatImageView imvShoePhotoPlaceholder;

  @NonNull
  public final TrackingProgressBar trackingProgressBar;

  @NonNull
  public final BaseTextView txtActivityCount;

  @NonNull
  public final BaseTextView txtShoeQuestionSubTitle;

  @NonNull
  public final BaseTextView txtShoeSubTitle;

  @NonNull
  public final BaseTextView txtShoeTitle;

  /**
   * Of the nine children, txtAssociateDateTitle is the only one not stored. It must still exist in
   * the layout, because bind requires it.
   */
  private FragmentShoeAssociateDateBinding(@NonNull ScrollView rootView,
      @NonNull PrimaryButton btnAssociate, @NonNull ActionCell cellDate,
      @NonNull AppCompatImageView imvShoePhotoPlaceholder,
      @NonNull TrackingProgressBar trackingProgressBar, @NonNull BaseTextView txtActivityCount,
      @NonNull BaseTextView txtAssociateDateTitle, @NonNull BaseTextView txtShoeQuestionSubTitle,
      @NonNull BaseTextView txtShoeSubTitle, @NonNull BaseTextView txtShoeTitle) {
    this.rootView = rootView;
    this.btnAssociate = btnAssociate;
    this.cellDate = cellDate;
    this.imvShoePhotoPlaceholder = imvShoePhotoPlaceholder;
    this.trackingProgressBar = trackingProgressBar;
    this.txtActivityCount = txtActivityCount;
    this.txtShoeQuestionSubTitle = txtShoeQuestionSubTitle;
    this.txtShoeSubTitle = txtShoeSubTitle;
    this.txtShoeTitle = txtShoeTitle;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentShoeAssociateDateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root comes back unattached so bind can cast it directly. When attachToParent is true,
    // parent must be non-null for addView.
    View root = inflater.inflate(R.layout.fragment_shoe_associate_date, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentShoeAssociateDateBinding bind(@NonNull View rootView) {
    // id tracks the current lookup across nine sequential checks. A layout missing both cellDate
    // and txtActivityCount reports only cellDate, because the block breaks at the second check
    // before txtActivityCount is tried.
    int id;
    missingId: {
      id = R.id.btnAssociate;
      PrimaryButton btnAssociate = ViewBindings.findChildViewById(rootView, id);
      if (btnAssociate == null) {
        break missingId;
      }

      id = R.id.cellDate;
      ActionCell cellDate = ViewBindings.findChildViewById(rootView, id);
      if (cellDate == null) {
        break missingId;
      }

      id = R.id.imvShoePhotoPlaceholder;
      AppCompatImageView imvShoePhotoPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (imvShoePhotoPlaceholder == null) {
        break missingId;
      }

      id = R.id.trackingProgressBar;
      TrackingProgressBar trackingProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (trackingProgressBar == null) {
        break missingId;
      }

      id = R.id.txtActivityCount;
      BaseTextView txtActivityCount = ViewBindings.findChildViewById(rootView, id);
      if (txtActivityCount == null) {
        break missingId;
      }

      // This view is found and passed to the constructor although no field keeps it, so deleting
      // it from the layout still breaks bind.
      id = R.id.txtAssociateDateTitle;
      BaseTextView txtAssociateDateTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtAssociateDateTitle == null) {
        break missingId;
      }

      id = R.id.txtShoeQuestionSubTitle;
      BaseTextView txtShoeQuestionSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtShoeQuestionSubTitle == null) {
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

      // The layout root must be a ScrollView for this cast to succeed.
      return new FragmentShoeAssociateDateBinding((ScrollView) rootView, btnAssociate, cellDate,
          imvShoePhotoPlaceholder, trackingProgressBar, txtActivityCount, txtAssociateDateTitle,
          txtShoeQuestionSubTitle, txtShoeSubTitle, txtShoeTitle);
    }
    // Reached only through a break, so id names the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
