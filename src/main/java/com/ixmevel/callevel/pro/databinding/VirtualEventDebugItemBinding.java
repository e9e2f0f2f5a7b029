/*
 * Binds the virtual_event_debug_item layout to typed fields: two images, several text views and a
 * nested RecyclerView. inflate builds the layout, optionally attaches it to parent, and passes its
 * root to bind. bind looks up seven children by id in a fixed order, with a cast of the root
 * placed between the first and second lookups. The binding is built only when all are found;
 * otherwise the first missing id is reported in a NullPointerException.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.BaseTextView;

public final class VirtualEventDebugItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView deleteEventIcon;

  @NonNull
  public final ImageView eventLogo;

  @NonNull
  public final BaseTextView eventName;

  @NonNull
  public final BaseTextView eventStatus;

  @NonNull
  public final BaseTextView primaryColor;

  /**
   * Nested list inside the item; bind sets no adapter or layout manager, so these must come from
   * whoever uses the binding.
   */
  @NonNull
  public final RecyclerView racesList;

  @NonNull
  public final BaseTextView subEventName;

  private VirtualEventDebugItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView deleteEventIcon, @NonNull ConstraintLayout eventItemContent,
      @NonNull ImageView eventLogo, @NonNull BaseTextView eventName,
      @NonNull BaseTextView eventStatus, @NonNull BaseTextView primaryColor,
      @NonNull RecyclerView racesList, @NonNull BaseTextView subEventName) {
    this.rootView = rootView;
    this.deleteEventIcon = deleteEventIcon;
    this.eventLogo = eventLogo;
    this.eventName = eventName;
    this.eventStatus = eventStatus;
    this.primaryColor = primaryColor;
    this.racesList = racesList;
    this.subEventName = subEventName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VirtualEventDebugItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here, since attach is false; with attachToParent true,
    // parent must be non-null for addView below.
    View root = inflater.inflate(R.layout.virtual_event_debug_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VirtualEventDebugItemBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, reported below.
    int id;
    // id is reassigned before each lookup, so a break reports the first child missing in this
    // order; for example, with both event_name and races_list absent, the error names event_name.
    missingId: {
      id = R.id.delete_event_icon;
      ImageView deleteEventIcon = ViewBindings.findChildViewById(rootView, id);
      if (deleteEventIcon == null) {
        break missingId;
      }

      // The root cast comes after the first lookup, so if the root is not a ConstraintLayout and
      // delete_event_icon is also missing, the NullPointerException for the icon is thrown instead
      // of a ClassCastException.
      ConstraintLayout eventItemContent = (ConstraintLayout) rootView;

      id = R.id.event_logo;
      ImageView eventLogo = ViewBindings.findChildViewById(rootView, id);
      if (eventLogo == null) {
        break missingId;
      }

      id = R.id.event_name;
      BaseTextView eventName = ViewBindings.findChildViewById(rootView, id);
      if (eventName == null) {
        break missingId;
      }

      id = R.id.event_status;
      BaseTextView eventStatus = ViewBindings.findChildViewById(rootView, id);
      if (eventStatus == null) {
        break missingId;
      }

      id = R.id.primary_color;
      BaseTextView primaryColor = ViewBindings.findChildViewById(rootView, id);
      if (primaryColor == null) {
        break missingId;
      }

      id = R.id.races_list;
      RecyclerView racesList = ViewBindings.findChildViewById(rootView, id);
      if (racesList == null) {
        break missingId;
      }

      id = R.id.sub_event_name;
      BaseTextView subEventName = ViewBindings.findChildViewById(rootView, id);
      if (subEventName == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeeded; the root is cast again for the rootView
      // field.
      return new VirtualEventDebugItemBinding((ConstraintLayout) rootView, deleteEventIcon,
          eventItemContent, eventLogo, eventName, eventStatus, primaryColor, racesList,
          subEventName);
    }
    // Names the child that was not found, using the id left by the last lookup attempted.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
