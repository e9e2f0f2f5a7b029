package com.ixmevel.callevel.music;

import androidx.fragment.app.Fragment;

import com.ixmevel.callevel.ABTestManager;
import com.ixmevel.callevel.ui.base.BaseActivity;

/**
 * The music heat test screen, with the members that its opt-in and opt-out click listeners use:
 * the fragment they are set on (its excuse texts for the Sorry screen and its A/B test) and the
 * Sorry screen's checkpoint prefix and request code. Nothing in the build opens it.
 */
public class MusicHeatTestActivity extends BaseActivity {
    static final String VIEW_CHECKPOINT_SORRY_STRING = "Music Heat Test Sorry - ";
    static final int SORRY_REQUEST_CODE = 1;

    public static class PlaceholderFragment extends Fragment {
        String sorryExcuse;
        String sorryExcuseSub;
        final ABTestManager.ABTest abTest = ABTestManager.ABTest.MUSIC_HEAT_TEST;
    }
}
