/*
 * Binds the featured_challenge_wtlr_fragment layout, a ConstraintLayout root with an ImageView
 * logo and a BaseTextView subtitle. inflate creates the tree and calls bind, which finds both
 * views by id and returns a binding only when both exist; otherwise it throws naming the missing
 * id.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.BaseTextView;

public final class FeaturedChallengeWtlrFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView wtlrChallengeLogo;

  @NonNull
  public final BaseTextView wtlrChallengeSubtitle;

  private FeaturedChallengeWtlrFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView wtlrChallengeLogo, @NonNull BaseTextView wtlrChallengeSubtitle) {
    this.rootView = rootView;
    this.wtlrChallengeLogo = wtlrChallengeLogo;
    this.wtlrChallengeSubtitle = wtlrChallengeSubtitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FeaturedChallengeWtlrFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FeaturedChallengeWtlrFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment stays off in the inflater so root is the layout's own root. A true attachToParent
    // then adds it with addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.featured_challenge_wtlr_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FeaturedChallengeWtlrFragmentBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // With two lookups there are three outcomes. A missing logo reports wtlr_challenge_logo
    // without searching further, a missing subtitle reports wtlr_challenge_subtitle, and when both
    // are present the code reaches the constructor.
    missingId: {
      id = R.id.wtlr_challenge_logo;
      ImageView wtlrChallengeLogo = ViewBindings.findChildViewById(rootView, id);
      if (wtlrChallengeLogo == null) {
        break missingId;
      }

      id = R.id.wtlr_challenge_subtitle;
      BaseTextView wtlrChallengeSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (wtlrChallengeSubtitle == null) {
        break missingId;
      }

      // The root cast throws ClassCastException for a root that is not a ConstraintLayout.
      return new FeaturedChallengeWtlrFragmentBinding((ConstraintLayout) rootView, wtlrChallengeLogo,
          wtlrChallengeSubtitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
