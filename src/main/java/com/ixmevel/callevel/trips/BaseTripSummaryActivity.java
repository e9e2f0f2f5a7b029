/*
 * Base screen for trip summaries, where a subclass supplies the layout and the activity binds the
 * scroll view, cell container and date header in onCreate. prepDisplayForCurrentTrip fills the
 * action-bar title and date header, and setupCellList appends the summary cells. Both read the
 * protected currentTrip, which is not set here, and do nothing while it is null. Clickable cells
 * use the activity itself as their listener, so taps on splits, charts and tags reach its onClick.
 */
package com.ixmevel.callevel.trips;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixmevel.callevel.base.BaseFragmentActivity;
import com.ixmevel.callevel.component.LockableScrollView;
import com.ixmevel.callevel.ui.header.OneLineCellHeaderLeftRightText;
import com.ixmevel.callevel.component.SingleLineCell;
import com.ixmevel.callevel.component.TwoLineCell;
import com.ixmevel.callevel.friends.Friend;
import com.ixmevel.callevel.trips.model.ActivityType;
import com.ixmevel.callevel.trips.model.StatusUpdate;
import com.ixmevel.callevel.model.Trip;
import com.ixmevel.callevel.util.DisplayUtil;
import com.ixmevel.callevel.util.RKDisplayUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/*
 ** Base Trip Summary Activity. Contains common UI and logical components that should be shown on all Trip Summary screens
 */
public abstract class BaseTripSummaryActivity extends BaseFragmentActivity implements View.OnClickListener, TripSummaryMapFragment.TripSummaryMapFragmentListener{

    protected LockableScrollView tripSummaryScrollView;
    protected LinearLayout cellLayout;
    protected OneLineCellHeaderLeftRightText dateHeader;
    protected NotesCell notesCell;
    protected SingleLineCell splitsCell;
    protected TwoLineCell chartsCell;
    protected TagsCell tagsCell;
    private View moreInfoHeader;

    protected View weatherCell;

    protected Trip currentTrip;

    /**
     * This layout resource is passed to setContentView in onCreate, so it must contain the scroll
     * view, cell container and date header ids looked up there.
     */
    protected abstract int getLayoutResId();

    private void setTitle() {
        // This is reached only from prepDisplayForCurrentTrip after its null check, so currentTrip
        // is non-null here.
        getSupportActionBar().setTitle(RKDisplayUtils.tripTimeDayDisplayString(currentTrip, this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must run before the findViewById calls below, which look inside this layout.
        setContentView(getLayoutResId());


        tripSummaryScrollView = (LockableScrollView) this.findViewById(R.id.trip_summary_scroll_view);
        cellLayout = (LinearLayout) this.findViewById(R.id.cell_layout);
        dateHeader = (OneLineCellHeaderLeftRightText) this.findViewById(R.id.date_header);

    }

    protected void prepDisplayForCurrentTrip() {
        if(currentTrip != null) {
            setTitle();

            Date tripStartTime = currentTrip.getDisplayStartTime();
            // "MMMM d, yyyy" gives the full month name, an unpadded day and a four-digit year, and
            // "h:mm a" gives a 12-hour time with an AM/PM marker; both use the default locale and
            // time zone.
            java.text.DateFormat customDateFormat = new SimpleDateFormat("MMMM d, yyyy");
            java.text.DateFormat customTimeFormat = new SimpleDateFormat("h:mm a");
            dateHeader.setLeftText( customDateFormat.format(tripStartTime));
            dateHeader.setRightText(customTimeFormat.format(tripStartTime));
        }
    }

    /**
     * Builds the notes, tags, optional splits and optional charts cells, then appends them to
     * cellLayout in a fixed order: splits, charts, the more-info header, notes, tags, with a
     * divider after each cell but not after the header. Each call appends another full set of
     * cells. friends must be non-null, because its size is read unconditionally.
     */
    public void setupCellList(List<StatusUpdate> statusUpdateImages, List<Friend> friends) {
        if (currentTrip != null) {
            LinearLayout.LayoutParams notesTagsParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            LinearLayout.LayoutParams standardCellParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.trip_summary_single_cell_height));
            LinearLayout.LayoutParams horizontalDividerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize((R.dimen.divider_height)));

            int tripCellPaddingX = this.getResources().getDimensionPixelSize(R.dimen.trip_cell_padding_x);
            int tripCellPaddingY = this.getResources().getDimensionPixelSize(R.dimen.trip_cell_padding_y);

            notesCell = new NotesCell(this);
            // A null or empty notes string falls back to the untitled-run text.
            if (currentTrip.getNotes() == null || TextUtils.isEmpty(currentTrip.getNotes())) {
                notesCell.setNotesText(R.string.trip_summary_untitled_run);
            } else {
                notesCell.setNotesText(currentTrip.getNotes());
            }
            // Images are set only when the list has entries; a null or empty list leaves the notes
            // cell without images.
            if(statusUpdateImages != null && !statusUpdateImages.isEmpty()) {
                notesCell.setImages(statusUpdateImages);
            }

            // Splits require a non-manual, GPS-tracked, distance-based trip. The same test at the
            // add step decides whether splitsCell is added, so the two tests must stay identical,
            // since splitsCell is built only here.
            if (!currentTrip.isManual() && (currentTrip.getTrackingMode() == TrackingMode.GPS_TRACKING_MODE) && currentTrip.getActivityType().getIsDistanceBased()) {
                splitsCell = SingleLineCell.getInstanceWithLeftIcon(this);
                splitsCell.setPadding(tripCellPaddingX, tripCellPaddingY, tripCellPaddingX, tripCellPaddingY);
                splitsCell.setOnClickListener(this);
                splitsCell.setLeftText(getString(R.string.trip_summary_splits));
                splitsCell.setLeftIcon(R.drawable.trip_detail_ic_splits);
                splitsCell.setLeftIconScaleType(ImageView.ScaleType.CENTER);
                splitsCell.setBackgroundResource(R.drawable.cell_background_drawable);
            }

            tagsCell = new TagsCell(this);
            tagsCell.setPadding(tripCellPaddingX, tripCellPaddingY, tripCellPaddingX, tripCellPaddingY);
            tagsCell.setOnClickListener(this);
            tagsCell.setTagsTitleText(getString(R.string.trip_summary_tagged_friends));
            tagsCell.setTagsCountText(Integer.toString(friends.size()));
            tagsCell.setBackgroundResource(R.drawable.cell_background_drawable);

            // Charts are skipped only when the trip is manual or not GPS-tracked and also has no
            // heart-rate samples; for example, a manual trip with heart-rate data still gets a
            // charts cell.
            if ((currentTrip.isManual() || (currentTrip.getTrackingMode() != TrackingMode.GPS_TRACKING_MODE)) && (currentTrip.getHeartRateData().size() == 0)) {
                // will only show with GPS data or HR data
            } else {
                chartsCell = new TwoLineCell(this);

                chartsCell.setPadding(tripCellPaddingX, tripCellPaddingY, tripCellPaddingX, tripCellPaddingY);
                chartsCell.setOnClickListener(this);
                chartsCell.getFirstLineTextView().setText(R.string.trip_summary_charts);
                // The subtitle lists what the charts cover: heart rate is named only when samples
                // exist, and power and cadence only for BIKE trips, giving four possible texts.
                if(currentTrip.getHeartRateData().size() != 0) {
                    if(currentTrip.getActivityType() == ActivityType.BIKE) {
                        chartsCell.getSecondLineTextView().setText(R.string.trip_summary_charts_pace_hr_power_cadence_description);
                    } else {
                        chartsCell.getSecondLineTextView().setText(R.string.trip_summary_charts_pace_hr_description);
                    }
                } else {
                    if(currentTrip.getActivityType() == ActivityType.BIKE) {
                        chartsCell.getSecondLineTextView().setText(R.string.trip_summary_charts_pace_power_cadence_description);
                    } else {
                        chartsCell.getSecondLineTextView().setText(R.string.trip_summary_charts_pace_description);
                    }
                }
                chartsCell.getLeftIcon().setImageResource(R.drawable.trip_detail_ic_chart);
                chartsCell.getLeftIcon().setScaleType(ImageView.ScaleType.CENTER);
                chartsCell.setBackgroundResource(R.drawable.cell_background_drawable);
            }

            // The header is inflated with cellLayout as parent for its layout params but is not
            // attached; it is added below, after the optional splits and charts cells.
            moreInfoHeader = LayoutInflater.from(this).inflate(R.layout.trip_summary_more_info_header, cellLayout, false);

            if (!currentTrip.isManual() && (currentTrip.getTrackingMode() == TrackingMode.GPS_TRACKING_MODE) && currentTrip.getActivityType().getIsDistanceBased()) {
                cellLayout.addView(splitsCell, standardCellParams);
                cellLayout.addView(DisplayUtil.createTripHorizontalDivider(this, horizontalDividerParams));
            }

            // This must mirror the charts creation test above, since chartsCell is built only
            // there.
            if ((currentTrip.isManual() || (currentTrip.getTrackingMode() != TrackingMode.GPS_TRACKING_MODE)) && (currentTrip.getHeartRateData().size() == 0)) {
                // will only show with GPS data or HR data
            } else {
                cellLayout.addView(chartsCell, standardCellParams);
                cellLayout.addView(DisplayUtil.createTripHorizontalDivider(this, horizontalDividerParams));
            }

            cellLayout.addView(moreInfoHeader);
            cellLayout.addView(notesCell, notesTagsParams);
            cellLayout.addView(DisplayUtil.createTripHorizontalDivider(this, horizontalDividerParams));
            cellLayout.addView(tagsCell, standardCellParams);
            cellLayout.addView(DisplayUtil.createTripHorizontalDivider(this, horizontalDividerParams));
        }
    }

}
