/*
 * Binds the personal records screen, whose root is a NestedScrollView, to its eight child slots: a
 * ComposeView section, two headers, three RecyclerViews, a LinearLayout and an included loading
 * animation. inflate builds the tree from the layout and hands it to bind. bind finds each child
 * by id in a fixed order and throws on the first one that is absent. The loading animation is the
 * only slot held as a nested LoadingAnimationBinding rather than as a raw view. The private
 * constructor sets every field once, and none is reassigned.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.compose.ui.platform.ComposeView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.pro.databinding.LoadingAnimationBinding;

public final class PersonalRecordsListViewBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final ComposeView challengeSection;

  @NonNull
  public final TextView gettingStartedHeader;

  @NonNull
  public final RecyclerView gettingStartedRecords;

  /**
   * Holds the binding for the included layout, not the included root view that bind found by id.
   */
  @NonNull
  public final LoadingAnimationBinding loadingAnimation;

  @NonNull
  public final LinearLayout mfsOverview;

  @NonNull
  public final RecyclerView otherRecordsRecyclerView;

  @NonNull
  public final TextView personalRunningRecordsHeader;

  @NonNull
  public final RecyclerView personalRunningRecordsRecyclerView;

  private PersonalRecordsListViewBinding(@NonNull NestedScrollView rootView,
      @NonNull ComposeView challengeSection, @NonNull TextView gettingStartedHeader,
      @NonNull RecyclerView gettingStartedRecords, @NonNull LoadingAnimationBinding loadingAnimation,
      @NonNull LinearLayout mfsOverview, @NonNull RecyclerView otherRecordsRecyclerView,
      @NonNull TextView personalRunningRecordsHeader,
      @NonNull RecyclerView personalRunningRecordsRecyclerView) {
    this.rootView = rootView;
    this.challengeSection = challengeSection;
    this.gettingStartedHeader = gettingStartedHeader;
    this.gettingStartedRecords = gettingStartedRecords;
    this.loadingAnimation = loadingAnimation;
    this.mfsOverview = mfsOverview;
    this.otherRecordsRecyclerView = otherRecordsRecyclerView;
    this.personalRunningRecordsHeader = personalRunningRecordsHeader;
    this.personalRunningRecordsRecyclerView = personalRunningRecordsRecyclerView;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static PersonalRecordsListViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PersonalRecordsListViewBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Always inflated unattached; parent only shapes layout params, and addView does the
    // attaching, which needs a non-null parent.
    View root = inflater.inflate(R.layout.personal_records_list_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root must be a NestedScrollView, or the final cast throws; any absent child id throws a
   * NullPointerException carrying the resource name.
   */
  @NonNull
  public static PersonalRecordsListViewBinding bind(@NonNull View rootView) {
    // Each missing child view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.challenge_section;
      // Each lookup searches the views beneath rootView rather than rootView itself and yields
      // null when nothing carries the id.
      ComposeView challengeSection = ViewBindings.findChildViewById(rootView, id);
      if (challengeSection == null) {
        break missingId;
      }

      id = R.id.getting_started_header;
      TextView gettingStartedHeader = ViewBindings.findChildViewById(rootView, id);
      if (gettingStartedHeader == null) {
        break missingId;
      }

      id = R.id.getting_started_records;
      RecyclerView gettingStartedRecords = ViewBindings.findChildViewById(rootView, id);
      if (gettingStartedRecords == null) {
        break missingId;
      }

      id = R.id.loadingAnimation;
      View loadingAnimation = ViewBindings.findChildViewById(rootView, id);
      if (loadingAnimation == null) {
        break missingId;
      }
      // The included layout's root is found by id like the other children and is then handed to
      // its own binding's bind, so that binding is built before mfs_overview is looked up.
      LoadingAnimationBinding binding_loadingAnimation = LoadingAnimationBinding.bind(loadingAnimation);

      id = R.id.mfs_overview;
      LinearLayout mfsOverview = ViewBindings.findChildViewById(rootView, id);
      if (mfsOverview == null) {
        break missingId;
      }

      id = R.id.other_records_recycler_view;
      RecyclerView otherRecordsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (otherRecordsRecyclerView == null) {
        break missingId;
      }

      id = R.id.personal_running_records_header;
      TextView personalRunningRecordsHeader = ViewBindings.findChildViewById(rootView, id);
      if (personalRunningRecordsHeader == null) {
        break missingId;
      }

      id = R.id.personal_running_records_recycler_view;
      RecyclerView personalRunningRecordsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (personalRunningRecordsRecyclerView == null) {
        break missingId;
      }

      return new PersonalRecordsListViewBinding((NestedScrollView) rootView, challengeSection,
          gettingStartedHeader, gettingStartedRecords, binding_loadingAnimation, mfsOverview,
          otherRecordsRecyclerView, personalRunningRecordsHeader,
          personalRunningRecordsRecyclerView);
    }
    // id still holds the value assigned just before the failing break, so the message names the
    // first absent child in lookup order, in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
