/*
 * Wraps the shoe details layout, a ScrollView with five action cells and a set-default button, and
 * exposes each as a typed final field. The inflate overloads create the tree from the layout
 * resource and delegate to bind. bind also accepts a root inflated elsewhere. bind checks the six
 * ids in order and either returns a complete binding or throws naming the first id it could not
 * find.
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
import com.ixmevel.callevel.ui.ActionCell;
import com.ixmevel.callevel.ui.PrimaryButton;

public final class FragmentShoeDetailsBinding implements ViewBinding {
  /**
   * Handed back by getRoot; it comes from a cast in bind, so the layout's top element must be a
   * ScrollView.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ActionCell shoesBrandCell;

  @NonNull
  public final ActionCell shoesColorCell;

  @NonNull
  public final ActionCell shoesGoalDistanceCell;

  @NonNull
  public final ActionCell shoesModelCell;

  @NonNull
  public final ActionCell shoesNicknameCell;

  @NonNull
  public final PrimaryButton shoesSetDefaultBtn;

  /**
   * Private; instances come only from bind once it has found all six views.
   */
  private FragmentShoeDetailsBinding(@NonNull ScrollView rootView,
      @NonNull ActionCell shoesBrandCell, @NonNull ActionCell shoesColorCell,
      @NonNull ActionCell shoesGoalDistanceCell, @NonNull ActionCell shoesModelCell,
      @NonNull ActionCell shoesNicknameCell, @NonNull PrimaryButton shoesSetDefaultBtn) {
    this.rootView = rootView;
    this.shoesBrandCell = shoesBrandCell;
    this.shoesColorCell = shoesColorCell;
    this.shoesGoalDistanceCell = shoesGoalDistanceCell;
    this.shoesModelCell = shoesModelCell;
    this.shoesNicknameCell = shoesNicknameCell;
    this.shoesSetDefaultBtn = shoesSetDefaultBtn;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentShoeDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so no container supplies layout params for the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentShoeDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only shapes the root's layout params here; attaching happens
    // separately below and only on request. A true attachToParent needs a non-null parent for the
    // addView call.
    View root = inflater.inflate(R.layout.fragment_shoe_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentShoeDetailsBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to the error below with its id.
    int id;
    // id is updated before each lookup, so after a break it holds the id of the view that was not
    // found. The earliest absent view in this order is the one reported.
    missingId: {
      id = R.id.shoesBrandCell;
      ActionCell shoesBrandCell = ViewBindings.findChildViewById(rootView, id);
      if (shoesBrandCell == null) {
        break missingId;
      }

      id = R.id.shoesColorCell;
      ActionCell shoesColorCell = ViewBindings.findChildViewById(rootView, id);
      if (shoesColorCell == null) {
        break missingId;
      }

      id = R.id.shoesGoalDistanceCell;
      ActionCell shoesGoalDistanceCell = ViewBindings.findChildViewById(rootView, id);
      if (shoesGoalDistanceCell == null) {
        break missingId;
      }

      id = R.id.shoesModelCell;
      ActionCell shoesModelCell = ViewBindings.findChildViewById(rootView, id);
      if (shoesModelCell == null) {
        break missingId;
      }

      id = R.id.shoesNicknameCell;
      ActionCell shoesNicknameCell = ViewBindings.findChildViewById(rootView, id);
      if (shoesNicknameCell == null) {
        break missingId;
      }

      // If only the button is absent, all five cells are found, then id is set to
      // R.id.shoesSetDefaultBtn and the break reports that name.
      id = R.id.shoesSetDefaultBtn;
      PrimaryButton shoesSetDefaultBtn = ViewBindings.findChildViewById(rootView, id);
      if (shoesSetDefaultBtn == null) {
        break missingId;
      }

      // The ScrollView cast runs only after the lookups succeed, so a root of another type passes
      // every id check before failing here.
      return new FragmentShoeDetailsBinding((ScrollView) rootView, shoesBrandCell, shoesColorCell,
          shoesGoalDistanceCell, shoesModelCell, shoesNicknameCell, shoesSetDefaultBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
