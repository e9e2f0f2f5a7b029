/*
 * Wraps the date layout, a ScrollView holding an associate button, a date action cell, a shoe
 * photo cell, a progress bar and five text views, and gives callers typed fields for each. The
 * inflate overloads create the tree from the layout resource and then hand it to bind. Code that
 * already holds the inflated root can call bind directly. bind checks nine ids one after another
 * and builds the binding only once all are present. If any is absent, it throws with that view's
 * resource name instead of returning a partial binding.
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
import com.ixmevel.callevel.ui.ActionCell;
import com.ixmevel.callevel.ui.BaseTextView;
import com.ixmevel.callevel.ui.PrimaryButton;
import com.ixmevel.callevel.ui.TrackingProgressBar;

public final class FragmentShoeAssociateDateBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind obtains it by casting, so the layout must have a ScrollView as its
   * top element.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final PrimaryButton btnAssociate;

  @NonNull
  public final ActionCell cellDate;

  @NonNull
  public final ShoePhotoCell shoePhotoCell;

  @NonNull
  public final TrackingProgressBar trackingProgressBar;

  @NonNull
  public final BaseTextView txtActivityCount;

  @NonNull
  public final BaseTextView txtAssociateDateTitle;

  @NonNull
  public final BaseTextView txtShoeQuestionSubTitle;

  @NonNull
  public final BaseTextView txtShoeSubTitle;

  @NonNull
  public final BaseTextView txtShoeTitle;

  /**
   * Private so that every instance is created by bind after all nine lookups have returned
   * non-null views.
   */
  private FragmentShoeAssociateDateBinding(@NonNull ScrollView rootView,
      @NonNull PrimaryButton btnAssociate, @NonNull ActionCell cellDate,
      @NonNull ShoePhotoCell shoePhotoCell, @NonNull TrackingProgressBar trackingProgressBar,
      @NonNull BaseTextView txtActivityCount, @NonNull BaseTextView txtAssociateDateTitle,
      @NonNull BaseTextView txtShoeQuestionSubTitle, @NonNull BaseTextView txtShoeSubTitle,
      @NonNull BaseTextView txtShoeTitle) {
    this.rootView = rootView;
    this.btnAssociate = btnAssociate;
    this.cellDate = cellDate;
    this.shoePhotoCell = shoePhotoCell;
    this.trackingProgressBar = trackingProgressBar;
    this.txtActivityCount = txtActivityCount;
    this.txtAssociateDateTitle = txtAssociateDateTitle;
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
  public static FragmentShoeAssociateDateBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and no attaching, so the inflated root carries no parent-derived layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentShoeAssociateDateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here even when a parent is given. The parent only supplies layout
    // params, and adding is decided by attachToParent below. A true flag with a null parent fails
    // at addView, so the two must agree.
    View root = inflater.inflate(R.layout.fragment_shoe_associate_date, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentShoeAssociateDateBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to the error below with its id.
    int id;
    // Assigning id just before each lookup is what lets a break carry the failing id out of the
    // block. Reordering the steps changes which id is reported when several views are missing.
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

      // A layout lacking txtActivityCount breaks out here with id set to R.id.txtActivityCount,
      // even though the five views above were found.
      id = R.id.txtActivityCount;
      BaseTextView txtActivityCount = ViewBindings.findChildViewById(rootView, id);
      if (txtActivityCount == null) {
        break missingId;
      }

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

      // Only reached after all nine views are found; the ScrollView cast happens after the
      // lookups, so a wrong root type fails here rather than at the start.
      return new FragmentShoeAssociateDateBinding((ScrollView) rootView, btnAssociate, cellDate,
          shoePhotoCell, trackingProgressBar, txtActivityCount, txtAssociateDateTitle,
          txtShoeQuestionSubTitle, txtShoeSubTitle, txtShoeTitle);
    }
    // getResourceName turns the int id into a readable name of the package:id/entry form, so the
    // error names the view rather than a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
