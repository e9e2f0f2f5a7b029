/*
 * Binds the signup legal layout. inflate builds it from R.layout.fragment_signup_legal, and bind
 * checks that the legalLinks container and the signupLegal text are present beneath the root
 * before wrapping it. Callers reach only the root ConstraintLayout, through getRoot.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;

public final class FragmentSignupLegalBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private FragmentSignupLegalBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout legalLinks, @NonNull TextView signupLegal) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSignupLegalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_signup_legal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSignupLegalBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // The two ids are checked in order, so when both are absent the error names legalLinks, the
    // first one tried.
    missingId: {
      id = R.id.legalLinks;
      ConstraintLayout legalLinks = ViewBindings.findChildViewById(rootView, id);
      if (legalLinks == null) {
        break missingId;
      }

      id = R.id.signupLegal;
      TextView signupLegal = ViewBindings.findChildViewById(rootView, id);
      if (signupLegal == null) {
        break missingId;
      }

      // If the layout's top element is not a ConstraintLayout, this cast throws ClassCastException
      // rather than the missing-view error.
      return new FragmentSignupLegalBinding((ConstraintLayout) rootView, legalLinks, signupLegal);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
