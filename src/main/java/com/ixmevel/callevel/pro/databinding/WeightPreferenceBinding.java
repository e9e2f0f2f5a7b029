/*
 * Binds the weight preference layout, a RelativeLayout root holding a units button and a weight
 * entry field. Callers obtain it from inflate, which builds the view and passes it to bind, or
 * from bind on an existing view. bind requires both children and reports the first missing one by
 * resource name.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.BaseButton;
import com.ixmevel.callevel.ui.BaseEditText;

public final class WeightPreferenceBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final BaseButton weightUnitsButton;

  @NonNull
  public final BaseEditText weightValue;

  private WeightPreferenceBinding(@NonNull RelativeLayout rootView,
      @NonNull BaseButton weightUnitsButton, @NonNull BaseEditText weightValue) {
    this.rootView = rootView;
    this.weightUnitsButton = weightUnitsButton;
    this.weightValue = weightValue;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WeightPreferenceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WeightPreferenceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only; the inflated view is added afterwards, so bind gets the
    // RelativeLayout and not parent.
    View root = inflater.inflate(R.layout.weight_preference, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WeightPreferenceBinding bind(@NonNull View rootView) {
    int id;
    // If weightUnitsButton exists but weightValue does not, the block exits with id equal to
    // R.id.weightValue, and the thrown NullPointerException carries that resource's name.
    missingId: {
      id = R.id.weightUnitsButton;
      BaseButton weightUnitsButton = ViewBindings.findChildViewById(rootView, id);
      if (weightUnitsButton == null) {
        break missingId;
      }

      id = R.id.weightValue;
      BaseEditText weightValue = ViewBindings.findChildViewById(rootView, id);
      if (weightValue == null) {
        break missingId;
      }

      // The RelativeLayout cast runs only after both children are found, so a wrong root type
      // surfaces as ClassCastException rather than a missing-view error.
      return new WeightPreferenceBinding((RelativeLayout) rootView, weightUnitsButton, weightValue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
