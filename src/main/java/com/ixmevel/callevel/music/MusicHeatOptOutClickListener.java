/*
 * Handles the opt-out button: closes the hosting activity, reports the opt-out checkpoint and
 * flags the music heat test as completed, without tracking a conversion.
 */
package com.ixmevel.callevel.music;

import android.view.View;

import com.ixmevel.callevel.ABTestManager;
import com.ixmevel.callevel.preference.RKPreferenceManager;

class MusicHeatOptOutClickListener implements View.OnClickListener {
    final MusicHeatTestActivity.PlaceholderFragment fragment;
    MusicHeatOptOutClickListener(final MusicHeatTestActivity.PlaceholderFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(final View view) {
        // finish() only schedules teardown, so getActivity() still returns the activity for the
        // calls below.
        fragment.getActivity().finish();
        ABTestManager.reportCheckpoint(fragment.getActivity(), fragment.abTest, "Music Heat Test - Opt out clicked", null);
        RKPreferenceManager.getInstance(fragment.getActivity()).setHasCompletedMusicHeatTest(true);
    }
}
