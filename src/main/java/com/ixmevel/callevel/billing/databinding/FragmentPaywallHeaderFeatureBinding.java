/*
 * Binds the feature row of the paywall header: a LinearLayout root holding an image, a title text
 * view and a subtitle text view. The inflate overloads inflate the layout and hand its root to
 * bind. bind finds the three children by id and builds the binding; if a child is missing, it
 * throws a NullPointerException naming the first id not found.
 */
package com.ixmevel.callevel.billing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.billing.R;
import com.ixmevel.callevel.ui.BaseTextView;

public final class FragmentPaywallHeaderFeatureBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView imvPaywallFeature;

  /**
   * This is the same object that getRoot returns, because bind takes it from rootView instead of
   * looking it up.
   */
  @NonNull
  public final LinearLayout outerContainer;

  @NonNull
  public final BaseTextView txtPaywallFeatureSubtitle;

  @NonNull
  public final BaseTextView txtPaywallFeatureTitle;

  private FragmentPaywallHeaderFeatureBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView imvPaywallFeature, @NonNull LinearLayout outerContainer,
      @NonNull BaseTextView txtPaywallFeatureSubtitle,
      @NonNull BaseTextView txtPaywallFeatureTitle) {
    this.rootView = rootView;
    this.imvPaywallFeature = imvPaywallFeature;
    this.outerContainer = outerContainer;
    this.txtPaywallFeatureSubtitle = txtPaywallFeatureSubtitle;
    this.txtPaywallFeatureTitle = txtPaywallFeatureTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPaywallHeaderFeatureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPaywallHeaderFeatureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the returned view is the inflated LinearLayout and not parent;
    // attaching happens afterwards and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_paywall_header_feature, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPaywallHeaderFeatureBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out with its id, which is reported in the exception.
    int id;
    missingId: {
      id = R.id.imvPaywallFeature;
      AppCompatImageView imvPaywallFeature = ViewBindings.findChildViewById(rootView, id);
      if (imvPaywallFeature == null) {
        break missingId;
      }

      // There is no lookup and no break here: the root itself serves as outerContainer. A root
      // that is not a LinearLayout therefore throws ClassCastException rather than the
      // missing-view exception.
      LinearLayout outerContainer = (LinearLayout) rootView;

      id = R.id.txtPaywallFeatureSubtitle;
      BaseTextView txtPaywallFeatureSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (txtPaywallFeatureSubtitle == null) {
        break missingId;
      }

      // If txtPaywallFeatureTitle is absent, id still holds that value when the block exits, and
      // the message names it.
      id = R.id.txtPaywallFeatureTitle;
      BaseTextView txtPaywallFeatureTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtPaywallFeatureTitle == null) {
        break missingId;
      }

      return new FragmentPaywallHeaderFeatureBinding((LinearLayout) rootView, imvPaywallFeature,
          outerContainer, txtPaywallFeatureSubtitle, txtPaywallFeatureTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
