/*
 * Binds the button_cell layout: a ConstraintLayout root holding one SecondaryButton exposed as
 * ctaButton. inflate creates the layout, optionally attaches it to a parent, and passes the root
 * to bind. bind finds the button among the root's children and throws a NullPointerException
 * naming the id when it is absent, so a returned binding always has ctaButton set.
 */
package com.ixmevel.callevel.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.ui.R;
import com.ixmevel.callevel.ui.SecondaryButton;

public final class ButtonCellBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SecondaryButton ctaButton;

  private ButtonCellBinding(@NonNull ConstraintLayout rootView,
      @NonNull SecondaryButton ctaButton) {
    this.rootView = rootView;
    this.ctaButton = ctaButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ButtonCellBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ButtonCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false yields LayoutParams from the parent without attaching, so bind
    // receives the cell root rather than the parent.
    View root = inflater.inflate(R.layout.button_cell, parent, false);
    // attachToParent true requires a non-null parent; otherwise addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ButtonCellBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required child view that is missing.
    int id;
    missingId: {
      // The only required child; the search covers the root's descendants but not the root itself.
      id = R.id.cta_button;
      SecondaryButton ctaButton = ViewBindings.findChildViewById(rootView, id);
      if (ctaButton == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout fails this cast with ClassCastException after the
      // button has been found.
      return new ButtonCellBinding((ConstraintLayout) rootView, ctaButton);
    }
    // Only one id can be missing here, so the message always names cta_button.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
