/*
 * Binds the personal-record section layout, which has a header cell and two action cells under a
 * LinearLayout root. inflate produces the root and passes it to bind, which requires all three
 * children by id and throws naming the first absent one. Both action cells are always bound, so a
 * caller can switch between them without null checks.
 */
package com.ixmevel.callevel.friends.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.friends.R;
import com.ixmevel.callevel.ui.ActionCell;
import com.ixmevel.callevel.ui.HeaderCell;

public final class FriendProfilePersonalRecordBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final HeaderCell mePersonalRecordHeader;

  @NonNull
  public final ActionCell noData;

  @NonNull
  public final ActionCell personalRecord;

  private FriendProfilePersonalRecordBinding(@NonNull LinearLayout rootView,
      @NonNull HeaderCell mePersonalRecordHeader, @NonNull ActionCell noData,
      @NonNull ActionCell personalRecord) {
    this.rootView = rootView;
    this.mePersonalRecordHeader = mePersonalRecordHeader;
    this.noData = noData;
    this.personalRecord = personalRecord;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FriendProfilePersonalRecordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FriendProfilePersonalRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached and adds to parent afterward, so the returned root is the layout's
    // LinearLayout, not the parent; attachToParent with a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.friend_profile_personal_record, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FriendProfilePersonalRecordBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // Order matters only for the error: a layout missing both noData and personalRecord reports
      // noData.
      id = R.id.me_personal_record_header;
      HeaderCell mePersonalRecordHeader = ViewBindings.findChildViewById(rootView, id);
      if (mePersonalRecordHeader == null) {
        break missingId;
      }

      id = R.id.noData;
      ActionCell noData = ViewBindings.findChildViewById(rootView, id);
      if (noData == null) {
        break missingId;
      }

      id = R.id.personalRecord;
      ActionCell personalRecord = ViewBindings.findChildViewById(rootView, id);
      if (personalRecord == null) {
        break missingId;
      }

      // A root that is not a LinearLayout fails here with ClassCastException rather than the
      // missing-view message.
      return new FriendProfilePersonalRecordBinding((LinearLayout) rootView,
          mePersonalRecordHeader, noData, personalRecord);
    }
    // id still holds the failed lookup's id; getResourceName yields the package:id/name string
    // used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
