/*
 * Binds the shoe-details layout under a ScrollView root. It exposes five ActionCell rows for
 * brand, color, goal distance, model and nickname, plus a set-default PrimaryButton. inflate
 * builds the tree from R.layout.fragment_shoe_details and passes it to bind. bind looks up each
 * child by ID and constructs the binding only when all six are present. Every child that bind
 * locates is kept as a public field.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.ActionCell;
import com.ixmevel.callevel.ui.PrimaryButton;

public final class FragmentShoeDetailsBinding implements ViewBinding {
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
  public static FragmentShoeDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false returns the layout's own root. The manual addView then requires a
    // non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_shoe_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentShoeDetailsBinding bind(@NonNull View rootView) {
    // id holds the ID of the current lookup. If shoesModelCell is missing, the first three cells
    // are found, the fourth lookup breaks out, and the message names shoesModelCell while the
    // nickname cell and button go unchecked.
    int id;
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

      id = R.id.shoesSetDefaultBtn;
      PrimaryButton shoesSetDefaultBtn = ViewBindings.findChildViewById(rootView, id);
      if (shoesSetDefaultBtn == null) {
        break missingId;
      }

      // A root that is not a ScrollView fails this cast with ClassCastException.
      return new FragmentShoeDetailsBinding((ScrollView) rootView, shoesBrandCell, shoesColorCell,
          shoesGoalDistanceCell, shoesModelCell, shoesNicknameCell, shoesSetDefaultBtn);
    }
    // Runs only after a break. The throw takes the place of a null return, so callers never
    // receive a partly bound object.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
