/*
 * Binds the goals container layout: a LinearLayout root holding a fragment container and an
 * included toolbar layout. The inflate overloads inflate the layout and pass the result to bind.
 * bind looks up each required child by id and throws an exception naming the first one that is
 * absent.
 */
package com.ixmevel.callevel.goals.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.goals.R;
import com.ixmevel.callevel.ui.databinding.ToolbarLayoutBinding;

/**
 * A view binding, which allows you to more easily write code that interacts with views.
 */
public final class ActivityGoalsContainerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FragmentContainerView goalsContainer;

  @NonNull
  public final ToolbarLayoutBinding toolbarLayout;

  private ActivityGoalsContainerBinding(@NonNull LinearLayout rootView,
      @NonNull FragmentContainerView goalsContainer, @NonNull ToolbarLayoutBinding toolbarLayout) {
    this.rootView = rootView;
    this.goalsContainer = goalsContainer;
    this.toolbarLayout = toolbarLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGoalsContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGoalsContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout parameters here; the view is attached below, and only
    // when attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_goals_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGoalsContainerBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block lets each failed lookup break out with id still holding the id that was
    // not found, so the message below can name it.
    missingId: {
      id = R.id.goalsContainer;
      FragmentContainerView goalsContainer = ViewBindings.findChildViewById(rootView, id);
      if (goalsContainer == null) {
        break missingId;
      }

      id = R.id.toolbar_layout;
      View toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }
      // The toolbar is an included layout, so it gets its own binding built from the found view;
      // that bind can fail on the toolbar's own children too.
      ToolbarLayoutBinding binding_toolbarLayout = ToolbarLayoutBinding.bind(toolbarLayout);

      // A root that is not a LinearLayout fails this cast with a ClassCastException.
      return new ActivityGoalsContainerBinding((LinearLayout) rootView, goalsContainer,
          binding_toolbarLayout);
    }
    // For example, if toolbar_layout is missing, getResourceName turns its id into the full
    // resource name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
