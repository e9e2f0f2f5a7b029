/*
 * Binds the rg_interaction_modal_botton_sheet layout: a LinearLayout root with the joinGroupCta
 * PrimaryButton and two TextViews. inflate hands the inflated root to bind. bind finds
 * join_group_cta, text and title in that order, builds the binding only when all three exist, and
 * otherwise throws a NullPointerException naming the first missing ID.
 */
package com.ixmevel.callevel.runninggroups.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.runninggroups.R;
import com.ixmevel.callevel.ui.PrimaryButton;

public final class RgInteractionModalBottonSheetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final PrimaryButton joinGroupCta;

  @NonNull
  public final TextView text;

  @NonNull
  public final TextView title;

  private RgInteractionModalBottonSheetBinding(@NonNull LinearLayout rootView,
      @NonNull PrimaryButton joinGroupCta, @NonNull TextView text, @NonNull TextView title) {
    this.rootView = rootView;
    this.joinGroupCta = joinGroupCta;
    this.text = text;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RgInteractionModalBottonSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RgInteractionModalBottonSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false still gives the root LayoutParams for that parent. The root
    // is added only when attachToParent is true, and then parent must not be null.
    View root = inflater.inflate(R.layout.rg_interaction_modal_botton_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RgInteractionModalBottonSheetBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup, so on a break it identifies the view that failed; the
    // remaining lookups are skipped.
    missingId: {
      id = R.id.join_group_cta;
      PrimaryButton joinGroupCta = ViewBindings.findChildViewById(rootView, id);
      if (joinGroupCta == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Casting requires the layout root to be a LinearLayout, matching the getRoot return type;
      // any other type throws ClassCastException.
      return new RgInteractionModalBottonSheetBinding((LinearLayout) rootView, joinGroupCta, text,
          title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
