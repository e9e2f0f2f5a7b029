/*
 * Binds the location-consent prompt layout, whose root is a ConstraintLayout, to typed fields for
 * its text and its button. inflate creates the view tree and passes it to bind, which looks up the
 * two children by id and throws if either is absent.
 */
package com.ixmevel.callevel.runninggroups.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.runninggroups.R;
import com.ixmevel.callevel.ui.SmallButton;

public final class RgLocationConsentCtaBinding implements ViewBinding {

  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView locationConsentText;

  /**
   * Refers to the same object as the private root, so callers reach the root either through this
   * field or through getRoot.
   */
  @NonNull
  public final ConstraintLayout runningGroupsLocationConsentCtaMain;

  @NonNull
  public final SmallButton turnOnLocationConsentBt;

  private RgLocationConsentCtaBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView locationConsentText,
      @NonNull ConstraintLayout runningGroupsLocationConsentCtaMain,
      @NonNull SmallButton turnOnLocationConsentBt) {
    this.rootView = rootView;
    this.locationConsentText = locationConsentText;
    this.runningGroupsLocationConsentCtaMain = runningGroupsLocationConsentCtaMain;
    this.turnOnLocationConsentBt = turnOnLocationConsentBt;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RgLocationConsentCtaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RgLocationConsentCtaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so that the inflater returns the new root, not the parent, which bind then
    // casts. A true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.rg_location_consent_cta, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RgLocationConsentCtaBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.location_consent_text;
      TextView locationConsentText = ViewBindings.findChildViewById(rootView, id);
      if (locationConsentText == null) {
        break missingId;
      }

      // The root is taken by a cast rather than looked up, so it can never be the view reported as
      // missing. A root that is not a ConstraintLayout fails here with ClassCastException before
      // the button lookup.
      ConstraintLayout runningGroupsLocationConsentCtaMain = (ConstraintLayout) rootView;

      id = R.id.turn_on_location_consent_bt;
      SmallButton turnOnLocationConsentBt = ViewBindings.findChildViewById(rootView, id);
      if (turnOnLocationConsentBt == null) {
        break missingId;
      }

      return new RgLocationConsentCtaBinding((ConstraintLayout) rootView, locationConsentText,
          runningGroupsLocationConsentCtaMain, turnOnLocationConsentBt);
    }
    // id is the last id assigned before the break, so it names the view whose lookup returned
    // null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
