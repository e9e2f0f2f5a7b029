/*
 * Shows a confirmation screen whose only button reports RESULT_OK to the caller and closes it.
 * NoAdsSignupActivity starts this screen for a result and finishes itself when it returns.
 */
package com.ixmevel.callevel.noAdsSignup;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ixmevel.callevel.R;
import com.ixmevel.callevel.ui.base.BaseActivity;
import com.google.common.base.Optional;

public class NoAdTestActivity extends BaseActivity {

    @Bind(R.id.top_image) ImageView topImage;
    @Bind(R.id.title) TextView titleText;
    @Bind(R.id.description) TextView descriptionText;
    @Bind(R.id.gotit) Button gotItButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, because binding looks up the four
        // annotated fields in the content view and fails if any is absent.
        setContentView(R.layout.no_ads_test_purchase_activity);
        ButterKnife.bind(this);


        gotItButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(Activity.RESULT_OK);
                finish();
            }
        });
    }

    @Override
    public Optional<String> getViewEventName() {
        // Fixed name for this screen's view event, supplied through the base class override.
        return Optional.of("Hide Ads Test Complete");
    }
}
