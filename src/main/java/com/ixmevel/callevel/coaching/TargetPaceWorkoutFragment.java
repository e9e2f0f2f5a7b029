/*
 * Lets the user set or clear a target pace kept in the preference manager, then moves on to a
 * redirect activity. newInstance stores the redirect activity's class name in the fragment
 * arguments, and onCreateView turns it back into a Class, shows the current pace and routes both
 * clickable views to onClick. Tapping the pace cell opens a minutes/seconds dialog whose OK button
 * saves the new pace, while the disable button saves null. Either path then starts the redirect
 * activity with FLAG_ACTIVITY_CLEAR_TOP. The targetPace field is loaded from preferences whenever
 * the view is created and replaced when a pace is entered.
 */
package com.ixmevel.callevel.coaching;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.ixmevel.callevel.CalleVelActivity;
import com.ixmevel.callevel.core.measurement.Time;
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory;
import com.ixmevel.callevel.logging.log.LogUtil;
import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.pro.databinding.IntervalTimeSizeDialogLayoutBinding;
import com.ixmevel.callevel.pro.databinding.TargetPaceWorkoutBinding;
import com.ixmevel.callevel.ui.RKAlertDialogBuilder;
import com.ixmevel.callevel.ui.base.BaseFragment;
import com.google.common.base.Optional;
import com.google.common.collect.ImmutableMap;

public class TargetPaceWorkoutFragment extends BaseFragment implements View.OnClickListener
{
    private static final String TAG = "TargetPaceWorkoutFragment";

    /**
     * Argument key for the fully qualified redirect class name; newInstance writes it and
     * onCreateView reads it.
     */
    private static final String REDIRECT_CLASS_KEY = "redirectClassKey";

    private Time targetPace = null;

    /**
     * Activity started after the pace is set or cleared. It stays CalleVelActivity when there are
     * no arguments or the stored name cannot be loaded.
     */
    private Class<?> redirectClass = CalleVelActivity.class;

    private void logViewEvent(String paceAcademyShown) {
        EventLoggerFactory.INSTANCE.getEventLogger().logViewEvent("app.start.workout.subview", Optional.absent(), Optional.of(ImmutableMap.of("pace-academy-shown", paceAcademyShown)), Optional.absent());
    }

    /**
     * Gets a new instance of this fragment to show
     *
     * @return A new instance of this fragment to show, which redirects upon completion
     */
    public static TargetPaceWorkoutFragment newInstance(final Class<?> redirectClass)
    {
        final TargetPaceWorkoutFragment fragment = new TargetPaceWorkoutFragment();
        final Bundle fragmentArguments = new Bundle();
        // The class is stored by name because a Bundle holds strings, and onCreateView resolves it
        // again with Class.forName.
        fragmentArguments.putString(REDIRECT_CLASS_KEY, redirectClass.getName());
        fragment.setArguments(fragmentArguments);
        return fragment;
    }

    @Override
    public void onClick(View v)
    {
        if (v.getId() == R.id.targetPaceCell)
        {
            final IntervalTimeSizeDialogLayoutBinding binding = IntervalTimeSizeDialogLayoutBinding.inflate(getActivity().getLayoutInflater());

            final AlertDialog dialog = new RKAlertDialogBuilder(getActivity())
                    .setTitle(R.string.trainingPlan_targetPaceTabTitle)
                    .setView(binding.getRoot())
                    .setNegativeButton(R.string.global_cancel, (dialog1, which) -> dialog1.cancel())
                    .setPositiveButton(R.string.global_ok, (dialog12, which) ->
                    {
                        final String minutesString = binding.editIntervalTimeMinutes.getText().toString();
                        final String secondsString = binding.editIntervalTimeSeconds.getText().toString();

                        // Hide the keyboard after the user presses OK
                        final InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(binding.editIntervalTimeMinutes.getWindowToken(), 0);
                        imm.hideSoftInputFromWindow(binding.editIntervalTimeSeconds.getWindowToken(), 0);

                        // Seconds are required. A blank seconds field only shows a toast, so
                        // nothing is saved and no redirect happens.
                        if (secondsString.trim().length() <= 0)
                        {
                            Toast.makeText(getActivity(), R.string.workouts_invalidSeconds, Toast.LENGTH_LONG).show();
                        }
                        else
                        {
                            // A blank minutes field counts as 0, so entering only 45 seconds gives
                            // a pace of 0:45.
                            final int minutes;
                            if (minutesString.trim().length() > 0)
                            {
                                minutes = Integer.parseInt(minutesString);
                            }
                            else
                            {
                                // No minutes entered, just assign 0
                                minutes = 0;
                            }
                            final int seconds = Integer.parseInt(secondsString);

                            // The pace is minutes plus seconds, so 5 and 30 give five and a half
                            // minutes per distance unit.
                            targetPace = new Time(minutes, Time.TimeUnits.MINUTES);
                            targetPace.add(new Time(seconds, Time.TimeUnits.SECONDS));

                            // Set the pref
                            preferenceManager.setTargetPace(targetPace);
                            preferenceManager.noIntervalWorkout();

                            // CLEAR_TOP finishes any activities above an existing instance of the
                            // redirect activity, so going back does not land on this screen again.
                            startActivity(new Intent(getActivity(), redirectClass).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                        }
                    })
                    .create();

            // Shows the keyboard when the dialog opens. The focus listener below does not check
            // hasFocus, so it switches to ALWAYS_VISIBLE whenever the minutes field gains or loses
            // focus.
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            dialog.setCanceledOnTouchOutside(true);

            binding.editIntervalTimeMinutes.setOnFocusChangeListener((view, hasFocus) ->
                    dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE));

            dialog.show();
        } else if (v.getId() == R.id.disableButton) {
            // Storing null clears the pace. The next onCreateView then hides the disable button
            // and shows "none" as the subtitle.
            preferenceManager.setTargetPace(null);
            startActivity(new Intent(getActivity(), redirectClass).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState)
    {
        final Bundle arguments = getArguments();
        // Without arguments, redirectClass keeps the CalleVelActivity default.
        if (arguments != null)
        {
            try
            {
                // Default redirecting class is CalleVelActivity as defined above
                final String defaultRedirectClass = redirectClass.getName();
                // When the key is missing, the current default name is reloaded. A
                // ClassNotFoundException is ignored and leaves redirectClass unchanged.
                redirectClass = Class.forName(arguments.containsKey(REDIRECT_CLASS_KEY) ? arguments.getString(REDIRECT_CLASS_KEY) : defaultRedirectClass);
            }
            catch (final ClassNotFoundException ignored)
            {
            }
        }
        LogUtil.d(TAG, "initialized with redirectClass = " + redirectClass.getName());

        final TargetPaceWorkoutBinding binding = TargetPaceWorkoutBinding.inflate(inflater);
        binding.targetPaceCell.setOnClickListener(this);
        logViewEvent("true");
        binding.disableButton.setOnClickListener(this);

        // Read on every view creation so the subtitle and the disable button match the stored
        // pace.
        targetPace = preferenceManager.getTargetPace();

        if (targetPace == null)
        {
            binding.disableButton.setVisibility(View.GONE);
            binding.targetPaceCell.setSubtitle(getString(R.string.global_none));
        }
        else
        {
            binding.disableButton.setVisibility(View.VISIBLE);
            // The unit label follows the metric preference, using per kilometre when metric is on
            // and per mile otherwise.
            final String subtitleText = preferenceManager.getMetricUnits() ? getString(R.string.global_paceMinPerKm, targetPace.toString()) : getString(R.string.global_paceMinPerMi, targetPace.toString());
            binding.targetPaceCell.setSubtitle(subtitleText);
        }

        return binding.getRoot();
    }
}
