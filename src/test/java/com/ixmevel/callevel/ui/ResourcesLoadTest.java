/*
 * Inflates the generated ToolbarLayoutBinding in a bare AppCompatActivity and installs its toolbar
 * as the support action bar. It checks that the binding's root and toolbarContainer are the same
 * view and that the toolbar can be found by id. It also checks that the toolbar's height equals
 * the theme's actionBarSize.
 */
package com.ixmevel.callevel.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.util.TypedValue;

import androidx.appcompat.app.AppCompatActivity;

import com.ixmevel.callevel.ui.databinding.ToolbarLayoutBinding;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The app's resources and its AppCompat theme load: a layout inflates through the app's own binding. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResourcesLoadTest {

    @Test
    public void toolbarLayoutInflatesUnderTheAppTheme() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).create().get();

        ToolbarLayoutBinding binding = ToolbarLayoutBinding.inflate(activity.getLayoutInflater());
        activity.setContentView(binding.getRoot());
        activity.setSupportActionBar(binding.toolbar);

        assertSame(binding.getRoot(), binding.toolbarContainer);
        assertSame(binding.toolbar, activity.findViewById(R.id.toolbar));
        TypedValue actionBarSize = new TypedValue();
        // resolveAttribute returns false when the theme lacks the attribute, so this confirms an
        // AppCompat theme is in force.
        assertTrue(activity.getTheme().resolveAttribute(androidx.appcompat.R.attr.actionBarSize, actionBarSize, true));
        // The attribute holds a packed dimension, converted here to pixels with the display
        // metrics; e.g. 56dp at density 1.0 gives 56.
        assertEquals(TypedValue.complexToDimensionPixelSize(actionBarSize.data, activity.getResources().getDisplayMetrics()),
                binding.toolbar.getLayoutParams().height);
    }
}
