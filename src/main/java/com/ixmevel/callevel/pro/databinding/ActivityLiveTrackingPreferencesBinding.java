/*
 * Binds the live tracking preferences layout, whose root is a RelativeLayout, to typed fields for
 * the enable cell, the contacts list, the edit button and the contact count text. inflate creates
 * the view tree and hands it to bind, and bind can also be called on a tree built elsewhere. bind
 * looks up seven required views, including the toolbar include, and throws at the first one
 * missing, so a returned binding holds no null field.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.ActionCell;
import com.ixmevel.callevel.ui.BaseTextView;
import com.ixmevel.callevel.ui.PrimaryButton;
import com.ixmevel.callevel.ui.databinding.ToolbarLayoutBinding;

public final class ActivityLiveTrackingPreferencesBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ActionCell cellEnable;

  @NonNull
  public final RecyclerView contactsListView;

  @NonNull
  public final PrimaryButton editContactsButton;

  @NonNull
  public final BaseTextView numberContactsTextView;

  /**
   * Receives every view bind found, but keeps only the root and the four views exposed as fields.
   */
  private ActivityLiveTrackingPreferencesBinding(@NonNull RelativeLayout rootView,
      @NonNull ActionCell cellEnable, @NonNull RecyclerView contactsListView,
      @NonNull BaseTextView descriptionTextView, @NonNull View dividerView,
      @NonNull PrimaryButton editContactsButton, @NonNull BaseTextView numberContactsTextView,
      @NonNull ToolbarLayoutBinding toolbar) {
    this.rootView = rootView;
    this.cellEnable = cellEnable;
    this.contactsListView = contactsListView;
    this.editContactsButton = editContactsButton;
    this.numberContactsTextView = numberContactsTextView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLiveTrackingPreferencesBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates a tree with no parent and no attachment, so the caller must attach getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLiveTrackingPreferencesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With a parent given and attach false, the inflater takes layout params from the parent but
    // leaves adding the view to the next step; parent must be non-null whenever attachToParent is
    // true.
    View root = inflater.inflate(R.layout.activity_live_tracking_preferences, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLiveTrackingPreferencesBinding bind(@NonNull View rootView) {
    int id;
    // Views are checked in the order listed; the first null lookup breaks out with id set to that
    // view, so only the first missing view is reported even if several are absent.
    missingId: {
      id = R.id.cellEnable;
      ActionCell cellEnable = ViewBindings.findChildViewById(rootView, id);
      if (cellEnable == null) {
        break missingId;
      }

      id = R.id.contacts_list_view;
      RecyclerView contactsListView = ViewBindings.findChildViewById(rootView, id);
      if (contactsListView == null) {
        break missingId;
      }

      id = R.id.description_text_view;
      BaseTextView descriptionTextView = ViewBindings.findChildViewById(rootView, id);
      if (descriptionTextView == null) {
        break missingId;
      }

      id = R.id.divider_view;
      View dividerView = ViewBindings.findChildViewById(rootView, id);
      if (dividerView == null) {
        break missingId;
      }

      id = R.id.edit_contacts_button;
      PrimaryButton editContactsButton = ViewBindings.findChildViewById(rootView, id);
      if (editContactsButton == null) {
        break missingId;
      }

      id = R.id.number_contacts_text_view;
      BaseTextView numberContactsTextView = ViewBindings.findChildViewById(rootView, id);
      if (numberContactsTextView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // The toolbar is an included layout, so its own binding class resolves the views inside it.
      ToolbarLayoutBinding binding_toolbar = ToolbarLayoutBinding.bind(toolbar);

      // The cast assumes the root is a RelativeLayout; any other root type throws
      // ClassCastException here instead of the missing-view error.
      return new ActivityLiveTrackingPreferencesBinding((RelativeLayout) rootView, cellEnable,
          contactsListView, descriptionTextView, dividerView, editContactsButton,
          numberContactsTextView, binding_toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
