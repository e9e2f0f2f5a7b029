/*
 * Binds the generic button list wizard layout, a ScrollView root holding a LinearLayout container
 * and a title text, to typed fields. inflate creates the layout and passes its root to bind, which
 * checks that both children exist before building the binding.
 */
package com.ixmevel.callevel.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.ui.BaseTextView;
import com.ixmevel.callevel.ui.R;

/**
 * ViewBinding implementation for rk_wizard_generic_button_list.xml
 */
public final class RkWizardGenericButtonListBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final BaseTextView titleText;

  private RkWizardGenericButtonListBinding(@NonNull ScrollView rootView,
      @NonNull LinearLayout container, @NonNull BaseTextView titleText) {
    this.rootView = rootView;
    this.container = container;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Attaches the root to parent itself after inflation when asked, so parent must not be null if
   * attachToParent is true.
   */
  @NonNull
  public static RkWizardGenericButtonListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.rk_wizard_generic_button_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RkWizardGenericButtonListBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run container first, then titleText; id keeps the one being searched, so the
    // exception after the block names the first absent view.
    missingId: {
      id = R.id.container;
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.titleText;
      BaseTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      return new RkWizardGenericButtonListBinding((ScrollView) rootView, container, titleText);
    }
    // Only reached by a break, since the path where both lookups succeed returns from inside the
    // block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
