/*
 * Builds a Card in a bare activity and gives it a FullCard with a label, a content view and a
 * click lambda. After one performClick it checks three things: the content sits exactly three
 * parents below the card, the lambda ran once, and a TextView showing the label is visible.
 */
package com.ixmevel.callevel.ui.cards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import kotlin.Unit;

/** A full card (the loyalty experiences' cell): its label over its content view, a click runs its action. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CardTest {

    @Test
    public void fullCardShowsLabelAndContentAndRunsItsClick() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).create().get();
        Card card = new Card(activity);
        TextView content = new TextView(activity);
        // A one-element array lets the lambda bump a counter that the test can still read.
        int[] clicks = {0};

        // The click action is a Kotlin function type, so the Java lambda must return
        // Unit.INSTANCE.
        card.setCardData(new CardData.FullCard("1,000 points", -1, null, content, null, null, () -> {
            clicks[0]++;
            return Unit.INSTANCE;
        }));
        card.performClick();

        // This pins the nesting depth: wrapping the content in one more or one fewer layout fails
        // it.
        assertSame(card, content.getParent().getParent().getParent());
        assertEquals(1, clicks[0]);
        // If no view shows the label, findText returns null and the visibility check below fails
        // with a NullPointerException.
        TextView label = findText(card, "1,000 points");
        assertEquals(View.VISIBLE, label.getVisibility());
    }

    /**
     * Searches depth-first, parent before children, and returns the first TextView whose text
     * matches. It returns null when nothing matches. contentEquals compares characters, so styled
     * text with the same characters also matches.
     */
    private static TextView findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
