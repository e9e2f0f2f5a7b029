/*
 * Binds the fragment_legal_links layout, whose root must be a ConstraintLayout, to three typed
 * text views: the separator, the privacy policy link and the terms of service link. Both inflate
 * overloads end in bind. bind looks up each child by id in a fixed order and throws a
 * NullPointerException naming the first id it cannot find.
 */
package com.ixmevel.callevel.onboarding.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.onboarding.R;
import com.ixmevel.callevel.ui.BaseTextView;

/**
 * Instances come only from bind, so every public field is non-null once an instance exists.
 */
public final class FragmentLegalLinksBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final BaseTextView onboardingSeparator;

  @NonNull
  public final BaseTextView privacyPolicy;

  @NonNull
  public final BaseTextView termsOfService;

  private FragmentLegalLinksBinding(@NonNull ConstraintLayout rootView,
      @NonNull BaseTextView onboardingSeparator, @NonNull BaseTextView privacyPolicy,
      @NonNull BaseTextView termsOfService) {
    this.rootView = rootView;
    this.onboardingSeparator = onboardingSeparator;
    this.privacyPolicy = privacyPolicy;
    this.termsOfService = termsOfService;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLegalLinksBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLegalLinksBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is added to parent by hand only when requested, so parent has to be non-null
    // whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_legal_links, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLegalLinksBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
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

      // Reached only when all three lookups succeed. The cast assumes the layout root is a
      // ConstraintLayout.
      return new FragmentLegalLinksBinding((ConstraintLayout) rootView, onboardingSeparator,
          privacyPolicy, termsOfService);
    }
    // Turning the id into its resource name makes the exception message name the missing view
    // instead of showing a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
