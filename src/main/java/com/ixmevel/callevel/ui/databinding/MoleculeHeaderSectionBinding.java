/*
 * Connects the molecule_header_section layout to typed view references. One of the inflate methods
 * builds the view tree and passes its root to bind. bind looks up four required children by id and
 * stores them, together with the ConstraintLayout root, in final fields. Callers read the public
 * fields once a factory returns. If any child is missing, bind throws instead of returning a
 * partial binding, so every field of a returned instance is non-null.
 */
package com.ixmevel.callevel.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.ui.R;
import com.ixmevel.callevel.ui.TertiaryButton;

public final class MoleculeHeaderSectionBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final ImageView ctaIcon;

  public final LinearLayout ctaLayout;

  public final TertiaryButton ctaText;

  public final TextView title;

  private MoleculeHeaderSectionBinding(ConstraintLayout rootView, ImageView ctaIcon,
      LinearLayout ctaLayout, TertiaryButton ctaText, TextView title) {
    this.rootView = rootView;
    this.ctaIcon = ctaIcon;
    this.ctaLayout = ctaLayout;
    this.ctaText = ctaText;
    this.title = title;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the caller must add getRoot() to a container itself.
   */
  public static MoleculeHeaderSectionBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static MoleculeHeaderSectionBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflating with attach set to false lets the parent supply only layout params, and the
    // optional addView below does the actual attaching. A true attachToParent needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.molecule_header_section, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static MoleculeHeaderSectionBinding bind(View rootView) {
    int id;
    // Each step assigns id before its lookup, so a break leaves id holding the first missing view
    // in the order cta_icon, cta_layout, cta_text, title.
    missingId: {
      id = R.id.cta_icon;
      ImageView ctaIcon = ViewBindings.findChildViewById(rootView, id);
      if (ctaIcon == null) {
        break missingId;
      }

      id = R.id.cta_layout;
      LinearLayout ctaLayout = ViewBindings.findChildViewById(rootView, id);
      if (ctaLayout == null) {
        break missingId;
      }

      id = R.id.cta_text;
      TertiaryButton ctaText = ViewBindings.findChildViewById(rootView, id);
      if (ctaText == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new MoleculeHeaderSectionBinding((ConstraintLayout) rootView, ctaIcon, ctaLayout,
          ctaText, title);
    }
    // Reached only through a break. For example, if cta_text is absent, id still holds
    // R.id.cta_text, and its resource name goes into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
