/*
 * Handles the opt-in button of the music heat test fragment: it opens the sorry screen with the
 * fragment's excuse texts, records the opt-in checkpoint and a conversion for the fragment's A/B
 * test, and marks the test completed in preferences.
 */
package com.ixmevel.callevel.music;

import android.content.Intent;
import android.view.View;

import com.ixmevel.callevel.ABTestManager;
import com.ixmevel.callevel.coaching.SorryFeatureNotReadyActivity;
import com.ixmevel.callevel.preference.RKPreferenceManager;

class MusicHeatOptInClickListener implements View.OnClickListener {
    final MusicHeatTestActivity.PlaceholderFragment fragment;
    MusicHeatOptInClickListener(final MusicHeatTestActivity.PlaceholderFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(final View view) {
        // Launch the Sorry! page to tell the user they've opted in.
        final Intent sorryIntent = new Intent(fragment.getActivity(), SorryFeatureNotReadyActivity.class);
        sorryIntent.putExtra("testPublicExcuse", fragment.sorryExcuse);
        sorryIntent.putExtra("testPublicExcuseSub", fragment.sorryExcuseSub);
        sorryIntent.putExtra("extraShowHomeButton", true);
        sorryIntent.putExtra("checkpointViewKey", MusicHeatTestActivity.VIEW_CHECKPOINT_SORRY_STRING);
        sorryIntent.putExtra("pw_pi_experiment_test", ABTestManager.ABTest.MUSIC_HEAT_TEST);
        // Started from the fragment, so the result is delivered to that fragment's
        // onActivityResult with SORRY_REQUEST_CODE.
        fragment.startActivityForResult(sorryIntent, MusicHeatTestActivity.SORRY_REQUEST_CODE);

        ABTestManager.reportCheckpoint(fragment.getActivity(), fragment.abTest, "Music Heat Test - Opt in clicked", null);
        ABTestManager.trackConversion(fragment.getActivity(), fragment.abTest);
        // Set after reporting, so opting in and opting out both leave the test flagged as done.
        RKPreferenceManager.getInstance(fragment.getActivity()).setHasCompletedMusicHeatTest(true);
    }
}
