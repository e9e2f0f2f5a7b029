/*
 * Builds a scrollable trip summary screen for the trip held in currentTrip. onCreate inflates the
 * layout chosen by the subclass and finds the scroll view, cell container, header and GPS button.
 * After the subclass assigns currentTrip, prepDisplayForCurrentTrip fills the action bar title and
 * the header. setupCellList then appends the cells in a fixed order: splits, charts, a "more info"
 * header, feels, notes and tags, each followed by a divider. Later calls refresh the screen as
 * data arrives: setupChartsCell(true) can insert or update the charts cell above the header,
 * updateNotesCellWithStatusUpdates adds photos and stores new status updates, and
 * updateTagsCellWithTaggedUserList sets the tag count.
 */
package com.ixmevel.callevel.trips.tripSummary;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.res.ResourcesCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixmevel.callevel.R;
import com.ixmevel.callevel.base.BaseFragmentActivity;
import com.ixmevel.callevel.component.LockableScrollView;
import com.ixmevel.callevel.component.SingleLineCell;
import com.ixmevel.callevel.component.TwoLineCell;
import com.ixmevel.callevel.database.managers.StatusUpdateManager;
import com.ixmevel.callevel.friends.Friend;
import com.ixmevel.callevel.trips.model.ActivityType;
import com.ixmevel.callevel.trips.model.FeedbackChoice;
import com.ixmevel.callevel.trips.model.SecondaryFeedbackChoice;
import com.ixmevel.callevel.trips.model.StatusUpdate;
import com.ixmevel.callevel.model.Trip;
import com.ixmevel.callevel.trips.NotesCell;
import com.ixmevel.callevel.trips.TagsCell;
import com.ixmevel.callevel.trips.TrackingMode;
import com.ixmevel.callevel.util.DateTimeUtils;
import com.ixmevel.callevel.util.DisplayUtil;
import com.ixmevel.callevel.util.RKDisplayUtils;

import java.util.List;

/**
 * The charts, splits and tags cells register the activity itself as their click listener, but no
 * onClick is defined in this class, so a concrete subclass must supply it.
 */
public abstract class BaseTripSummaryActivity extends BaseFragmentActivity implements TripSummaryMapFragment.TripSummaryMapFragmentListener, View.OnClickListener {

    protected LockableScrollView tripSummaryScrollView;
    protected LinearLayout cellLayout;
    protected Button updateGpsButton;
    protected TwoLineCell headerView;
    protected TagsCell tagsCell;
    protected NotesCell notesCell;
    /**
     * Created only for non-manual, GPS-tracked, distance-based trips; for any other trip it stays
     * null.
     */
    protected SingleLineCell splitsCell;
    /**
     * Created once by setupChartsCell and reused, so later calls only refresh its second line
     * instead of building a new view.
     */
    protected TwoLineCell chartsCell;
    protected View feelsCell;
    protected View weatherCell;
    /**
     * Null until a subclass assigns it; setupCellList and prepDisplayForCurrentTrip do nothing
     * while it is null, but the private setup helpers dereference it without checking.
     */
    protected Trip currentTrip;
    /**
     * Set by setupCellList; setupChartsCell(true) uses its position in cellLayout as the insertion
     * point for a late charts cell.
     */
    protected View moreInfoHeader;

    /**
     * Uses the trip's nickname when it is non-empty, otherwise the generic summary title string.
     */
    private void setTitle() {
        if (!TextUtils.isEmpty(currentTrip.getNickname())) {
            getSupportActionBar().setTitle(currentTrip.getNickname());
        } else {
            getSupportActionBar().setTitle(R.string.trip_summary_title);
        }
    }

    /**
     * Both indexes go straight to addView, where -1 means append. To insert above the header at
     * index i, pass i and i+1: the chart takes i and pushes the header to i+1, and the divider
     * then lands at i+1, between chart and header. With -1 and -1 the chart and divider are
     * appended in that order.
     */
    private void addChartsCellView(int indexForCell, int indexForDivider) {
        int chartsCellHeight = getResources().getDimensionPixelSize(R.dimen.singleLineCellHeight);
        int horizontalDividerHeight = getResources().getDimensionPixelSize(R.dimen.trip_horizontal_divider_height);

        LinearLayout.LayoutParams chartsCellParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, chartsCellHeight);
        LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, horizontalDividerHeight);

        cellLayout.addView(chartsCell, indexForCell, chartsCellParams);
        cellLayout.addView(DisplayUtil.createTripHorizontalDivider(this, dividerParams), indexForDivider);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout returned by the subclass must contain all four ids below; if one is missing,
        // findViewById returns null and that field stays null.
        setContentView(getLayoutResId());
        tripSummaryScrollView = ((LockableScrollView) findViewById(R.id.trip_summary_scroll_view));
        cellLayout = (LinearLayout) this.findViewById(R.id.trip_summary_view);
        headerView = (TwoLineCell) findViewById(R.id.trip_summary_header);
        updateGpsButton = (Button) findViewById(R.id.detail_update_gps_button);
    }

    /**
     * Adds the splits, charts, feels, notes and tags cells with their dividers for the current trip.
     */
    protected void setupCellList() {
        if (null != currentTrip) {
            int cellHeight = getResources().getDimensionPixelSize(R.dimen.singleLineCellHeight);
            int horizontalDividerHeight = getResources().getDimensionPixelSize(R.dimen.trip_horizontal_divider_height);

            LinearLayout.LayoutParams wrapContentParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            LinearLayout.LayoutParams cellParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, cellHeight);
            LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, horizontalDividerHeight);

            // setupSplitsCell builds the cell under the same condition tested below, so the
            // repeated test keeps a null splitsCell out of the layout.
            setupSplitsCell();
            if (!currentTrip.isManual() && currentTrip.getTrackingMode() == TrackingMode.GPS_TRACKING_MODE
                    && currentTrip.getActivityType().getIsDistanceBased()) {
                cellLayout.addView(splitsCell, cellParams);
                cellLayout.addView(DisplayUtil.createTripHorizontalDivider(this, dividerParams));
            }

            // Passing false builds or refreshes the cell without inserting it; the append below
            // places it directly after splits, in list order.
            setupChartsCell(false);
            if (showChartsCell()) {
                addChartsCellView(-1, -1);
            }

            // Inflated without attaching so it can be appended here, after charts and before
            // feels; setupChartsCell(true) later looks up this position.
            moreInfoHeader = LayoutInflater.from(this).inflate(2130903586, cellLayout, false);
            cellLayout.addView(moreInfoHeader);

            // A feels cell appears only when a feedback choice is set and is not NONE. It uses the
            // two-line variant when secondary choices exist and none of them is NONE, and the
            // single-line variant otherwise.
            if (currentTrip.getFeedbackChoice() != null && !currentTrip.getFeedbackChoice().equals(FeedbackChoice.NONE)) {
                if (currentTrip.getSecondaryFeedbackChoices() != null
                        && currentTrip.getSecondaryFeedbackChoices().size() > 0
                        && !currentTrip.getSecondaryFeedbackChoices().contains(SecondaryFeedbackChoice.NONE)) {
                    feelsCell = setupFeelsWithSubfeelsCell();
                } else {
                    feelsCell = setupFeelsCell();
                }
                cellLayout.addView(feelsCell, wrapContentParams);
                cellLayout.addView(DisplayUtil.createTripHorizontalDivider(this, dividerParams));
            }

            // The notes and tags cells, each with its divider, are always added at the end of the
            // list.
            setupNotesCell();
            cellLayout.addView(notesCell, wrapContentParams);
            cellLayout.addView(DisplayUtil.createTripHorizontalDivider(this, dividerParams));

            setupTagsCell();
            cellLayout.addView(tagsCell, cellParams);
            cellLayout.addView(DisplayUtil.createTripHorizontalDivider(this, dividerParams));
        }
    }

    /**
     * Returns the text of the last description tag, or null when the trip is null or has no tags.
     * Each tag's getText is a string resource id that is resolved here.
     */
    private String getDescriptionTagString() {
        String descriptionTagString = null;
        if (null != currentTrip && currentTrip.getDescriptionTags().size() != 0) {
            int lastIndex = (currentTrip.getDescriptionTags().size()) - 1;
            descriptionTagString = getString(currentTrip.getDescriptionTags().get(lastIndex).getText());
        }
        return descriptionTagString;
    }

    protected void prepDisplayForCurrentTrip() {
        if (null != currentTrip) {
            setTitle();
            String tripDateLabel = DateTimeUtils.formatDateLongWithTime(currentTrip.getDisplayStartTime(), BaseTripSummaryActivity.this);

            headerView.getLeftIcon().setImageResource(currentTrip.getActivityType().getSmallIconResId());

            // Falls back to a day-and-time display string when the trip has no nickname.
            String tripName = currentTrip.getNickname();
            if (TextUtils.isEmpty(currentTrip.getNickname())) {
                tripName = RKDisplayUtils.tripTimeDayDisplayString(currentTrip, BaseTripSummaryActivity.this);
            }

            headerView.getFirstLineTextView().setText(tripName);
            // Long names wrap to at most two lines and are then cut with an ellipsis at the end.
            headerView.getFirstLineTextView().setMaxLines(2);
            headerView.getFirstLineTextView().setEllipsize(TextUtils.TruncateAt.END);
            headerView.getSecondLineTextView().setText(tripDateLabel);

            // Only runs show a description-tag badge; for other activity types the right-hand text
            // is left as the layout set it.
            if (currentTrip.getActivityType().equals(ActivityType.RUN)) {
                final TextView rightText = headerView.getRightText();

                if (currentTrip.getDescriptionTags().size() > 0) {
                    rightText.setVisibility(View.VISIBLE);
                    rightText.setText(getDescriptionTagString());
                    rightText.setBackgroundResource(2130838453);
                    rightText.setAllCaps(true);
                    // The setTextAppearance(int) overload exists only from API 23; older devices
                    // need the overload that also takes a Context.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        rightText.setTextAppearance(R.style.trip_tags_text);
                    } else {
                        rightText.setTextAppearance(BaseTripSummaryActivity.this,
                                R.style.trip_tags_text);
                    }
                } else if (currentTrip.getDescriptionTags().size() == 0) {
                    rightText.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    /**
     * Same condition as the splits cell without the distance-based check, so a GPS non-distance
     * trip still gets pace and elevation charts.
     */
    private boolean hasPaceAndElevationChart() {
        return !currentTrip.isManual() && currentTrip.getTrackingMode() == TrackingMode.GPS_TRACKING_MODE;
    }

    private boolean hasCadenceChart() {
        return currentTrip.getActivityType().hasStrides() && currentTrip.hasStepsData();
    }

    /**
     * Expects getHeartRateData to return a list, possibly empty, never null.
     */
    private boolean hasHeartRateChart() {
        return !currentTrip.getHeartRateData().isEmpty();
    }

    private boolean showChartsCell() {
        return hasPaceAndElevationChart() || hasCadenceChart() || hasHeartRateChart();
    }

    /**
     * Does nothing when the trip has no chart data, leaving any existing cell untouched. Example:
     * a GPS trip with steps on a stride-based activity and no heart rate gets the pace_elevation
     * string, ", ", then the cadence string on its second line.
     */
    protected void setupChartsCell(boolean atMoreInfo) {
        if (showChartsCell()) {
            // Captured before the cell is created so the later branch knows whether this call
            // built the cell.
            boolean chartCellExists = chartsCell != null;
            if (!chartCellExists) {
                int horizontalPadding = getResources().getDimensionPixelSize(R.dimen.trip_cell_horizontal_padding);
                int verticalPadding = getResources().getDimensionPixelSize(R.dimen.trip_cell_vertical_padding);
                chartsCell = new TwoLineCell(this);
                chartsCell.setPadding(horizontalPadding,
                        verticalPadding,
                        horizontalPadding,
                        verticalPadding);
                chartsCell.setOnClickListener(this);
                chartsCell.getFirstLineTextView().setText(R.string.charts_cell_title);
            }

            // The separator is added only when earlier text exists, so there is never a leading
            // comma.
            String secondLine = "";
            if (hasPaceAndElevationChart()) {
                secondLine += getResources().getString(R.string.pace_elevation);
            }
            if (hasCadenceChart()) {
                secondLine += (secondLine.isEmpty() ? "" : ", ") + getResources().getString(R.string.cadence);
            }
            if (hasHeartRateChart()) {
                secondLine += (secondLine.isEmpty() ? "" : ", ") + getResources().getString(R.string.heart_rate);
            }

            chartsCell.getSecondLineTextView().setText(secondLine);

            // Icon, background and insertion happen only on first creation; repeat calls only
            // refresh the second line.
            if (!chartCellExists) {
                chartsCell.getLeftIcon().setImageResource(R.drawable.feed_icon_chart_sm);
                chartsCell.getLeftIcon().setScaleType(ImageView.ScaleType.CENTER);
                chartsCell.setBackgroundResource(R.drawable.detail_text_button);

                // Needs moreInfoHeader to already be in cellLayout, meaning setupCellList has run,
                // so the chart and its divider land directly above it.
                if (atMoreInfo) {
                    int indexForChartCell = cellLayout.indexOfChild(moreInfoHeader);
                    addChartsCellView(indexForChartCell, indexForChartCell + 1);
                }
            }
        }
    }

    /**
     * Leaves splitsCell unchanged when the trip does not qualify; the caller checks the same
     * condition before adding it.
     */
    private void setupSplitsCell() {
        if (!currentTrip.isManual() && currentTrip.getTrackingMode() == TrackingMode.GPS_TRACKING_MODE
                && currentTrip.getActivityType().getIsDistanceBased()) {
            int horizontalPadding = getResources().getDimensionPixelSize(R.dimen.trip_cell_horizontal_padding);
            int verticalPadding = getResources().getDimensionPixelSize(R.dimen.trip_cell_vertical_padding);
            splitsCell = SingleLineCell.getInstanceWithLeftIcon(this);
            splitsCell.setPadding(horizontalPadding,
                    verticalPadding,
                    horizontalPadding,
                    verticalPadding);

            splitsCell.setOnClickListener(this);
            splitsCell.setLeftText(getString(2131298362));
            splitsCell.setLeftIcon(2130838266);
            splitsCell.setLeftIconScaleType(ImageView.ScaleType.CENTER);
            splitsCell.setBackgroundResource(R.drawable.detail_text_button);
        }
    }

    private void setupTagsCell() {
        int horizontalPadding = getResources().getDimensionPixelSize(R.dimen.trip_cell_horizontal_padding);
        int verticalPadding = getResources().getDimensionPixelSize(R.dimen.trip_cell_vertical_padding);
        tagsCell = new TagsCell(this);
        tagsCell.setPadding(horizontalPadding,
                verticalPadding,
                horizontalPadding,
                verticalPadding);

        // The tag count is filled in later by updateTagsCellWithTaggedUserList; here only the
        // title for the activity type and the click handling are set.
        tagsCell.setOnClickListener(this);
        tagsCell.setTagsTitleTextForActivityType(currentTrip.getActivityType());
        tagsCell.setBackgroundResource(R.drawable.detail_text_button);
    }

    private void setupNotesCell() {
        notesCell = new NotesCell(this);

        // A null or empty note shows the add-notes prompt resource instead of the trip's text.
        if (null == currentTrip.getNotes() || TextUtils.isEmpty(currentTrip.getNotes())) {
            notesCell.setNotesText(R.string.add_trip_notes);
        } else {
            notesCell.setNotesText(currentTrip.getNotes());
        }
    }

    /**
     * Requires a non-null feedback choice, which setupCellList checks. The icon and label both
     * come from that choice's display resources.
     */
    protected View setupFeelsCell() {
        int horizontalPadding = getResources().getDimensionPixelSize(R.dimen.trip_cell_horizontal_padding);
        int verticalPadding = getResources().getDimensionPixelSize(R.dimen.trip_cell_vertical_padding);
        SingleLineCell feelsCell = SingleLineCell.getInstanceWithLeftIcon(this);
        feelsCell.setLeftIcon(currentTrip.getFeedbackChoice().getDisplayDrawableRes());
        feelsCell.setLeftText(currentTrip.getFeedbackChoice().getDisplayStringRes());

        feelsCell.setPadding(horizontalPadding,
                verticalPadding,
                horizontalPadding,
                verticalPadding);

        return feelsCell;
    }

    /**
     * Requires at least one secondary choice, because get(0) is read unconditionally;
     * setupCellList only calls this when the list is non-empty. The choices [A, B, C] become the
     * second line "A, B, C".
     */
    protected View setupFeelsWithSubfeelsCell() {
        int horizontalPadding = getResources().getDimensionPixelSize(R.dimen.trip_cell_horizontal_padding);
        int verticalPadding = getResources().getDimensionPixelSize(R.dimen.trip_cell_vertical_padding);
        TwoLineCell feelsCell = new TwoLineCell(this);
        feelsCell.getLeftIcon().setImageDrawable(
                ResourcesCompat.getDrawable(getResources(), currentTrip.getFeedbackChoice().getDisplayDrawableRes(), getTheme()));
        feelsCell.getFirstLineTextView().setText(currentTrip.getFeedbackChoice().getDisplayStringRes());

        List<SecondaryFeedbackChoice> secondaryFeedbackChoices = currentTrip.getSecondaryFeedbackChoices();
        StringBuilder secondaryFeedbackText = new StringBuilder(getString(secondaryFeedbackChoices.get(0).getNameRes()));
        if (secondaryFeedbackChoices.size() > 1) {
            for (int i = 1; i < currentTrip.getSecondaryFeedbackChoices().size(); i++) {
                secondaryFeedbackText.append(", ").append(getString(secondaryFeedbackChoices.get(i).getNameRes()));
            }
        }
        feelsCell.getSecondLineTextView().setText(secondaryFeedbackText.toString());

        feelsCell.setPadding(horizontalPadding,
                verticalPadding,
                horizontalPadding,
                verticalPadding);

        return feelsCell;
    }

    /**
     * A null or empty list leaves both the notes cell and the local store unchanged. The notes
     * cell receives the whole list, but only some entries are written to the database.
     */
    protected void updateNotesCellWithStatusUpdates(List<StatusUpdate> statusUpdateList) {
        if (statusUpdateList != null && !statusUpdateList.isEmpty()) {
            notesCell.setPhotos(statusUpdateList);

            StatusUpdateManager statusUpdateManager = StatusUpdateManager.getInstance(this);

            for (StatusUpdate statusUpdate : statusUpdateList) {

                //only insert the status update into the local database if we don't already have it
                String savedPhotoUrl = statusUpdate.getPhotoUrl();
                // Updates without a photo URL are skipped as well, since the local lookup is keyed
                // by that URL.
                if (savedPhotoUrl == null || !statusUpdateManager.getStatusUpdateByPhotoUrl(savedPhotoUrl).isEmpty()) {
                    continue;
                }

                // Each new update is linked to the current trip by uuid and id and marked as sent
                // before it is inserted.
                statusUpdate.setTripUuid(currentTrip.getUuid());
                statusUpdate.setTripId(currentTrip.getTripId());
                statusUpdate.setSent(true);
                statusUpdateManager.insertStatusUpdate(statusUpdate);
            }
        }
    }

    /**
     * Shows only the number of tagged users, so three friends display "3". The list must not be
     * null, and tagsCell must already exist from setupCellList.
     */
    protected void updateTagsCellWithTaggedUserList(List<Friend> taggedUserList) {
        tagsCell.setTagsCountText(Integer.toString(taggedUserList.size()));
    }

    /**
     * Must name a layout containing the view ids looked up in onCreate.
     */
    protected abstract int getLayoutResId();
}
