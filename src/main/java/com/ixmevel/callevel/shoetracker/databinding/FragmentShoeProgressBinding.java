/*
 * Binds the fragment_shoe_progress layout, whose root is a LinearLayout, to four typed child
 * views. The inflate overloads create the tree and call bind. bind looks up each child by id in
 * declared order and throws, naming the first one absent. Otherwise it builds the binding through
 * the private constructor.
 */
package com.ixmevel.callevel.shoetracker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.shoetracker.R;
import com.ixmevel.callevel.ui.CardContainer;
import com.ixmevel.callevel.ui.empty.EmptyStateCard;
import com.ixmevel.callevel.ui.header.NavigationSectionHeader;
import com.ixmevel.callevel.ui.progress.ProgressCell;

public final class FragmentShoeProgressBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EmptyStateCard emptyShoeState;

  @NonNull
  public final ProgressCell progressCell;

  @NonNull
  public final CardContainer progressCellCardContainer;

  @NonNull
  public final NavigationSectionHeader shoeTrackerHeader;

  /**
   * Private, so it is reached only from bind once all four children have been found.
   */
  private FragmentShoeProgressBinding(@NonNull LinearLayout rootView,
      @NonNull EmptyStateCard emptyShoeState, @NonNull ProgressCell progressCell,
      @NonNull CardContainer progressCellCardContainer,
      @NonNull NavigationSectionHeader shoeTrackerHeader) {
    this.rootView = rootView;
    this.emptyShoeState = emptyShoeState;
    this.progressCell = progressCell;
    this.progressCellCardContainer = progressCellCardContainer;
    this.shoeTrackerHeader = shoeTrackerHeader;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentShoeProgressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentShoeProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params for the root. Attachment is left false so that inflate
    // returns the layout root, which bind expects.
    View root = inflater.inflate(R.layout.fragment_shoe_progress, parent, false);
    // With attachToParent true, parent must be non-null, or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookup order is empty_shoe_state, progress_cell, progress_cell_card_container, then
   * shoe_tracker_header. If both progress_cell and shoe_tracker_header are missing, the message
   * names only progress_cell.
   */
  @NonNull
  public static FragmentShoeProgressBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one leaves the block with its id.
    int id;
    missingId: {
      id = R.id.empty_shoe_state;
      EmptyStateCard emptyShoeState = ViewBindings.findChildViewById(rootView, id);
      if (emptyShoeState == null) {
        break missingId;
      }

      id = R.id.progress_cell;
      ProgressCell progressCell = ViewBindings.findChildViewById(rootView, id);
      if (progressCell == null) {
        break missingId;
      }

      id = R.id.progress_cell_card_container;
      CardContainer progressCellCardContainer = ViewBindings.findChildViewById(rootView, id);
      if (progressCellCardContainer == null) {
        break missingId;
      }

      id = R.id.shoe_tracker_header;
      NavigationSectionHeader shoeTrackerHeader = ViewBindings.findChildViewById(rootView, id);
      if (shoeTrackerHeader == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after all four lookups pass, so a root of another
      // class throws a ClassCastException here.
      return new FragmentShoeProgressBinding((LinearLayout) rootView, emptyShoeState, progressCell,
          progressCellCardContainer, shoeTrackerHeader);
    }
    // Maps the int id left by the failed lookup to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
