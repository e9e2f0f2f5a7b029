/*
 * Holds typed references to the views of the end_plan layout: a ScrollView root, three
 * BaseTextViews, two buttons and a nested toolbar binding. The inflate overloads inflate the
 * layout and hand the root to bind. bind looks up each child by ID in a fixed order and builds the
 * binding only when all six are found. Otherwise it throws, naming the first ID that was missing.
 */
package com.ixmevel.callevel.training.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.training.R;
import com.ixmevel.callevel.ui.BaseTextView;
import com.ixmevel.callevel.ui.PrimaryButton;
import com.ixmevel.callevel.ui.SecondaryButton;
import com.ixmevel.callevel.ui.databinding.ToolbarLayoutBinding;

public final class EndPlanBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final BaseTextView endPlanDescription;

  @NonNull
  public final PrimaryButton endPlanNoBtn;

  @NonNull
  public final BaseTextView endPlanTitle;

  @NonNull
  public final BaseTextView endPlanToPlanDescription;

  @NonNull
  public final SecondaryButton endPlanYesBtn;

  /**
   * The included toolbar is exposed through its own generated binding rather than as a raw View.
   */
  @NonNull
  public final ToolbarLayoutBinding toolbar;

  private EndPlanBinding(@NonNull ScrollView rootView,
      @NonNull BaseTextView endPlanDescription, @NonNull PrimaryButton endPlanNoBtn,
      @NonNull BaseTextView endPlanTitle, @NonNull BaseTextView endPlanToPlanDescription,
      @NonNull SecondaryButton endPlanYesBtn, @NonNull ToolbarLayoutBinding toolbar) {
    this.rootView = rootView;
    this.endPlanDescription = endPlanDescription;
    this.endPlanNoBtn = endPlanNoBtn;
    this.endPlanTitle = endPlanTitle;
    this.endPlanToPlanDescription = endPlanToPlanDescription;
    this.endPlanYesBtn = endPlanYesBtn;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static EndPlanBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is neither attached nor given parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EndPlanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated with attach set to false and added by hand afterward, so the returned
    // root is the layout's ScrollView and not the parent that inflate returns when it attaches.
    View root = inflater.inflate(R.layout.end_plan, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EndPlanBinding bind(@NonNull View rootView) {
    // After a break this still holds the ID whose lookup failed, which the error message reports.
    int id;
    // Any lookup that returns null breaks out of this labeled block, which skips the return and
    // falls through to the throw below.
    missingId: {
      id = R.id.end_plan_description;
      BaseTextView endPlanDescription = ViewBindings.findChildViewById(rootView, id);
      if (endPlanDescription == null) {
        break missingId;
      }

      id = R.id.end_plan_no_btn;
      PrimaryButton endPlanNoBtn = ViewBindings.findChildViewById(rootView, id);
      if (endPlanNoBtn == null) {
        break missingId;
      }

      id = R.id.end_plan_title;
      BaseTextView endPlanTitle = ViewBindings.findChildViewById(rootView, id);
      if (endPlanTitle == null) {
        break missingId;
      }

      id = R.id.end_plan_to_plan_description;
      BaseTextView endPlanToPlanDescription = ViewBindings.findChildViewById(rootView, id);
      if (endPlanToPlanDescription == null) {
        break missingId;
      }

      id = R.id.end_plan_yes_btn;
      SecondaryButton endPlanYesBtn = ViewBindings.findChildViewById(rootView, id);
      if (endPlanYesBtn == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // Binds the found toolbar root through the included layout's binding class.
      ToolbarLayoutBinding binding_toolbar = ToolbarLayoutBinding.bind(toolbar);

      // The cast requires the root view passed to bind to be a ScrollView.
      return new EndPlanBinding((ScrollView) rootView, endPlanDescription, endPlanNoBtn,
          endPlanTitle, endPlanToPlanDescription, endPlanYesBtn, binding_toolbar);
    }
    // Turns the numeric ID into its resource name, of the form package:id/name, so the exception
    // says which view was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
