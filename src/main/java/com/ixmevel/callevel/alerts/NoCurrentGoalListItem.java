/*
 * Builds the list row shown when no current goal is set, inviting the user to pick a goal and
 * offering to hide the reminder. The binding is inflated once in the constructor. getView either
 * rebinds a recycled view or uses that binding, changes the texts when isFirstGoal is true, logs a
 * view event and wires two click handlers. The goal button logs which call to action applied and
 * starts SelectGoalActivity for a result. The checkbox logs a press, toggles itself and stores the
 * inverse of its checked state as the create-goal reminder preference.
 */
package com.ixmevel.callevel.alerts;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.ixmevel.callevel.goals.selection.SelectGoalActivity;
import com.ixmevel.callevel.listModel.ListItem;
import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties;
import com.ixmevel.callevel.logging.amplitudeEvents.EventNameAndProperties;
import com.ixmevel.callevel.logging.amplitudeEvents.ViewEventNameAndProperties;
import com.ixmevel.callevel.logging.eventlogging.EventLogger;
import com.ixmevel.callevel.preference.RKPreferenceManager;
import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.pro.databinding.ListItemNoCurrentGoalBinding;
import com.ixmevel.callevel.ui.MultipleSelectionCheckboxCell;

/**
 * This list item is displayed if the user does not have a current goal set.
 */
public class NoCurrentGoalListItem implements ListItem {

    private final ListItemNoCurrentGoalBinding binding;
    private final long id;
    private final Activity activity;
    private final Boolean isFirstGoal;
    private final EventLogger eventLogger;

    public NoCurrentGoalListItem(final Activity activity, final Boolean isFirstGoal, final EventLogger eventLogger) {
        // The constructor's System.nanoTime() value is kept as the item id that getItemId returns.
        this.id = System.nanoTime();
        this.activity = activity;
        this.isFirstGoal = isFirstGoal;
        this.eventLogger = eventLogger;
        binding = ListItemNoCurrentGoalBinding.inflate(LayoutInflater.from(activity));
    }

    @Override
    public long getItemId() {
        return id;
    }

    @Override
    public View getView(Context context, View view, ViewGroup viewGroup) {
        // A recycled view from the list is rebound so its widgets are reused; when no view is
        // passed, the binding inflated in the constructor supplies the root.
        final ListItemNoCurrentGoalBinding binding = view != null ? ListItemNoCurrentGoalBinding.bind(view) : this.binding;
        View result = binding.getRoot();

        // We use differing text to say "Set a Goal" if you don't have one, and "Set Another Goal" if you already have a goal set
        if (isFirstGoal) {
            binding.header.setTitleStart(context.getString(R.string.fitnessAlert_setAGoal));
            binding.checkoutGoalsButton.setText(context.getString(R.string.fitnessAlert_setAGoal));
        }

        // This runs on every getView call, so each time the list binds this row another view event
        // is sent.
        final EventNameAndProperties postActivityViewed = new ViewEventNameAndProperties.AndroidSetAGoalPostActivityModuleViewed();
        eventLogger.logEventExternal(postActivityViewed.getName(), postActivityViewed.getProperties());

        // Listeners are set on each call so a rebound recycled view routes clicks to this
        // instance's handlers.
        binding.checkoutGoalsButton.setOnClickListener(this::onCheckoutGoalsClicked);

        binding.dontShowUpAgainCheckbox.setOnClickListener(this::onDontShowAgainClicked);

        return result;
    }

    @Override
    public int getViewTypeNum() {
        return FitnessAlertListAdapter.NO_CURRENT_GOAL_CELL;
    }

    @Override
    public void handleClick(Context context, ListView listView, View view, int position, long id) {

    }

    @Override
    public boolean isClickable() {
        // The row itself is not clickable; interaction happens only through the button and
        // checkbox listeners set in getView.
        return false;
    }

    private void onCheckoutGoalsClicked(View v) {
        if (isFirstGoal) {
            logButtonPressedEvent(Button.SET_A_GOAL);
        } else {
            logButtonPressedEvent(Button.SET_ANOTHER_GOAL);
        }

        //Search for additional goals
        final Intent intent = new Intent(activity, SelectGoalActivity.class);
        // Tags the launch with a referring source string for the goal selection screen.
        intent.putExtra("referringSource", "No Current Goal List Item");
        // The hosting activity receives request code 1 in onActivityResult when the goal screen
        // returns.
        activity.startActivityForResult(intent, 1);
    }

    private void onDontShowAgainClicked(View v) {
        logButtonPressedEvent(Button.CHECK_BOX);
        // The cast relies on this handler being attached only to dontShowUpAgainCheckbox, which is
        // a MultipleSelectionCheckboxCell.
        final MultipleSelectionCheckboxCell button = (MultipleSelectionCheckboxCell) v;
        // The state is flipped here and then read back. For example, an unchecked box becomes
        // checked, createGoalEnabled becomes false and the reminder is turned off; a second click
        // turns it back on.
        button.setChecked(!button.isChecked());

        //Do not display the "No Current Goal" LI
        boolean createGoalEnabled = !button.isChecked();
        RKPreferenceManager.getInstance(activity).setCreateGoalReminderEnabled(createGoalEnabled);
    }

    private void logButtonPressedEvent(Button button) {
        // The enum's cta label becomes the event property that tells which control was pressed.
        final EventNameAndProperties buttonPressed = new ActionEventNameAndProperties.AndroidSetAGoalPostActivityModuleButtonPressed(button.cta);
        eventLogger.logEventExternal(buttonPressed.getName(), buttonPressed.getProperties());
    }

    /**
     * Maps each control of this row to the call-to-action text sent with its press event.
     */
    private enum Button {
        SET_A_GOAL("Set A Goal"),
        SET_ANOTHER_GOAL("Set Another Goal"),
        CHECK_BOX("Got it. Don't show me this again");

        private final String cta;

        Button(String buttonType) {
            cta = buttonType;
        }
    }
}
