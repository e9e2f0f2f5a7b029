/*
 * Holds typed references to the views of the paywall header layout: a LinearLayout root and three
 * BaseTextView children. Both inflate overloads end in bind. bind looks up each child by id and
 * throws if one is absent, and only after that calls the private constructor, so every public
 * field of a built instance is non-null.
 */
package com.ixmevel.callevel.billing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.billing.R;
import com.ixmevel.callevel.ui.BaseTextView;

public final class FragmentPaywallHeaderGenericBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as rootView. bind casts the root itself instead of looking it up, because the
   * child search only looks below the root and never matches the root's own id.
   */
  @NonNull
  public final LinearLayout outerContainer;

  @NonNull
  public final BaseTextView paywallHeaderMessage;

  @NonNull
  public final BaseTextView paywallHeaderSubtitle;

  @NonNull
  public final BaseTextView paywallHeaderTitle;

  private FragmentPaywallHeaderGenericBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout outerContainer, @NonNull BaseTextView paywallHeaderMessage,
      @NonNull BaseTextView paywallHeaderSubtitle, @NonNull BaseTextView paywallHeaderTitle) {
    this.rootView = rootView;
    this.outerContainer = outerContainer;
    this.paywallHeaderMessage = paywallHeaderMessage;
    this.paywallHeaderSubtitle = paywallHeaderSubtitle;
    this.paywallHeaderTitle = paywallHeaderTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPaywallHeaderGenericBinding inflate(@NonNull LayoutInflater inflater) {
    // The parent is null and the result is never attached, so the caller must add getRoot() to a
    // container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPaywallHeaderGenericBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false lets parent supply layout params without attaching the root; attachment
    // happens below only on request. A true flag with a null parent throws a NullPointerException
    // at addView.
    View root = inflater.inflate(R.layout.fragment_paywall_header_generic, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPaywallHeaderGenericBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      // A root that is not a LinearLayout fails here with a ClassCastException, before any child
      // is searched.
      LinearLayout outerContainer = (LinearLayout) rootView;

      id = R.id.paywallHeaderMessage;
      BaseTextView paywallHeaderMessage = ViewBindings.findChildViewById(rootView, id);
      if (paywallHeaderMessage == null) {
        break missingId;
      }

      id = R.id.paywallHeaderSubtitle;
      BaseTextView paywallHeaderSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (paywallHeaderSubtitle == null) {
        break missingId;
      }

      id = R.id.paywallHeaderTitle;
      BaseTextView paywallHeaderTitle = ViewBindings.findChildViewById(rootView, id);
      if (paywallHeaderTitle == null) {
        break missingId;
      }

      return new FragmentPaywallHeaderGenericBinding((LinearLayout) rootView, outerContainer,
          paywallHeaderMessage, paywallHeaderSubtitle, paywallHeaderTitle);
    }
    // id still holds the value assigned before the failed check. If the message view is found but
    // the subtitle is not, the exception names the subtitle's resource, whether or not the title
    // also exists.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
