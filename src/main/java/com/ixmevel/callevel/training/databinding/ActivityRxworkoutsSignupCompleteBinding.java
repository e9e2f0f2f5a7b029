/*
 * Holds the inflated activity_rxworkouts_signup_complete layout together with its one required
 * view, the rxClosureCta button. inflate creates the view tree and passes it to bind, which looks
 * the button up once and throws if it is absent. After that, the field can be used without null
 * checks.
 */
package com.ixmevel.callevel.training.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.training.R;

public final class ActivityRxworkoutsSignupCompleteBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button rxClosureCta;

  private ActivityRxworkoutsSignupCompleteBinding(@NonNull LinearLayout rootView, @NonNull Button rxClosureCta) {
    this.rootView = rootView;
    this.rxClosureCta = rxClosureCta;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRxworkoutsSignupCompleteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRxworkoutsSignupCompleteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching returns the layout root itself for bind. The manual addView
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_rxworkouts_signup_complete, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRxworkoutsSignupCompleteBinding bind(@NonNull View rootView) {
    int id;
    // Leaving this block means the button was not found, and id still holds its ID for the error
    // message.
    missingId: {
      id = R.id.rx_closure_cta;
      Button rxClosureCta = ViewBindings.findChildViewById(rootView, id);
      if (rxClosureCta == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to hold.
      return new ActivityRxworkoutsSignupCompleteBinding((LinearLayout) rootView, rxClosureCta);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
