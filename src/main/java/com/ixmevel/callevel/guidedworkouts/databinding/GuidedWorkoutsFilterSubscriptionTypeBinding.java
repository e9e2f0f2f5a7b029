package com.ixmevel.callevel.guidedworkouts.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.guidedworkouts.R;
import com.ixmevel.callevel.ui.MultipleSelectionCheckboxCell;

/**
 * Binding for guided_workouts_filter_subscription_type, with three required cells: free,
 * free_trial and callevel_go. Field names drop the underscores, so freeTrial maps to id
 * free_trial and callevelGo to callevel_go.
 */
public final class GuidedWorkoutsFilterSubscriptionTypeBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final MultipleSelectionCheckboxCell free;

  @NonNull
  public final MultipleSelectionCheckboxCell freeTrial;

  @NonNull
  public final MultipleSelectionCheckboxCell callevelGo;

  private GuidedWorkoutsFilterSubscriptionTypeBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull MultipleSelectionCheckboxCell free,
      @NonNull MultipleSelectionCheckboxCell freeTrial,
      @NonNull MultipleSelectionCheckboxCell callevelGo) {
    this.rootView = rootView;
    this.free = free;
    this.freeTrial = freeTrial;
    this.callevelGo = callevelGo;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static GuidedWorkoutsFilterSubscriptionTypeBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GuidedWorkoutsFilterSubscriptionTypeBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so bind receives the layout root. addView is called only when
    // attachToParent is true, and then parent must not be null.
    View root = inflater.inflate(R.layout.guided_workouts_filter_subscription_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GuidedWorkoutsFilterSubscriptionTypeBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // Checks run free, free_trial, callevel_go and stop at the first missing one. The error names
    // that id alone.
    missingId: {
      id = R.id.free;
      MultipleSelectionCheckboxCell free = ViewBindings.findChildViewById(rootView, id);
      if (free == null) {
        break missingId;
      }

      id = R.id.free_trial;
      MultipleSelectionCheckboxCell freeTrial = ViewBindings.findChildViewById(rootView, id);
      if (freeTrial == null) {
        break missingId;
      }

      id = R.id.callevel_go;
      MultipleSelectionCheckboxCell callevelGo = ViewBindings.findChildViewById(rootView, id);
      if (callevelGo == null) {
        break missingId;
      }

      // The cast to LinearLayoutCompat happens only once all three cells exist. Any other root
      // type throws ClassCastException.
      return new GuidedWorkoutsFilterSubscriptionTypeBinding((LinearLayoutCompat) rootView, free,
          freeTrial, callevelGo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
