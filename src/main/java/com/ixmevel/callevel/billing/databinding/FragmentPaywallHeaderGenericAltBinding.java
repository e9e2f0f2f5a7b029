/*
 * Binds the alternative generic paywall header: a ConstraintLayout root with a header title, a
 * divider and three items, each made of an icon, a title and a subtitle. Both inflate overloads
 * inflate the layout detached and pass its root to bind, which resolves all eleven children by id.
 * If any child is missing, bind throws a NullPointerException naming the first missing id in its
 * lookup order. Otherwise it calls the private constructor, so each public field of an instance
 * refers to a view that was found.
 */
package com.ixmevel.callevel.billing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.billing.R;
import com.ixmevel.callevel.ui.BaseTextView;

public final class FragmentPaywallHeaderGenericAltBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as plain View, so whatever view class carries this id in the layout is accepted.
   */
  @NonNull
  public final View paywallHeaderDivider;

  /**
   * The icon fields here are ImageView, not AppCompatImageView as in the discount header, so
   * callers get only ImageView methods through them.
   */
  @NonNull
  public final ImageView paywallHeaderFirstItemIcon;

  @NonNull
  public final BaseTextView paywallHeaderFirstItemSubtitle;

  @NonNull
  public final BaseTextView paywallHeaderFirstItemTitle;

  @NonNull
  public final ImageView paywallHeaderSecondItemIcon;

  @NonNull
  public final BaseTextView paywallHeaderSecondItemSubtitle;

  @NonNull
  public final BaseTextView paywallHeaderSecondItemTitle;

  @NonNull
  public final ImageView paywallHeaderThirdItemIcon;

  @NonNull
  public final BaseTextView paywallHeaderThirdItemSubtitle;

  @NonNull
  public final BaseTextView paywallHeaderThirdItemTitle;

  @NonNull
  public final BaseTextView paywallHeaderTitle;

  /**
   * Twelve references in a fixed positional order. bind must pass them in this same order, because
   * neighbouring parameters share a type and a swap would still compile.
   */
  private FragmentPaywallHeaderGenericAltBinding(@NonNull ConstraintLayout rootView,
      @NonNull View paywallHeaderDivider, @NonNull ImageView paywallHeaderFirstItemIcon,
      @NonNull BaseTextView paywallHeaderFirstItemSubtitle,
      @NonNull BaseTextView paywallHeaderFirstItemTitle,
      @NonNull ImageView paywallHeaderSecondItemIcon,
      @NonNull BaseTextView paywallHeaderSecondItemSubtitle,
      @NonNull BaseTextView paywallHeaderSecondItemTitle,
      @NonNull ImageView paywallHeaderThirdItemIcon,
      @NonNull BaseTextView paywallHeaderThirdItemSubtitle,
      @NonNull BaseTextView paywallHeaderThirdItemTitle,
      @NonNull BaseTextView paywallHeaderTitle) {
    this.rootView = rootView;
    this.paywallHeaderDivider = paywallHeaderDivider;
    this.paywallHeaderFirstItemIcon = paywallHeaderFirstItemIcon;
    this.paywallHeaderFirstItemSubtitle = paywallHeaderFirstItemSubtitle;
    this.paywallHeaderFirstItemTitle = paywallHeaderFirstItemTitle;
    this.paywallHeaderSecondItemIcon = paywallHeaderSecondItemIcon;
    this.paywallHeaderSecondItemSubtitle = paywallHeaderSecondItemSubtitle;
    this.paywallHeaderSecondItemTitle = paywallHeaderSecondItemTitle;
    this.paywallHeaderThirdItemIcon = paywallHeaderThirdItemIcon;
    this.paywallHeaderThirdItemSubtitle = paywallHeaderThirdItemSubtitle;
    this.paywallHeaderThirdItemTitle = paywallHeaderThirdItemTitle;
    this.paywallHeaderTitle = paywallHeaderTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPaywallHeaderGenericAltBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false): the view is created without a parent and
    // without layout params derived from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPaywallHeaderGenericAltBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here, so root is the layout's own root; the optional attach
    // happens afterwards and requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_paywall_header_generic_alt, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPaywallHeaderGenericAltBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out with its id, which is reported in the exception.
    int id;
    missingId: {
      id = R.id.paywallHeaderDivider;
      // The divider is looked up first; this order decides which id the exception names when
      // several views are absent.
      View paywallHeaderDivider = ViewBindings.findChildViewById(rootView, id);
      if (paywallHeaderDivider == null) {
        break missingId;
      }

      id = R.id.paywallHeaderFirstItemIcon;
      ImageView paywallHeaderFirstItemIcon = ViewBindings.findChildViewById(rootView, id);
      if (paywallHeaderFirstItemIcon == null) {
        break missingId;
      }

      id = R.id.paywallHeaderFirstItemSubtitle;
      // Within each item the subtitle is checked before the title, so an item missing both is
      // reported by its subtitle id.
      BaseTextView paywallHeaderFirstItemSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (paywallHeaderFirstItemSubtitle == null) {
        break missingId;
      }

      id = R.id.paywallHeaderFirstItemTitle;
      BaseTextView paywallHeaderFirstItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (paywallHeaderFirstItemTitle == null) {
        break missingId;
      }

      id = R.id.paywallHeaderSecondItemIcon;
      ImageView paywallHeaderSecondItemIcon = ViewBindings.findChildViewById(rootView, id);
      if (paywallHeaderSecondItemIcon == null) {
        break missingId;
      }

      id = R.id.paywallHeaderSecondItemSubtitle;
      BaseTextView paywallHeaderSecondItemSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (paywallHeaderSecondItemSubtitle == null) {
        break missingId;
      }

      id = R.id.paywallHeaderSecondItemTitle;
      BaseTextView paywallHeaderSecondItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (paywallHeaderSecondItemTitle == null) {
        break missingId;
      }

      id = R.id.paywallHeaderThirdItemIcon;
      ImageView paywallHeaderThirdItemIcon = ViewBindings.findChildViewById(rootView, id);
      if (paywallHeaderThirdItemIcon == null) {
        break missingId;
      }

      id = R.id.paywallHeaderThirdItemSubtitle;
      BaseTextView paywallHeaderThirdItemSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (paywallHeaderThirdItemSubtitle == null) {
        break missingId;
      }

      id = R.id.paywallHeaderThirdItemTitle;
      BaseTextView paywallHeaderThirdItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (paywallHeaderThirdItemTitle == null) {
        break missingId;
      }

      id = R.id.paywallHeaderTitle;
      // The header title is checked last, so a layout missing only this view still runs all ten
      // earlier lookups before failing.
      BaseTextView paywallHeaderTitle = ViewBindings.findChildViewById(rootView, id);
      if (paywallHeaderTitle == null) {
        break missingId;
      }

      // The root is cast only after every child is found, so a root that is not a ConstraintLayout
      // but has all children fails with ClassCastException instead.
      return new FragmentPaywallHeaderGenericAltBinding((ConstraintLayout) rootView,
          paywallHeaderDivider, paywallHeaderFirstItemIcon, paywallHeaderFirstItemSubtitle,
          paywallHeaderFirstItemTitle, paywallHeaderSecondItemIcon, paywallHeaderSecondItemSubtitle,
          paywallHeaderSecondItemTitle, paywallHeaderThirdItemIcon, paywallHeaderThirdItemSubtitle,
          paywallHeaderThirdItemTitle, paywallHeaderTitle);
    }
    // id holds the last id assigned, which is the one whose lookup returned null; getResourceName
    // turns it into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
