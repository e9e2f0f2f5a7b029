/*
 * Pages through four tour images, advancing on each tap of the image and stepping back on the
 * activity's back press. currentIndex is the shared position: flipImage fires an on-demand audio
 * cue on reaching the third image and, one tap past the last image, marks the tour as seen and
 * asks TripTourActivity to show the final screen. onCreateView pulls the index back from the
 * past-the-end value, so returning from the final screen shows the last image.
 */
package com.ixmevel.callevel.onboarding;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.ixmevel.callevel.R;
import com.ixmevel.callevel.audiocue.trigger.AbstractTrigger;
import com.ixmevel.callevel.ui.base.BaseFragment;
import com.ixmevel.callevel.preference.RKPreferenceManager;
import com.google.common.base.Optional;
import com.google.common.collect.ImmutableMap;

public class TripTourImageFragment extends BaseFragment {

    private Unbinder unbinder;

    @BindView(R.id.TourImage)
    ImageView TourImage;
    private TripTourActivity activity;
    /**
     * Limits the on-demand trigger to the first arrival at the third image; later arrivals still
     * start and stop cues but fire nothing.
     */
    private boolean playedAudio = false;
    private final String FURTHEST_PAGE = "Furthest Page";


    private final int[] TOUR_IMAGES = new int[]{
            R.drawable.trip_tour_ab_trip,
            R.drawable.trip_tour_free_run,
            R.drawable.trip_tour_audio_ques,
            R.drawable.trip_tour_free_run_screen
    };

    /**
     * Runs from 0 to TOUR_IMAGES.length; the value 4 means the final screen has been requested.
     */
    public int currentIndex = 0;
    /**
     * Called by TripTourActivity while this fragment is showing; at index 0 it ends the tour and
     * counts it as seen.
     */
    public void backPressed() {
        if (currentIndex == 0) {
            RKPreferenceManager.getInstance(getActivity()).setHasSeenTripTour(true);
            activity.finish();
        }
        else {
            // Going back only changes the image, so moving from index 3 to 2 does not run the
            // audio block in flipImage.
            currentIndex--;
            TourImage.setImageResource(TOUR_IMAGES[currentIndex]);
        }
    }

    @OnClick(R.id.TourImage)
    public void flipImage() {
        currentIndex++;
        // Page numbers in analytics are one-based: moving to index 1 records "2", and tapping on
        // the last image (index 3 to 4) records "5".
        putAnalyticsAttribute(FURTHEST_PAGE, String.valueOf(currentIndex+1));
        //only reached while one of the 4 tour images is shown
        if (TOUR_IMAGES.length > currentIndex) {
            // Index 2 is the third image; cues are started around the trigger and stopped straight
            // after it.
            if (currentIndex == 2) {
                activity.getAudioCueManager().startAudioCues();
                if (!playedAudio) {
                    activity.getAudioCueManager().fireAudioCueTrigger(AbstractTrigger.TriggerType.ON_DEMAND);
                }
                activity.getAudioCueManager().stopAudioCues(false);
                playedAudio = true;
            }
            TourImage.setImageResource(TOUR_IMAGES[currentIndex]);
        }
        else if (currentIndex == TOUR_IMAGES.length) {
            //we have gone past the last tour image, show the final screen
            //tell the pref manager that the user has seen the tour at least once.

            RKPreferenceManager.getInstance(getActivity()).setHasSeenTripTour(true);
                // Resource id 0 clears the image before the container swaps to the final screen.
                TourImage.setImageResource(0);
                activity.notifyLastPageHit();
        }
    }

    @Override
    public Optional<String> getViewEventName() {
        return Optional.fromNullable("Trip Tour Image");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                                       final Bundle savedInstanceState) {


        View root = inflater.inflate(R.layout.fragment_trip_tour_image, container, false);
        if(currentIndex == TOUR_IMAGES.length) {
            //the view is recreated after the last image was passed,
            //e.g. when returning from the final screen->
            //then show the last tour image again.
            currentIndex--;
        }
        unbinder = ButterKnife.bind(this, root);
        TourImage.setImageResource(TOUR_IMAGES[currentIndex]);

        // The activity is cached only here, so backPressed and flipImage rely on the view having
        // been created first.
        activity = (TripTourActivity) this.getActivity();

        // "0" is the default Furthest Page value, which flipImage overwrites as the user advances.
        setDefaultAttributesWithMap(ImmutableMap.of(FURTHEST_PAGE, "0"));
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        // Stops cues whenever the view is torn down, for example when the final screen replaces
        // this fragment.
        activity.getAudioCueManager().stopAudioCues(false);
    }

}
