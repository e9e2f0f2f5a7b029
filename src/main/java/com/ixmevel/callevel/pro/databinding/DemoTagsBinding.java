/*
 * Binds the demo_tags layout, a LinearLayout root holding one SocialActionCell, to typed fields.
 * Both inflate overloads build the view tree without attaching it, optionally add it to the
 * parent, then pass it to bind, which looks up the cell by ID and throws if it is absent.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.SocialActionCell;

public final class DemoTagsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SocialActionCell socialCell3;

  private DemoTagsBinding(@NonNull LinearLayout rootView, @NonNull SocialActionCell socialCell3) {
    this.rootView = rootView;
    this.socialCell3 = socialCell3;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DemoTagsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DemoTagsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached and adding by hand keeps root as the layout's own view, so bind gets
    // the LinearLayout, not the parent; parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.demo_tags, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DemoTagsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.socialCell3;
      SocialActionCell socialCell3 = ViewBindings.findChildViewById(rootView, id);
      if (socialCell3 == null) {
        break missingId;
      }

      return new DemoTagsBinding((LinearLayout) rootView, socialCell3);
    }
    // Turns the numeric ID into its resource name so the exception names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
