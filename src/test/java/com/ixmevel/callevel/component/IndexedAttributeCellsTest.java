/*
 * Builds a TwoLineDisplayCellWithRightText from a Robolectric attribute set, as XML inflation
 * would. It checks that firstLineText, secondLineText and rightText each end up in their own text
 * view.
 */
package com.ixmevel.callevel.component;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.util.AttributeSet;

import androidx.appcompat.app.AppCompatActivity;

import com.ixmevel.callevel.pro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The older list cells read their XML attributes by index; each text set in XML lands in the
 * view the cell's code fills from that index.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class IndexedAttributeCellsTest {

    @Test
    public void twoLineDisplayCellWithRightTextFillsEachLineFromItsAttribute() {
        // create() alone gives an Activity context for the cell's constructor; the activity is
        // never started or resumed.
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).create().get();
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.firstLineText, "Morning run")
                .addAttribute(R.attr.secondLineText, "5.00 km")
                .addAttribute(R.attr.rightText, "28:10")
                .build();

        TwoLineDisplayCellWithRightText cell = new TwoLineDisplayCellWithRightText(activity, attrs);

        // Each attribute holds a different value, so a swapped index would show up as a mismatch.
        assertEquals("Morning run", cell.firstLineTextView.getText().toString());
        assertEquals("5.00 km", cell.secondLineTextView.getText().toString());
        assertEquals("28:10", cell.rightTextView.getText().toString());
    }
}
