/*
 * Gives typed access to the views of the rg_interaction_modal_botton_sheet layout. Both inflate
 * overloads build the layout and pass its root to bind, which looks up each required child by ID
 * and builds the binding only when all of them are found. bind can also be called directly on a
 * root inflated elsewhere.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;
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
    // The parent is passed with attachToRoot false so the root gets layout params suited to that
    // parent without being attached yet. When attachToParent is true, the next line attaches it,
    // and parent must then be non-null.
    View root = inflater.inflate(R.layout.rg_interaction_modal_botton_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RgInteractionModalBottonSheetBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out of this block with id still holding the ID just tried, so only
    // the first missing view is reported. For example, if text is absent, id is R.id.text at the
    // break and title is never searched.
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

      return new RgInteractionModalBottonSheetBinding((LinearLayout) rootView, joinGroupCta, text,
          title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
