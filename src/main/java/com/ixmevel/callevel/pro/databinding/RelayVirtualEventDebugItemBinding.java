/*
 * Binds the relay_virtual_event_debug_item layout to typed fields: text views, two images and a
 * nested RecyclerView. inflate builds the layout, optionally attaches it to parent, then passes
 * its root to bind, which looks up twelve children by id in a fixed order. The binding is built
 * only when every lookup succeeds. The first missing id ends the search and is reported by
 * resource name in a NullPointerException.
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

public final class RelayVirtualEventDebugItemBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts the passed view to ConstraintLayout, so the layout's top view
   * must be one or the cast throws ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView deleteEventIcon;

  @NonNull
  public final ImageView eventLogo;

  @NonNull
  public final BaseTextView eventName;

  @NonNull
  public final BaseTextView eventSegmentId;

  @NonNull
  public final BaseTextView eventStatus;

  @NonNull
  public final BaseTextView primaryColor;

  @NonNull
  public final BaseTextView raceDistance;

  @NonNull
  public final BaseTextView raceName;

  /**
   * bind only finds this list and sets no adapter or layout manager on it, so whoever uses the
   * binding has to set them before it can show rows.
   */
  @NonNull
  public final RecyclerView segmentsList;

  @NonNull
  public final BaseTextView subEventName;

  @NonNull
  public final BaseTextView teamName;

  private RelayVirtualEventDebugItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView deleteEventIcon, @NonNull ImageView eventLogo,
      @NonNull BaseTextView eventName, @NonNull BaseTextView eventSegmentId,
      @NonNull BaseTextView eventStatus, @NonNull BaseTextView primaryColor,
      @NonNull BaseTextView raceDateRange, @NonNull BaseTextView raceDistance,
      @NonNull BaseTextView raceName, @NonNull RecyclerView segmentsList,
      @NonNull BaseTextView subEventName, @NonNull BaseTextView teamName) {
    this.rootView = rootView;
    this.deleteEventIcon = deleteEventIcon;
    this.eventLogo = eventLogo;
    this.eventName = eventName;
    this.eventSegmentId = eventSegmentId;
    this.eventStatus = eventStatus;
    this.primaryColor = primaryColor;
    this.raceDistance = raceDistance;
    this.raceName = raceName;
    this.segmentsList = segmentsList;
    this.subEventName = subEventName;
    this.teamName = teamName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RelayVirtualEventDebugItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the inflater can build matching layout params for root, while
    // attach stays false; attaching happens below, and with attachToParent true a null parent
    // makes addView throw.
    View root = inflater.inflate(R.layout.relay_virtual_event_debug_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RelayVirtualEventDebugItemBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, reported below.
    int id;
    // Lookups run in the order below and id is updated before each one, so only the first absent
    // child is reported. For example, if both race_name and team_name are missing, the loop breaks
    // at race_name, because it is checked first.
    missingId: {
      id = R.id.delete_event_icon;
      ImageView deleteEventIcon = ViewBindings.findChildViewById(rootView, id);
      if (deleteEventIcon == null) {
        break missingId;
      }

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

      id = R.id.event_segment_id;
      BaseTextView eventSegmentId = ViewBindings.findChildViewById(rootView, id);
      if (eventSegmentId == null) {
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

      id = R.id.race_date_range;
      BaseTextView raceDateRange = ViewBindings.findChildViewById(rootView, id);
      if (raceDateRange == null) {
        break missingId;
      }

      id = R.id.race_distance;
      BaseTextView raceDistance = ViewBindings.findChildViewById(rootView, id);
      if (raceDistance == null) {
        break missingId;
      }

      id = R.id.race_name;
      BaseTextView raceName = ViewBindings.findChildViewById(rootView, id);
      if (raceName == null) {
        break missingId;
      }

      id = R.id.segments_list;
      RecyclerView segmentsList = ViewBindings.findChildViewById(rootView, id);
      if (segmentsList == null) {
        break missingId;
      }

      id = R.id.sub_event_name;
      BaseTextView subEventName = ViewBindings.findChildViewById(rootView, id);
      if (subEventName == null) {
        break missingId;
      }

      id = R.id.team_name;
      BaseTextView teamName = ViewBindings.findChildViewById(rootView, id);
      if (teamName == null) {
        break missingId;
      }

      // Reached only when all twelve lookups returned views; the cast assumes the layout's top
      // view is a ConstraintLayout.
      return new RelayVirtualEventDebugItemBinding((ConstraintLayout) rootView, deleteEventIcon,
          eventLogo, eventName, eventSegmentId, eventStatus, primaryColor, raceDateRange,
          raceDistance, raceName, segmentsList, subEventName, teamName);
    }
    // Converts the id left by the failed lookup into a readable name for the message; an id
    // unknown to these resources would make getResourceName throw Resources.NotFoundException
    // instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
