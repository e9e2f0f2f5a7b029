/*
 * Holds typed references to the views of the end_plan layout, including a nested binding for its
 * toolbar. Both inflate overloads end in bind. bind can also be given an existing view tree
 * directly. It looks each required id up in a fixed order and either builds the binding with every
 * reference set or throws for the first id it cannot find, so an instance never holds a null
 * field.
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
import com.ixmevel.callevel.ui.BaseTextView;
import com.ixmevel.callevel.ui.PrimaryButton;
import com.ixmevel.callevel.ui.SecondaryButton;
import com.ixmevel.callevel.ui.databinding.ToolbarLayoutBinding;

public final class EndPlanBinding implements ViewBinding {
  /**
   * Private and returned only through getRoot. bind casts the given root to ScrollView, so a
   * layout with another root type fails there with a ClassCastException.
   */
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
    // Passes a null parent and false, so the root gets no layout parameters from a container and
    // the addView branch is never taken.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EndPlanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, LayoutInflater uses the parent only to build layout parameters and
    // returns the layout's own root, which bind needs. Attaching is done by hand below.
    View root = inflater.inflate(R.layout.end_plan, parent, false);
    // A true attachToParent needs a non-null parent, or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EndPlanBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is overwritten before each search, and a null result breaks out of this labeled block
    // straight to the throw below. So if end_plan_title is absent, the first two lookups succeed
    // and the error names end_plan_title.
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
      // The view under the toolbar id is the root of an included layout, so it is wrapped in that
      // layout's own binding rather than kept as a plain View.
      ToolbarLayoutBinding binding_toolbar = ToolbarLayoutBinding.bind(toolbar);

      return new EndPlanBinding((ScrollView) rootView, endPlanDescription, endPlanNoBtn,
          endPlanTitle, endPlanToPlanDescription, endPlanYesBtn, binding_toolbar);
    }
    // getResourceName turns the int id into its package:type/entry name, so the message shows a
    // readable id rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
