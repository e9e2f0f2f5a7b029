/*
 * Holds typed references to the views of the goals screen, whose root is a ScrollView. Callers
 * either call inflate, which creates the goals layout and passes it to bind, or pass an existing
 * tree straight to bind. bind looks up each required child by id in a fixed order and binds the
 * placeholder header's own subtree through GoalsPlaceholderHeaderBinding.bind. It builds the
 * instance only when every lookup succeeds; otherwise it throws a NullPointerException naming the
 * first id it could not find.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.HeaderCell;

public final class GoalsBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final LinearLayout currentGoalsContainer;

  @NonNull
  public final HeaderCell currentGoalsHeader;

  @NonNull
  public final LinearLayout pastGoalsContainer;

  @NonNull
  public final HeaderCell pastGoalsHeader;

  @NonNull
  public final RelativeLayout viewGoalsContainer;

  private GoalsBinding(@NonNull ScrollView rootView, @NonNull LinearLayout currentGoalsContainer,
      @NonNull HeaderCell currentGoalsHeader, @NonNull LinearLayout pastGoalsContainer,
      @NonNull HeaderCell pastGoalsHeader, @NonNull GoalsPlaceholderHeaderBinding placeholderHeader,
      @NonNull RelativeLayout viewGoalsContainer) {
    this.rootView = rootView;
    this.currentGoalsContainer = currentGoalsContainer;
    this.currentGoalsHeader = currentGoalsHeader;
    this.pastGoalsContainer = pastGoalsContainer;
    this.pastGoalsHeader = pastGoalsHeader;
    this.viewGoalsContainer = viewGoalsContainer;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static GoalsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating with attachToParent false lets the inflater use parent only for layout parameters,
    // and the tree is added by hand afterwards; when attachToParent is true, parent must be
    // non-null or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.goals, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GoalsBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Each failed lookup leaves the labeled block with id still holding the view that was not
    // found, so the code after the block can report it; a successful pass returns from inside the
    // block and never reaches the throw.
    missingId: {
      id = R.id.currentGoalsContainer;
      LinearLayout currentGoalsContainer = ViewBindings.findChildViewById(rootView, id);
      if (currentGoalsContainer == null) {
        break missingId;
      }

      id = R.id.currentGoalsHeader;
      HeaderCell currentGoalsHeader = ViewBindings.findChildViewById(rootView, id);
      if (currentGoalsHeader == null) {
        break missingId;
      }

      id = R.id.pastGoalsContainer;
      LinearLayout pastGoalsContainer = ViewBindings.findChildViewById(rootView, id);
      if (pastGoalsContainer == null) {
        break missingId;
      }

      id = R.id.pastGoalsHeader;
      HeaderCell pastGoalsHeader = ViewBindings.findChildViewById(rootView, id);
      if (pastGoalsHeader == null) {
        break missingId;
      }

      // The placeholder header is looked up as a plain View and then bound on its own, so a
      // missing setGoalButton inside it throws from the nested bind, before viewGoalsContainer is
      // checked.
      id = R.id.placeholder_header;
      View placeholderHeader = ViewBindings.findChildViewById(rootView, id);
      if (placeholderHeader == null) {
        break missingId;
      }
      GoalsPlaceholderHeaderBinding binding_placeholderHeader = GoalsPlaceholderHeaderBinding.bind(placeholderHeader);

      id = R.id.viewGoalsContainer;
      RelativeLayout viewGoalsContainer = ViewBindings.findChildViewById(rootView, id);
      if (viewGoalsContainer == null) {
        break missingId;
      }

      // The ScrollView cast runs only after all lookups pass, so a wrong root type surfaces as
      // ClassCastException here rather than as the missing-view error.
      return new GoalsBinding((ScrollView) rootView, currentGoalsContainer, currentGoalsHeader,
          pastGoalsContainer, pastGoalsHeader, binding_placeholderHeader, viewGoalsContainer);
    }
    // getResourceName turns the numeric id into its full resource name, so the message identifies
    // the view by name rather than by number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
