package com.ixmevel.callevel.trips;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixmevel.callevel.R;
import com.ixmevel.callevel.component.TwoLineCell;
import com.ixmevel.callevel.friends.Friend;
import com.ixmevel.callevel.friends.data.model.CalleVelFriend;
import com.ixmevel.callevel.model.PointStatus;
import com.ixmevel.callevel.trips.model.StatusUpdate;
import com.ixmevel.callevel.trips.model.TripPoint;
import com.ixmevel.callevel.profile.friend.FriendProfileActivity;
import com.ixmevel.callevel.util.DisplayUtil;
import com.ixmevel.callevel.logging.log.LogUtil;
import com.ixmevel.callevel.util.RKDisplayUtils;
import com.ixmevel.callevel.web.cache.ImageCache;

import java.util.ArrayList;
import java.util.List;

/**
 * FriendTripSummary class handles fetching and rendering the activity view
 * where we are viewing a friend's activity.
 */
public class FriendTripSummaryActivity extends HistoricalTripSummary {
  private static final String TAG = FriendTripSummaryActivity.class.getSimpleName();

  private TwoLineCell friendDetailsCell;
  private CalleVelFriend owner;

  private Context mContext;

  private List<Friend> taggedUserList;

  private String getPostTimeString() {
    if (currentTrip != null) {
      return RKDisplayUtils.prettyDate(currentTrip.getWebSyncTime());
    }
    return "";
  }

  private String getTitleString(Context applicationContext) {
    if (currentTrip != null) {
      /* For the 2nd line in the title cell, we want to display the first user friendly location point we encounter.
       * To do this do the following:
       * 1. Get last point in array.
       * 2. Get point actual accuracy (based off our rules)
       * 3. Is Point Accuracy <1000? No -> Back up one position in array go back up to #1. Yes -> Use this point!
       * 4. Does loop traverse the array with no accurate points? Yes! -> Use no point.
       */
      double accuracyStartingValue = 1000.0;
      double currentAccuracy;
      TripPoint firstUserFriendlyPoint = null;
      if (tripPoints.size() > 0) {
        // Walks backward from the last point and takes the first one whose accuracy is under 1000.
        // If none qualifies, the title is built with a null point.
        for (int i = tripPoints.size() - 1; i >= 0; i--) {
          currentAccuracy = tripPoints.get(i).getAccuracy();
          if (currentAccuracy < accuracyStartingValue) {
            firstUserFriendlyPoint = tripPoints.get(i);
            break;
          }
        }
      }
      return RKDisplayUtils.titleForActivityWithLocation(
        firstUserFriendlyPoint,
        owner.getName(),
        currentTrip.getActivityType(),
        currentTrip.getDistance(),
        currentTrip.getElapsedTimeInSeconds(),
        currentTrip.getTaggedFriendList(),
        applicationContext);
    }
    return "";
  }

  private void setProfilePicFromURLString(String url) {
    final ImageView imageView = this.friendDetailsCell.getLeftIcon();
    imageCache.get(imageView, url, new ImageCache.ImageCacheListener() {
      @Override
      public void onImageReady(Drawable drawable) {
        imageView.setBackground(drawable);
      }
    });
  }

  @Override
  protected void handleSummaryResponse() {
    if (getActivitySummary != null) {
      try {
        // Captured before pointStatus is overwritten below, so the check after
        // prepDisplayForCurrentTrip can tell whether onCreate already picked a layout.
        PointStatus previousPointStatus = pointStatus;

        currentTrip = getActivitySummary.getTrip();
        tripPoints = getActivitySummary.getTripPoints();
        likes = getActivitySummary.getLikes();
        comments = getActivitySummary.getComments();
        owner = getActivitySummary.getOwner();
        taggedUserList = getActivitySummary.getTags();

        if (tripPoints.size() > 0) {
          pointStatus = PointStatus.HAS_POINTS;
        }
        else {
          pointStatus = PointStatus.NO_POINTS;
        }

        // stopwatch trips never have points, so we wait for the trip to load to show the stopwatch view
        if (currentTrip.getTrackingMode() == TrackingMode.STOPWATCH_TRACKING_MODE) {
          pointStatus = PointStatus.NO_POINTS;
        }

        // construct the view
        setupCellList(getActivitySummary.getStatusUpdates(), taggedUserList);

        prepDisplayForCurrentTrip();

        // Only a status of UNKNOWN means onCreate showed the loader instead of a layout; if the
        // intent already supplied a status, the layout chosen there is left in place.
        if (previousPointStatus == PointStatus.UNKNOWN) {
          if (pointStatus == PointStatus.HAS_POINTS) {
            showMapLayout();
          } else if (pointStatus == PointStatus.NO_POINTS) {
            showNoMapLayout();
          }
        }

        loadLayoutsWithCurrentTrip();

        // Enable the action buttons
        setActionableBarState(true);

        // set an onClickListener for the user cell
        friendDetailsCell.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            Intent intent = new Intent(mContext, FriendProfileActivity.class);
            intent.putExtra("userId", owner.getRkId());
            startActivity(intent);
          }
        });

      } catch (Exception e) {
        LogUtil.e(TAG, "Failed to handle trip summary response.");
        LogUtil.w(TAG, "Current Trip is null: " + String.valueOf(getActivitySummary.getTrip() == null));
        LogUtil.w(TAG, "Point status is null: " + String.valueOf(getActivitySummary.getTripPoints() == null));
        if(getActivitySummary.getTripPoints() != null) {
          LogUtil.w(TAG, "Number of points: " + String.valueOf(getActivitySummary.getTripPoints().size()));
        }
        LogUtil.w(TAG, "Likes is null: " + String.valueOf(getActivitySummary.getLikes() == null));
        if(getActivitySummary.getLikes() != null) {
          LogUtil.w(TAG, "Number of likes: " + String.valueOf(getActivitySummary.getLikes().size()));
        }
        LogUtil.w(TAG, "Comments is null: " + String.valueOf(getActivitySummary.getComments() == null));
        if(getActivitySummary.getComments() != null) {
          LogUtil.w(TAG, "Number of comments: " + String.valueOf(getActivitySummary.getComments().size()));
        }
        LogUtil.w(TAG, "Owner is null: " + String.valueOf(getActivitySummary.getOwner() == null));
      }
    }
  }

  @Override
  public void onClick(View v) {
    super.onClick(v);
    // tagsCell is null when there are no tags, and then this never matches.
    if (v == this.tagsCell) {

      Intent tagsIntent = new Intent(this, TagsActivity.class);
      // Copied into an ArrayList because putParcelableArrayListExtra requires an ArrayList.
      tagsIntent.putParcelableArrayListExtra("tagsIntentKey", new ArrayList<Friend>(taggedUserList));
      startActivity(tagsIntent);
    }
  }

 @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Kept so the anonymous click listener can build an Intent, since "this" inside it refers to
    // the listener.
    mContext = this;
    Intent intent = getIntent();

    // Intent can be passed with either a trip UUID or a trip ID.
    String tripUUID = intent.getStringExtra("tripUUID");
    // tripID stays null when a UUID is given; if neither extra is present, it becomes -1.
    Long tripID = null;
    if (tripUUID == null) {
      tripID = intent.getLongExtra("externalTripID", -1L);
    }

    // Without this extra, pointStatus keeps the value it already had.
    if (intent.hasExtra("tripPointStatus")) {
      pointStatus = PointStatus.fromValue(
        intent.getIntExtra("tripPointStatus", PointStatus.UNKNOWN.getValue()));
    }

    if (pointStatus == PointStatus.UNKNOWN) {
      // if there's time to display the loading view before we check the point status, do it
      startLoader();
    } else if (pointStatus == PointStatus.HAS_POINTS) {
      showMapLayout();
    } else if (pointStatus == PointStatus.NO_POINTS){
      showNoMapLayout();
    }

    // actually fetch the activity
    startFetchingActivity(tripUUID, tripID, true, false);
  }

  /**
   * initializes the cells and their contents
   *
   * @param statusUpdateArray a list of status updates to show on the cells
   * @param tags the friends tagged in the activity
   */
  @Override
  public void setupCellList(List<StatusUpdate> statusUpdateArray, List<Friend> tags) {
    super.setupCellList(statusUpdateArray, tags);

    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
            getResources().getDimensionPixelSize(R.dimen.trip_view_cells_height));

    friendDetailsCell = new TwoLineCell(this);
    // Both views go in at index 0, so the divider added next pushes this cell to index 1 and ends
    // up above it.
    cellLayout.addView(friendDetailsCell, 0);
    cellLayout.addView(DisplayUtil.createTripHorizontalDivider(this, params), 0);

    // getTitleString and the avatar lookup below read owner, so this method must run after
    // handleSummaryResponse has assigned owner.
    friendDetailsCell.getFirstLineTextView().setText(getTitleString(this));
    friendDetailsCell.getSecondLineTextView().setText(getPostTimeString());

    // Placeholder image until the real avatar is loaded
    friendDetailsCell.getLeftIcon().setImageDrawable(getResources().getDrawable(R.drawable.man));

    // Hide the tag cell if we don't have any tags.
    if (tags.size() == 0) {
      // remember! we added 2 views, so we've to remove 2 views here
      int controlIndex = cellLayout.indexOfChild(tagsCell);
      // Removing twice at the same index drops tagsCell and then the view that shifts into its
      // slot. For example, with tagsCell at index 4, both calls remove index 4.
      cellLayout.removeViewAt(controlIndex);
      cellLayout.removeViewAt(controlIndex);

      // Nulled so onClick's comparison and the title setter below skip the removed cell.
      tagsCell = null;
    }

    if (tagsCell != null) {
      tagsCell.setTagsTitleText(getString(R.string.trip_view_tags_friend_tagged));
    }
    // set profile picture from remote server
    setProfilePicFromURLString(owner.getAvatarURI());

  }

}
