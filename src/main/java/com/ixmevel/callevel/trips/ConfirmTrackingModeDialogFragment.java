/*
 * Shows a translucent, title-less popup asking whether to keep the current tracking mode or switch
 * to the other one. The parent must implement View.OnClickListener, which is found on attach.
 * Clicks from both buttons go to that one listener, so the parent must tell the buttons apart
 * itself. The mode is read from the "trackingMode" integer argument when the dialog is built, and
 * setTextFromMode then chooses GPS or stopwatch wording.
 */
package com.ixmevel.callevel.trips;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ixmevel.callevel.core.Exceptions.InvalidFragmentParentException;
import com.ixmevel.callevel.core.type.TrackingMode;
import com.ixmevel.callevel.core.util.FragmentUtils;
import com.ixmevel.callevel.dialog.BaseDialogFragment;
import com.ixmevel.callevel.pro.R;

public class ConfirmTrackingModeDialogFragment extends BaseDialogFragment {
    private View.OnClickListener onClickListener;

    private TextView subtitleText;

    private Button stayInModeButton;

    private Button switchModesButton;

    private TrackingMode trackingMode;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        onClickListener = FragmentUtils.getParent(this, View.OnClickListener.class);

        // A parent without the listener is rejected as soon as the fragment attaches, instead of
        // failing later when a button is clicked.
        if (onClickListener == null) {
            throw new InvalidFragmentParentException(ConfirmTrackingModeDialogFragment.class, View.OnClickListener.class);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceBundle) {
        Dialog dialog = new Dialog(getActivity(), android.R.style.Theme_Translucent_NoTitleBar);

        View confirmView = getActivity().getLayoutInflater().inflate(R.layout.confirm_mode_popup, null);
        stayInModeButton = (Button) confirmView.findViewById(R.id.confirm_popup_keep_mode_button);
        switchModesButton = (Button) confirmView.findViewById(R.id.confirm_popup_switch_button);
        subtitleText = (TextView) confirmView.findViewById(R.id.confirm_popup_description);
        stayInModeButton.setOnClickListener(onClickListener);
        switchModesButton.setOnClickListener(onClickListener);


        // With no arguments, trackingMode keeps its prior value, which is null on first creation,
        // and setTextFromMode then treats it as stopwatch mode.
        if (getArguments() != null) {
            trackingMode = TrackingMode.fromValue(getArguments().getInt("trackingMode"));
        }

        setTextFromMode();

        dialog.getWindow().setContentView(confirmView);

        return dialog;
    }

    /**
     * Relies on onCreateDialog having already looked up the three views. Any mode other than
     * GPS_TRACKING_MODE, including null, gets the stopwatch texts.
     */
    public void setTextFromMode() {
        if (trackingMode == TrackingMode.GPS_TRACKING_MODE) {
            subtitleText.setText(getString(R.string.switched_to_gps));
            stayInModeButton.setText(getString(R.string.keep_gps_mode));
            switchModesButton.setText(getString(R.string.switch_to_stopwatch_mode));
        } else {
            subtitleText.setText(getString(R.string.switched_to_stopwatch));
            stayInModeButton.setText(getString(R.string.keep_stopwatch_mode));
            switchModesButton.setText(getString(R.string.switch_to_gps_mode));
        }
    }
}
