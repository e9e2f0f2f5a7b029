/*
 * Gives typed access to the views of the list_item_fitnessreward layout: a RelativeLayout root
 * plus a container, a header cell, a goal display cell and a button. Both inflate overloads build
 * the view tree and pass its root to bind. bind looks up each child by id and either builds the
 * binding or throws with the name of the first id it cannot find. Every field is final and points
 * into that single inflated tree.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.component.GoalMegaCellTwoLineDisplayCellWithIcon;
import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.HeaderCell;
import com.ixmevel.callevel.ui.PrimaryButton;

public final class ListItemFitnessrewardBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout containerView;

  @NonNull
  public final HeaderCell header;

  @NonNull
  public final GoalMegaCellTwoLineDisplayCellWithIcon headerData;

  @NonNull
  public final PrimaryButton upsellToRkGoButton;

  private ListItemFitnessrewardBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout containerView, @NonNull HeaderCell header,
      @NonNull GoalMegaCellTwoLineDisplayCellWithIcon headerData,
      @NonNull PrimaryButton upsellToRkGoButton) {
    this.rootView = rootView;
    this.containerView = containerView;
    this.header = header;
    this.headerData = headerData;
    this.upsellToRkGoButton = upsellToRkGoButton;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemFitnessrewardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemFitnessrewardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument is always false: the parent is passed only so the root's layout
    // attributes become LayoutParams of the parent's type. Attaching is done by hand below, so
    // bind receives the layout's own root rather than the parent.
    View root = inflater.inflate(R.layout.list_item_fitnessreward, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemFitnessrewardBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // id is set before each lookup so that, on a null result, it still names that view; if
      // containerView and header are found but headerData is not, the block exits with id equal to
      // R.id.headerData.
      id = R.id.containerView;
      LinearLayout containerView = ViewBindings.findChildViewById(rootView, id);
      if (containerView == null) {
        break missingId;
      }

      id = R.id.header;
      HeaderCell header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.headerData;
      GoalMegaCellTwoLineDisplayCellWithIcon headerData = ViewBindings.findChildViewById(rootView, id);
      if (headerData == null) {
        break missingId;
      }

      id = R.id.upsellToRkGoButton;
      PrimaryButton upsellToRkGoButton = ViewBindings.findChildViewById(rootView, id);
      if (upsellToRkGoButton == null) {
        break missingId;
      }

      return new ListItemFitnessrewardBinding((RelativeLayout) rootView, containerView, header,
          headerData, upsellToRkGoButton);
    }
    // getResourceName turns the numeric id into its full resource name for the message; only the
    // first missing view is reported, even when several are absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
