/*
 * Binds the weight size dialog layout, a LinearLayout root with a weight entry field and a units
 * spinner. inflate creates the view tree and forwards it to bind, which finds each child once, so
 * later code reads the fields instead of searching again. A binding is only returned when both
 * children exist.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.BaseEditText;

public final class WeightSizeDialogLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final BaseEditText editWeightValue;

  @NonNull
  public final Spinner selectWeightUnitsSpinner;

  private WeightSizeDialogLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull BaseEditText editWeightValue, @NonNull Spinner selectWeightUnitsSpinner) {
    this.rootView = rootView;
    this.editWeightValue = editWeightValue;
    this.selectWeightUnitsSpinner = selectWeightUnitsSpinner;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WeightSizeDialogLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WeightSizeDialogLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only for layout params; attaching is done by addView below so the binding
    // wraps the inflated LinearLayout.
    View root = inflater.inflate(R.layout.weight_size_dialog_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WeightSizeDialogLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.editWeightValue;
      BaseEditText editWeightValue = ViewBindings.findChildViewById(rootView, id);
      if (editWeightValue == null) {
        break missingId;
      }

      id = R.id.selectWeightUnitsSpinner;
      // The declared type Spinner fixes the cast applied to the lookup result, so a view of
      // another class under this id fails here with ClassCastException.
      Spinner selectWeightUnitsSpinner = ViewBindings.findChildViewById(rootView, id);
      if (selectWeightUnitsSpinner == null) {
        break missingId;
      }

      // rootView is cast to LinearLayout only after both lookups succeed.
      return new WeightSizeDialogLayoutBinding((LinearLayout) rootView, editWeightValue,
          selectWeightUnitsSpinner);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
