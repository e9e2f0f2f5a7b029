/*
 * Each test wraps a stub adapter of plain checkbox states in a CheckBoxManager, adds one state
 * rule, then calls selectAnswer and compares the resulting flags as strings. checked and enabled
 * print one character per position, so "-x-x" means answers 1 and 3 are checked. The stub never
 * creates views, so only the manager's state handling is exercised.
 */
package com.ixmevel.callevel.trips.util;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixmevel.callevel.util.CheckBoxAdapter;
import com.ixmevel.callevel.util.IRkCheckBoxState;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

/** Selecting onboarding checkbox answers under the state rules the onboarding screens add. */
public class CheckBoxManagerTest {

    /** Only holds the states; the manager under test changes them. */
    private static class StatesAdapter extends CheckBoxAdapter<RecyclerView.ViewHolder, IRkCheckBoxState> {
        /**
         * Filled once in the constructor; its size is the item count the adapter reports.
         */
        private final List<IRkCheckBoxState> states = new ArrayList<>();

        StatesAdapter(int count) {
            for (int i = 0; i < count; i++) {
                // Every answer starts from the same state, so any differences come from the rule
                // under test.
                states.add(new RkCheckBoxState(true, false));
            }
        }

        @Override
        public List<IRkCheckBoxState> getState() {
            return states;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // No test here builds a view holder, so reaching this throws instead of returning a
            // half-made view.
            throw new UnsupportedOperationException();
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        }

        @Override
        public int getItemCount() {
            // Follows the list size, so the count always matches the number of states.
            return states.size();
        }
    }

    /**
     * Anything that is not Boolean.TRUE prints as '-', so a null checked flag counts as unchecked.
     */
    private static String checked(List<IRkCheckBoxState> states) {
        StringBuilder text = new StringBuilder();
        for (IRkCheckBoxState state : states) {
            text.append(Boolean.TRUE.equals(state.isChecked()) ? 'x' : '-');
        }
        return text.toString();
    }

    /**
     * Uses the same rule as checked: only Boolean.TRUE prints as 'e'.
     */
    private static String enabled(List<IRkCheckBoxState> states) {
        StringBuilder text = new StringBuilder();
        for (IRkCheckBoxState state : states) {
            text.append(Boolean.TRUE.equals(state.isEnabled()) ? 'e' : '-');
        }
        return text.toString();
    }

    @Test
    public void noneAndTheDistancesExcludeEachOther() {
        CheckBoxManager<RecyclerView.ViewHolder, IRkCheckBoxState> manager = new CheckBoxManager<>(new StatesAdapter(4));
        // Groups {0} and {1,2,3}. Answers 1 and 3 share a group and both stay checked. Picking 0
        // clears that whole group. Picking 2 then clears 0, and picking 2 again toggles it off,
        // leaving "----".
        manager.getStateRules().add(new OpposingAnswersCheckBoxStateRule(
                Arrays.asList(Collections.singletonList(0), Arrays.asList(1, 2, 3))));

        manager.selectAnswer(1);
        manager.selectAnswer(3);
        assertEquals("-x-x", checked(manager.getState()));
        manager.selectAnswer(0);
        assertEquals("x---", checked(manager.getState()));
        manager.selectAnswer(2);
        assertEquals("--x-", checked(manager.getState()));
        manager.selectAnswer(2);
        assertEquals("----", checked(manager.getState()));
    }

    @Test
    public void theOtherDaysAreDisabledOnceEnoughAreChecked() {
        CheckBoxManager<RecyclerView.ViewHolder, IRkCheckBoxState> manager = new CheckBoxManager<>(new StatesAdapter(4));
        // With a limit of two, the second check disables the unchecked answers ("e-e-").
        // Unchecking 0 drops below the limit and enables every answer again.
        manager.getStateRules().add(new NumAnswersRequiredCheckBoxStateRule(2));

        manager.selectAnswer(0);
        assertEquals("eeee", enabled(manager.getState()));
        manager.selectAnswer(2);
        assertEquals("x-x-", checked(manager.getState()));
        assertEquals("e-e-", enabled(manager.getState()));
        manager.selectAnswer(0);
        assertEquals("--x-", checked(manager.getState()));
        assertEquals("eeee", enabled(manager.getState()));
    }

    @Test
    public void aSingleChoiceKeepsOnlyTheLastSelection() {
        CheckBoxManager<RecyclerView.ViewHolder, IRkCheckBoxState> manager = new CheckBoxManager<>(new StatesAdapter(3));
        // Picking 2 unchecks 1. Picking 2 a second time leaves it checked, unlike the toggle in
        // the opposing-answers test.
        manager.getStateRules().add(new UnselectOtherAnswersCheckBoxStateRule());

        manager.selectAnswer(1);
        manager.selectAnswer(2);
        assertEquals("--x", checked(manager.getState()));
        manager.selectAnswer(2);
        assertEquals("--x", checked(manager.getState()));
    }
}
