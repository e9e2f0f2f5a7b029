/*
 * Puts an InputPicker in a resumed AppCompatActivity and gives the field and the picker the same
 * two items. Each test then drives the inner Spinner directly and watches getOnItemSelectedUpdates
 * through a TestObserver. A selection made after openSpinner should emit its position and fill the
 * field. A selection made without opening should emit nothing and leave the field empty.
 */
package com.ixmevel.callevel.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import io.reactivex.observers.TestObserver;

/** The GDPR country question's picker: a pick the user makes fills the field and is reported. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class InputPickerTest {
    private AppCompatActivity activity;
    private InputPicker picker;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(AppCompatActivity.class).create().start().resume().get();
        picker = new InputPicker(activity);
        activity.setContentView(picker);
        // Both arrays list the items in the same order, so an emitted position also indexes the
        // expected field text.
        picker.setItemsForEditText(new String[] {"Germany", "France"});
        picker.setItemsForPicker(new String[] {"Germany", "France"});
    }

    @Test
    public void pickAfterOpeningFillsTheFieldAndEmitsThePosition() {
        // Subscribing before any selection lets the observer capture a pick made later in the
        // test.
        TestObserver<Integer> picks = picker.getOnItemSelectedUpdates().test();
        picker.openSpinner();

        Spinner spinner = picker.findViewById(R.id.spinner);
        spinner.setSelection(1);
        // A Spinner delivers onItemSelected through a posted message, so the main looper must be
        // idled before checking.
        ShadowLooper.idleMainLooper();

        picks.assertValue(1);
        assertEquals("France", ((EditText) picker.findViewById(R.id.editText)).getText().toString());
    }

    @Test
    public void theSpinnersOwnFirstSelectionIsNotTakenForAPick() {
        TestObserver<Integer> picks = picker.getOnItemSelectedUpdates().test();

        Spinner spinner = picker.findViewById(R.id.spinner);
        // The picker is not opened here, so position 0 stands for the spinner's own initial
        // selection.
        spinner.setSelection(0);
        ShadowLooper.idleMainLooper();

        picks.assertNoValues();
        assertTrue(((EditText) picker.findViewById(R.id.editText)).getText().toString().isEmpty());
    }
}
