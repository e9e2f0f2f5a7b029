/*
 * Binds the VR finish banner layout: a ConstraintLayout root holding a guideline, a banner image
 * and a finish text. inflate creates the view tree and passes it to bind, which resolves the three
 * children in a fixed order and stops at the first absent one. Every field is final and set once,
 * so a binding stays tied to the view tree it was built from.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;

public final class VrFinishBannerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Guideline guideline28;

  @NonNull
  public final AppCompatImageView vrBanner;

  @NonNull
  public final TextView vrFinish;

  private VrFinishBannerBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline guideline28, @NonNull AppCompatImageView vrBanner,
      @NonNull TextView vrFinish) {
    this.rootView = rootView;
    this.guideline28 = guideline28;
    this.vrBanner = vrBanner;
    this.vrFinish = vrFinish;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VrFinishBannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VrFinishBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only for layout params; attaching is done by addView below so the binding's
    // root stays the banner view.
    View root = inflater.inflate(R.layout.vr_finish_banner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VrFinishBannerBinding bind(@NonNull View rootView) {
    int id;
    // On a missing child, control jumps past the return with id left at that child's id; e.g. if
    // guideline_28 and vrBanner are found but vrFinish is not, the error names vrFinish.
    missingId: {
      id = R.id.guideline_28;
      Guideline guideline28 = ViewBindings.findChildViewById(rootView, id);
      if (guideline28 == null) {
        break missingId;
      }

      id = R.id.vrBanner;
      AppCompatImageView vrBanner = ViewBindings.findChildViewById(rootView, id);
      if (vrBanner == null) {
        break missingId;
      }

      id = R.id.vrFinish;
      TextView vrFinish = ViewBindings.findChildViewById(rootView, id);
      if (vrFinish == null) {
        break missingId;
      }

      // The root is cast only after all lookups succeed, so a missing child is reported before a
      // wrong root type would raise ClassCastException.
      return new VrFinishBannerBinding((ConstraintLayout) rootView, guideline28, vrBanner,
          vrFinish);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
