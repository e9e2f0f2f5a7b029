/*
 * Binds the rg_info_cards_component_view_holder layout: a LinearLayout root holding the
 * rgGroupInfoCardList RecyclerView and two TextViews. inflate produces the root and passes it to
 * bind, which checks the three child IDs in order and constructs the binding only when none is
 * null. A missing child ends bind with a NullPointerException that names its resource.
 */
package com.ixmevel.callevel.runninggroups.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.runninggroups.R;

public final class RgInfoCardsComponentViewHolderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rgGroupInfoCardList;

  @NonNull
  public final TextView rgGroupInfoListSubtitle;

  @NonNull
  public final TextView rgGroupInfoListTitle;

  private RgInfoCardsComponentViewHolderBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView rgGroupInfoCardList, @NonNull TextView rgGroupInfoListSubtitle,
      @NonNull TextView rgGroupInfoListTitle) {
    this.rootView = rootView;
    this.rgGroupInfoCardList = rgGroupInfoCardList;
    this.rgGroupInfoListSubtitle = rgGroupInfoListSubtitle;
    this.rgGroupInfoListTitle = rgGroupInfoListTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RgInfoCardsComponentViewHolderBinding inflate(@NonNull LayoutInflater inflater) {
    // The root is returned unattached and without parent LayoutParams, so the caller must place it
    // in a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RgInfoCardsComponentViewHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is never attached by the inflater itself, so it is always what this method binds.
    // addView runs only when attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.rg_info_cards_component_view_holder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RgInfoCardsComponentViewHolderBinding bind(@NonNull View rootView) {
    int id;
    // The lookups run list, subtitle, title. For example, when the list is present but the
    // subtitle is missing, the break leaves id at R.id.rg_group_info_list_subtitle, and the title
    // is never looked up.
    missingId: {
      id = R.id.rg_group_info_card_list;
      RecyclerView rgGroupInfoCardList = ViewBindings.findChildViewById(rootView, id);
      if (rgGroupInfoCardList == null) {
        break missingId;
      }

      id = R.id.rg_group_info_list_subtitle;
      TextView rgGroupInfoListSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (rgGroupInfoListSubtitle == null) {
        break missingId;
      }

      id = R.id.rg_group_info_list_title;
      TextView rgGroupInfoListTitle = ViewBindings.findChildViewById(rootView, id);
      if (rgGroupInfoListTitle == null) {
        break missingId;
      }

      // Reached only when all three lookups succeeded. The cast throws ClassCastException if the
      // root is not a LinearLayout.
      return new RgInfoCardsComponentViewHolderBinding((LinearLayout) rootView,
          rgGroupInfoCardList, rgGroupInfoListSubtitle, rgGroupInfoListTitle);
    }
    // Converts the integer ID into its resource name, so the message identifies the view by name
    // rather than by number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
