/*
 * Hosts the trip tour by swapping one container between an image fragment and a final screen
 * fragment, and owns an audio cue manager built for a fixed-length onboarding trip that the
 * fragments reach through getAudioCueManager. The image fragment calls notifyLastPageHit once its
 * pages run out. A back press either returns from the final screen to the image fragment or is
 * handed to the image fragment. The finalFragmentDisplayed flag tracks which fragment fills the
 * container.
 */
package com.ixmevel.callevel.onboarding;

import android.os.Bundle;
import androidx.fragment.app.FragmentTransaction;

import com.ixmevel.callevel.R;
import com.ixmevel.callevel.audiocue.IAudioCueManager;
import com.ixmevel.callevel.services.livetrip.AudioCueManagerCreator;
import com.ixmevel.callevel.ui.base.BaseActivity;

public class TripTourActivity extends BaseActivity {

    private IAudioCueManager audioCueManager;
    private TripTourImageFragment tripTourImageFragment;
    private TripTourFinalScreenFragment tripTourFinalScreenFragment;
    private FragmentTransaction fragmentTransaction;
    private boolean finalFragmentDisplayed;
    private OnboardingTourTrip currentTrip;
    /**
     * Distance in metres set on the tour trip in onCreate; it must be set before the audio cue
     * manager is created from that trip.
     */
    private int currentTripDistanceInMeters = 4104;

    public IAudioCueManager getAudioCueManager() {
        return audioCueManager;
    }

    public void notifyLastPageHit() {

        fragmentTransaction = getSupportFragmentManager().beginTransaction()
                .replace(R.id.TripTourActivityTourContainer, tripTourFinalScreenFragment);
        fragmentTransaction.commit();
        // Set so that the next back press returns to the image fragment instead of being forwarded
        // to it.
        finalFragmentDisplayed = true;
    }

    @Override
    public void onBackPressed() {
        if (finalFragmentDisplayed) {
            //current fragment is tripTourFinalScreenFragment
            //tripTourFinalScreenFragment would displayed only->
            // ->the fragment with last image is there in the fragment stack
            //hence go to the previous fragment which is
            //having the last image
            fragmentTransaction = getSupportFragmentManager().beginTransaction()
                    .replace(R.id.TripTourActivityTourContainer, tripTourImageFragment);
            fragmentTransaction.commit();
            finalFragmentDisplayed = false;
        }
        else {
            // On the image pages the fragment decides: step back one image, or finish the activity
            // from the first one.
            tripTourImageFragment.backPressed();
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_trip_tour);

        // Both fragments are kept as fields and reused on every swap, so the image fragment's
        // currentIndex survives a trip to the final screen and back.
        tripTourImageFragment = new TripTourImageFragment();
        tripTourFinalScreenFragment = new TripTourFinalScreenFragment();
        fragmentTransaction = getSupportFragmentManager().beginTransaction()
                .replace(R.id.TripTourActivityTourContainer, tripTourImageFragment);
        fragmentTransaction.commit();
        //Creating 4km dummy trip
        currentTrip = new OnboardingTourTrip();
        currentTrip.setDistance(currentTripDistanceInMeters);
        // Created after setDistance, so the manager sees the 4104 m trip.
        audioCueManager = new AudioCueManagerCreator(TripTourActivity.this).createBaseAudioCueManager(currentTrip);
        finalFragmentDisplayed = false;
    }
}
