/*
 * Binds the fragment_legal_links layout, rooted in a ConstraintLayout, to its privacy policy and
 * terms of service text views. Only the three-argument inflate exists here, so callers must pass a
 * parent and an attach flag. bind also requires an onboardingSeparator child, though only the two
 * link views are kept as fields.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.BaseTextView;

public final class FragmentLegalLinksBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final BaseTextView privacyPolicy;

  @NonNull
  public final BaseTextView termsOfService;

  private FragmentLegalLinksBinding(@NonNull ConstraintLayout rootView,
      @NonNull BaseTextView onboardingSeparator, @NonNull BaseTextView privacyPolicy,
      @NonNull BaseTextView termsOfService) {
    this.rootView = rootView;
    this.privacyPolicy = privacyPolicy;
    this.termsOfService = termsOfService;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLegalLinksBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_legal_links, parent, false);
    // When attaching, parent must be non-null; the view is added after inflating unattached so the
    // root stays the ConstraintLayout for bind.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLegalLinksBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Lookups run in the order onboardingSeparator, privacyPolicy, termsOfService; the first null
    // leaves id at that child and jumps to the error.
    missingId: {
      id = R.id.onboardingSeparator;
      BaseTextView onboardingSeparator = ViewBindings.findChildViewById(rootView, id);
      if (onboardingSeparator == null) {
        break missingId;
      }

      id = R.id.privacyPolicy;
      BaseTextView privacyPolicy = ViewBindings.findChildViewById(rootView, id);
      if (privacyPolicy == null) {
        break missingId;
      }

      id = R.id.termsOfService;
      BaseTextView termsOfService = ViewBindings.findChildViewById(rootView, id);
      if (termsOfService == null) {
        break missingId;
      }

      // The cast assumes the layout root is a ConstraintLayout; a root of another type throws
      // ClassCastException.
      return new FragmentLegalLinksBinding((ConstraintLayout) rootView, onboardingSeparator,
          privacyPolicy, termsOfService);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
