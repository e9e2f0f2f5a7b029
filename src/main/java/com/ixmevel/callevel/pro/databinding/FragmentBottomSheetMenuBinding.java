package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.BaseTextView;

/**
 * A view binding for the {@code fragment_bottom_sheet_menu.xml} layout file.
 * This class implements {@link ViewBinding} and provides methods for inflating and
 * binding views to the corresponding XML layout. It also implements the getRoot()
 * method, which returns the root View of the bound layout.*/
public final class FragmentBottomSheetMenuBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final BaseTextView labelMessage;

  @NonNull
  public final RecyclerView rcvMenu;

  private FragmentBottomSheetMenuBinding(@NonNull LinearLayout rootView,
      @NonNull BaseTextView labelMessage, @NonNull RecyclerView rcvMenu) {
    this.rootView = rootView;
    this.labelMessage = labelMessage;
    this.rcvMenu = rcvMenu;
  }

  /**
   * Getter for the root view of the binding.
   * @return The root view of the binding.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates the layout file, attaches the inflated view to the given parent
   * {@link ViewGroup}, and returns a new instance of {@link FragmentBottomSheetMenuBinding}.
   * If attachToParent is true, the inflated view will be added as a
   * child to the parent.
   *
   * @param inflater The {@link LayoutInflater} used to inflate the layout file.
   * @param parent The parent {@link ViewGroup} to which the inflated view should be attached.
   * @param attachToParent A boolean value indicating whether the inflated view should be attached to the parent.
   * @return A new instance of {@link FragmentBottomSheetMenuBinding} that contains references to the inflated views.
   */
  @NonNull
  public static FragmentBottomSheetMenuBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent, boolean attachToParent) {
    // parent is passed with attachToRoot false, so the inflated root is returned rather than
    // parent. Attaching is left to the addView call below.
    View root = inflater.inflate(R.layout.fragment_bottom_sheet_menu, parent, false);
    if (attachToParent) {
      // parent is only used for attaching when attachToParent is true. Adding a view that already
      // has a parent throws IllegalStateException.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Creates a new instance of the {@link FragmentBottomSheetMenuBinding} class with the provided root view.
   * This method is typically used when the view binding needs to be created after the layout file
   * has been inflated and the root view is already available.
   *
   * @param rootView The root view of the inflated layout file.
   * @return A new instance of {@link FragmentBottomSheetMenuBinding} that contains references to the root view.
   * @throws NullPointerException if the {@code rootView} parameter is null.
   */
  @NonNull
  public static FragmentBottomSheetMenuBinding bind(@NonNull View rootView) {
    // On a missing view, leaves the block with id holding that view's id.
    int id;
    // Both children are required and are looked up in a fixed order. The first one missing ends
    // the search and is the one named in the exception.
    missingId: {
      id = R.id.labelMessage;
      BaseTextView labelMessage = ViewBindings.findChildViewById(rootView, id);
      if (labelMessage == null) {
        break missingId;
      }

      id = R.id.rcvMenu;
      RecyclerView rcvMenu = ViewBindings.findChildViewById(rootView, id);
      if (rcvMenu == null) {
        break missingId;
      }

      // The root must be a LinearLayout. Any other type throws a ClassCastException here, and only
      // after both children have been found.
      return new FragmentBottomSheetMenuBinding((LinearLayout) rootView, labelMessage, rcvMenu);
    }
    // The message carries the resource name in package:id/name form, which is easier to trace than
    // the integer id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
