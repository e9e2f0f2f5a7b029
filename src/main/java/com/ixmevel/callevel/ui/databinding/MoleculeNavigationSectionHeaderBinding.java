/*
 * Binds the molecule_navigation_section_header layout. Four children (amount, cta_icon, go_badge,
 * header_title) are found by id, and the ConstraintLayout root is exposed both through getRoot()
 * and as navigationSectionHeader. inflate builds the tree and hands it to bind, which throws on
 * the first missing child. No state is held other than these final references.
 */
package com.ixmevel.callevel.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.ui.R;

public final class MoleculeNavigationSectionHeaderBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final TextView amount;

  public final ImageView ctaIcon;

  public final ImageView goBadge;

  public final TextView headerTitle;

  /**
   * Holds the same object that getRoot() returns, not a separate child view.
   */
  public final ConstraintLayout navigationSectionHeader;

  private MoleculeNavigationSectionHeaderBinding(ConstraintLayout rootView, TextView amount,
      ImageView ctaIcon, ImageView goBadge, TextView headerTitle,
      ConstraintLayout navigationSectionHeader) {
    this.rootView = rootView;
    this.amount = amount;
    this.ctaIcon = ctaIcon;
    this.goBadge = goBadge;
    this.headerTitle = headerTitle;
    this.navigationSectionHeader = navigationSectionHeader;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static MoleculeNavigationSectionHeaderBinding inflate(LayoutInflater inflater) {
    // Inflates without a parent. The header stays detached until the caller adds getRoot().
    return inflate(inflater, null, false);
  }

  public static MoleculeNavigationSectionHeaderBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false and then calling addView keeps attachment under this
    // method's control. attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.molecule_navigation_section_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static MoleculeNavigationSectionHeaderBinding bind(View rootView) {
    int id;
    // The order is amount, cta_icon, go_badge, header_title. For example, if go_badge is missing,
    // id ends as R.id.go_badge and the exception reports that name.
    missingId: {
      id = R.id.amount;
      TextView amount = ViewBindings.findChildViewById(rootView, id);
      if (amount == null) {
        break missingId;
      }

      id = R.id.cta_icon;
      ImageView ctaIcon = ViewBindings.findChildViewById(rootView, id);
      if (ctaIcon == null) {
        break missingId;
      }

      id = R.id.go_badge;
      ImageView goBadge = ViewBindings.findChildViewById(rootView, id);
      if (goBadge == null) {
        break missingId;
      }

      id = R.id.header_title;
      TextView headerTitle = ViewBindings.findChildViewById(rootView, id);
      if (headerTitle == null) {
        break missingId;
      }

      // The root view itself is the navigation section header.
      ConstraintLayout navigationSectionHeader = (ConstraintLayout) rootView;

      // The cast rootView is passed twice, once as the root and once as navigationSectionHeader.
      // The header is not looked up, because the child lookups search below the root. A root that
      // is not a ConstraintLayout throws ClassCastException here.
      return new MoleculeNavigationSectionHeaderBinding((ConstraintLayout) rootView, amount,
          ctaIcon, goBadge, headerTitle, navigationSectionHeader);
    }
    // Only a break reaches this line, so id always refers to a view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
