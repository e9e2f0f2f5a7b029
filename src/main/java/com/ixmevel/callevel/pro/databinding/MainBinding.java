/*
 * Gives typed access to the views of the main layout. The inflate methods build the view tree and
 * pass its root to bind. bind finds each required child by id and wraps the bottom navigation and
 * toolbar sections in their own bindings. It then returns a holder whose fields never change, or
 * throws an exception naming the first id it could not find.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.BaseTextView;
import com.ixmevel.callevel.ui.databinding.BottomNavLayoutBinding;
import com.ixmevel.callevel.ui.databinding.ToolbarLayoutBinding;

public final class MainBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Built by BottomNavLayoutBinding.bind from the view found under bottomNav, so any checks of
   * that layout's own children happen during this bind.
   */
  @NonNull
  public final BottomNavLayoutBinding bottomNav;

  @NonNull
  public final ToolbarLayoutBinding container;

  @NonNull
  public final BaseTextView debugModeLabel;

  @NonNull
  public final FrameLayout mainContent;

  private MainBinding(@NonNull ConstraintLayout rootView, @NonNull BottomNavLayoutBinding bottomNav,
      @NonNull ToolbarLayoutBinding container, @NonNull BaseTextView debugModeLabel,
      @NonNull FrameLayout mainContent) {
    this.rootView = rootView;
    this.bottomNav = bottomNav;
    this.container = container;
    this.debugModeLabel = debugModeLabel;
    this.mainContent = mainContent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing parent with attach false lets the parent supply layout parameters without adding the
    // view. Attaching is done explicitly below, so parent must be non-null whenever attachToParent
    // is true.
    View root = inflater.inflate(R.layout.main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id before searching, so a break leaves id on the missing view. If
    // bottomNav and container are found but debugModeLabel is not, the message names
    // debugModeLabel and mainContent is never searched.
    missingId: {
      id = R.id.bottomNav;
      View bottomNav = ViewBindings.findChildViewById(rootView, id);
      if (bottomNav == null) {
        break missingId;
      }
      BottomNavLayoutBinding binding_bottomNav = BottomNavLayoutBinding.bind(bottomNav);

      id = R.id.container;
      View container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }
      ToolbarLayoutBinding binding_container = ToolbarLayoutBinding.bind(container);

      id = R.id.debugModeLabel;
      BaseTextView debugModeLabel = ViewBindings.findChildViewById(rootView, id);
      if (debugModeLabel == null) {
        break missingId;
      }

      id = R.id.mainContent;
      FrameLayout mainContent = ViewBindings.findChildViewById(rootView, id);
      if (mainContent == null) {
        break missingId;
      }

      // Throws ClassCastException if the view given to bind is not a ConstraintLayout, even when
      // every child was found.
      return new MainBinding((ConstraintLayout) rootView, binding_bottomNav, binding_container,
          debugModeLabel, mainContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
