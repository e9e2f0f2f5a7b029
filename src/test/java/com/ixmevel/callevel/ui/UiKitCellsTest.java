/*
 * Creates each UI kit cell directly from an activity context. It calls the cell's setters and
 * checks child views, found by id, for visibility and text. The cells covered are ActionCell
 * (subtitle, switch), MultipleSelectionCheckboxCell (expanding sub-cells) and TrackingProgressBar
 * (fill, labels, arrow, compact mode).
 */
package com.ixmevel.callevel.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The list cells of the UI kit, inflated from their binding layouts under the app theme. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UiKitCellsTest {
    private AppCompatActivity activity;

    @Before
    public void setUp() {
        // The activity is only created, not started; its themed context is all the cells need to
        // inflate.
        activity = Robolectric.buildActivity(AppCompatActivity.class).create().get();
    }

    @Test
    public void actionCellShowsSubtitleOnlyWhenThereIsOne() {
        ActionCell cell = new ActionCell(activity);
        View subtitle = cell.findViewById(R.id.labelSubtitle);

        cell.setTitle("Distance");
        cell.setSubtitle("5.00 km");
        assertEquals(View.VISIBLE, subtitle.getVisibility());
        assertEquals("Distance", ((TextView) cell.findViewById(R.id.labelTitle)).getText().toString());

        // An empty subtitle hides the view as GONE rather than INVISIBLE, so it takes no layout
        // space.
        cell.setSubtitle("");
        assertEquals(View.GONE, subtitle.getVisibility());
    }

    @Test
    public void actionCellSwitchAppearsWhenChecked() {
        ActionCell cell = new ActionCell(activity);
        View toggle = cell.findViewById(R.id.switchToggle);
        // The switch stays out of the layout until the cell is checked.
        assertEquals(View.GONE, toggle.getVisibility());

        cell.setChecked(true);
        assertEquals(View.VISIBLE, toggle.getVisibility());
        assertTrue(cell.isChecked());
    }

    @Test
    public void checkboxCellShowsSubCellsOnlyWhileExpanded() {
        MultipleSelectionCheckboxCell cell = new MultipleSelectionCheckboxCell(activity);
        TextView subCell = new TextView(activity);
        // A sub-cell added while collapsed stays hidden, because its container is GONE until
        // setExpanded(true).
        cell.addSubCell(subCell);
        assertFalse(cell.isExpanded());
        assertEquals(View.GONE, cell.findViewById(R.id.checkboxChildrenContainer).getVisibility());

        cell.setExpanded(true);
        assertTrue(cell.isExpanded());
        assertEquals(View.VISIBLE, cell.findViewById(R.id.checkboxChildrenContainer).getVisibility());

        cell.setExpanded(false);
        assertEquals(View.GONE, cell.findViewById(R.id.checkboxChildrenContainer).getVisibility());
    }

    @Test
    public void trackingProgressBarFillsToThePercentAndHidesTheArrowWhenAsked() {
        TrackingProgressBar bar = new TrackingProgressBar(activity);
        // A HIDDEN location is expected to make the focus arrow GONE, whatever styles are passed.
        TrackingProgressBar.TrackingProgress.FocusArrow hidden = new TrackingProgressBar.TrackingProgress.FocusArrow(
                TrackingProgressBar.TrackingProgress.FocusArrow.FocusArrowLocation.HIDDEN,
                R.style.TrackingProgressBar_Limits_Start, R.style.TrackingProgressBar_Limits_End);
        // Progress 140 is above the ProgressBar's default maximum of 100, and the bar holds it at
        // 100, as the assertion below expects.
        TrackingProgressBar.TrackingProgress progress = new TrackingProgressBar.TrackingProgress(140,
                new TrackingProgressBar.TrackingProgress.ProgressBarStyle(R.drawable.checkable_cell_background),
                "0 km", "500 km", hidden, null);

        bar.setTrackingProgress(progress);
        assertEquals(100, ((ProgressBar) bar.findViewById(R.id.progressBar)).getProgress());
        assertEquals("500 km", ((TextView) bar.findViewById(R.id.txtMaxValue)).getText().toString());
        assertEquals(View.GONE, bar.findViewById(R.id.focus_arrow).getVisibility());

        // Compact mode is expected to drop the minimum label from the layout.
        bar.setCompactMode(true);
        assertEquals(View.GONE, bar.findViewById(R.id.txtMinValue).getVisibility());

        // Clearing the progress is expected to reset the fill to 0.
        bar.setTrackingProgress(null);
        assertEquals(0, ((ProgressBar) bar.findViewById(R.id.progressBar)).getProgress());
    }
}
