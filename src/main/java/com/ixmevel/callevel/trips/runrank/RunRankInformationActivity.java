/*
 * Shows a screen explaining run comparison and goals, made of two images with text pointers laid
 * over them. Each time an image lays out, its pointers' margins are recomputed as fixed fractions
 * of its current height or width, so they stay on the same spots as the image scales. A view event
 * is logged each time onCreate runs.
 */
package com.ixmevel.callevel.trips.runrank;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixmevel.callevel.logging.amplitudeEvents.EventNameAndProperties;
import com.ixmevel.callevel.logging.amplitudeEvents.ViewEventNameAndProperties;
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory;
import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.pro.databinding.ActivityRunRankInformationBinding;
import com.ixmevel.callevel.ui.base.BaseActivity;

public class RunRankInformationActivity extends BaseActivity {
    private ActivityRunRankInformationBinding binding;

    /**
     * The event name and properties both come from the single compare-explanation event object.
     */
    private void logViewEvent() {
        EventNameAndProperties eventNameAndProperties = new ViewEventNameAndProperties.RunRankCompareExplanationScreenViewed();
        EventLoggerFactory.getEventLogger().logEventExternal(eventNameAndProperties.getName(), eventNameAndProperties.getProperties());
    }

    @Override
    @SuppressLint("NewApi")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set from the binding before the findViewById lookups below,
        // which search that hierarchy.
        binding = ActivityRunRankInformationBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        ImageView runRankCompareInfo = findViewById(R.id.runrank_info2);
        TextView pointer7 = findViewById(R.id.pointer7);
        TextView pointer8 = findViewById(R.id.pointer8);
        TextView pointer9 = findViewById(R.id.pointer9);
        TextView pointer10 = findViewById(R.id.pointer10);
        TextView pointer14 = findViewById(R.id.pointer14);
        ImageView runRankGoalInfo = findViewById(R.id.runrank_info3);
        TextView pointer17 = findViewById(R.id.pointer17);
        TextView pointer11 = findViewById(R.id.pointer11);
        TextView pointer16 = findViewById(R.id.pointer16);
        TextView pointer12 = findViewById(R.id.pointer12);


        // Layout-change listeners fire after every layout of the image, so the pointers follow any
        // new scaled size rather than the first one only.
        runRankCompareInfo.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
            runOnUiThread(() -> {
                //Pointer7 placed based on its original percent location in the image asset out of the image asset height, most images use this strategy.
                //	Ex. if pointer originally 50 pixels down from the top of the image and the image is 200 pixels high, we know the pointer should be 25% of the way down the image
                //	so after scaling the image we keep it at its .25 * currentZoomedImageLength
                int imageHeight = runRankCompareInfo.getHeight();
                int imageWidth = runRankCompareInfo.getWidth();

                // These casts require the pointers' parents to be FrameLayouts; pointer14 and
                // pointer17 are cast to RelativeLayout params instead. A mismatched parent type
                // throws ClassCastException.
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) pointer7.getLayoutParams();
                // The int cast truncates: with a 250 px high image, 0.12 * 250 gives a top margin
                // of 30 px.
                params.setMargins(0, (int)(0.12  * imageHeight), 0, 0);
                pointer7.setLayoutParams(params);

                params = (FrameLayout.LayoutParams) pointer8.getLayoutParams();
                // With a 400 px high image, pointer8 sits 0.48 * 400 = 192 px from the top.
                params.setMargins(0, (int)(0.48 * imageHeight), 0, 0);
                pointer8.setLayoutParams(params);

                params = (FrameLayout.LayoutParams) pointer9.getLayoutParams();
                params.setMargins(0, (int)(0.60 * imageHeight), 0, 0);
                pointer9.setLayoutParams(params);

                params = (FrameLayout.LayoutParams) pointer10.getLayoutParams();
                params.setMargins(0, (int)(0.82 * imageHeight), 0, 0);
                pointer10.setLayoutParams(params);

                //Pointer14 placed relative to the image, with a right margin of a tenth of the image width
                RelativeLayout.LayoutParams relativeParams = (RelativeLayout.LayoutParams) pointer14.getLayoutParams();
                // With an image 300 px wide and 400 px high, the margins are top 300 px and right
                // 30 px.
                relativeParams.setMargins(0, (int)(0.75 * imageHeight), (int)(0.1 * imageWidth), 0);
                pointer14.setLayoutParams(relativeParams);
            });
        });

        // The second image uses the same fraction-of-size placement for its own pointers.
        runRankGoalInfo.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
            runOnUiThread(() -> {
                int imageHeight = runRankGoalInfo.getHeight();
                int imageWidth = runRankGoalInfo.getWidth();
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) pointer11.getLayoutParams();
                params.setMargins(0, (int)(0.08 * imageHeight), 0, 0);
                pointer11.setLayoutParams(params);

                params = (FrameLayout.LayoutParams) pointer16.getLayoutParams();
                params.setMargins(0, (int)(0.32 * imageHeight), 0, 0);
                pointer16.setLayoutParams(params);

                params = (FrameLayout.LayoutParams) pointer12.getLayoutParams();
                params.setMargins(0, (int)(0.63 * imageHeight), 0, 0);
                pointer12.setLayoutParams(params);

                RelativeLayout.LayoutParams relativeParams = (RelativeLayout.LayoutParams) pointer17.getLayoutParams();
                // The negative top margin pulls pointer17 above its laid-out spot: for a 500 px
                // high, 400 px wide image, the margins are left 248 px and top -25 px.
                relativeParams.setMargins((int)(0.62 * imageWidth), -(int)(0.05 * imageHeight), 0, 0);
                pointer17.setLayoutParams(relativeParams);
            });
        });
        // This runs once per onCreate, so a recreated activity logs the view again.
        logViewEvent();
    }
}
