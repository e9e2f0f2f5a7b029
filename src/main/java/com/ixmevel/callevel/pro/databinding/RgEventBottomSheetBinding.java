/*
 * Binds the rg_event_bottom_sheet layout: a LinearLayout root with eight required children, namely
 * a TextView and a LinearLayout each for delete, edit and share, plus two plain divider Views.
 * Both inflate overloads end in bind, which resolves every ID in a fixed order before the private
 * constructor runs. If any lookup fails, bind throws a NullPointerException naming that resource,
 * and no binding exists.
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

public final class RgEventBottomSheetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The TextView and its LinearLayout are separate references under separate IDs, and the layout
   * must declare both.
   */
  @NonNull
  public final TextView deleteEventBs;

  @NonNull
  public final LinearLayout deleteEventLayout;

  /**
   * Plain View fields, so any view class under these IDs satisfies the lookup.
   */
  @NonNull
  public final View dividerEditEvent;

  @NonNull
  public final View dividerShareEvent;

  @NonNull
  public final TextView editEventBs;

  @NonNull
  public final LinearLayout editEventLayout;

  @NonNull
  public final TextView shareEventBs;

  @NonNull
  public final LinearLayout shareEventLayout;

  /**
   * Private; arguments come only from bind, after each has been checked for null.
   */
  private RgEventBottomSheetBinding(@NonNull LinearLayout rootView,
      @NonNull TextView deleteEventBs, @NonNull LinearLayout deleteEventLayout,
      @NonNull View dividerEditEvent, @NonNull View dividerShareEvent,
      @NonNull TextView editEventBs, @NonNull LinearLayout editEventLayout,
      @NonNull TextView shareEventBs, @NonNull LinearLayout shareEventLayout) {
    this.rootView = rootView;
    this.deleteEventBs = deleteEventBs;
    this.deleteEventLayout = deleteEventLayout;
    this.dividerEditEvent = dividerEditEvent;
    this.dividerShareEvent = dividerShareEvent;
    this.editEventBs = editEventBs;
    this.editEventLayout = editEventLayout;
    this.shareEventBs = shareEventBs;
    this.shareEventLayout = shareEventLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RgEventBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment; the caller sets layout params when adding the
    // view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RgEventBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attaches during inflation; the parent only supplies layout params, and attaching
    // happens below.
    View root = inflater.inflate(R.layout.rg_event_bottom_sheet, parent, false);
    if (attachToParent) {
      // A true flag requires a non-null parent, since addView is called on it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RgEventBottomSheetBinding bind(@NonNull View rootView) {
    // Always holds the ID currently being looked up, so after a break it names the missing view.
    int id;
    // One break from any check skips construction and reaches the throw below.
    missingId: {
      id = R.id.delete_event_bs;
      // Null means no view with this ID was found.
      TextView deleteEventBs = ViewBindings.findChildViewById(rootView, id);
      if (deleteEventBs == null) {
        break missingId;
      }

      id = R.id.delete_event_layout;
      LinearLayout deleteEventLayout = ViewBindings.findChildViewById(rootView, id);
      if (deleteEventLayout == null) {
        break missingId;
      }

      id = R.id.divider_edit_event;
      View dividerEditEvent = ViewBindings.findChildViewById(rootView, id);
      if (dividerEditEvent == null) {
        break missingId;
      }

      id = R.id.divider_share_event;
      View dividerShareEvent = ViewBindings.findChildViewById(rootView, id);
      if (dividerShareEvent == null) {
        break missingId;
      }

      id = R.id.edit_event_bs;
      TextView editEventBs = ViewBindings.findChildViewById(rootView, id);
      if (editEventBs == null) {
        break missingId;
      }

      id = R.id.edit_event_layout;
      LinearLayout editEventLayout = ViewBindings.findChildViewById(rootView, id);
      if (editEventLayout == null) {
        break missingId;
      }

      id = R.id.share_event_bs;
      TextView shareEventBs = ViewBindings.findChildViewById(rootView, id);
      if (shareEventBs == null) {
        break missingId;
      }

      id = R.id.share_event_layout;
      LinearLayout shareEventLayout = ViewBindings.findChildViewById(rootView, id);
      if (shareEventLayout == null) {
        break missingId;
      }

      // Runs only when all eight lookups succeed. The cast throws ClassCastException for a root
      // that is not a LinearLayout.
      return new RgEventBottomSheetBinding((LinearLayout) rootView, deleteEventBs,
          deleteEventLayout, dividerEditEvent, dividerShareEvent, editEventBs, editEventLayout,
          shareEventBs, shareEventLayout);
    }
    // If only edit_event_bs is missing, the four earlier lookups pass and the message names
    // edit_event_bs.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
