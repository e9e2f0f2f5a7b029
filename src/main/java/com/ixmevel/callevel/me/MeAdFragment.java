/*
 * Shows an ad cell on the Me screen. A tap anywhere on the cell records an ad click and opens a
 * sponsor page in the app's web view. The remove-ads button records its own action, turns off the
 * ad preference, opens the no-ads signup screen and then tells the delegate, if one is set. Views
 * are bound with ButterKnife in onCreateView and unbound in onDestroyView.
 */
package com.ixmevel.callevel.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ixmevel.callevel.R;
import com.ixmevel.callevel.WebViewActivity;
import com.ixmevel.callevel.ui.base.BaseFragment;
import com.ixmevel.callevel.noAdsSignup.NoAdsSignupActivity;
import com.ixmevel.callevel.preference.RKPreferenceManager;
import com.google.common.base.Optional;
import com.google.common.collect.ImmutableMap;

public class MeAdFragment extends BaseFragment implements View.OnClickListener {
    private View layout;

    //butterknife magic
    @Bind(R.id.me_adimage)
    ImageView imageView;
    @Bind(R.id.me_remove_ads_button_clickable_text)
    TextView removeAdsClickableText;
    @Bind(R.id.remove_ad_button)
    Button noAdsButton;
    private static String AD_CLICKED = "Ad Clicked";
    private static String HIDE_AD_CLICKED = "Hide Ad Clicked";
    private static String NO_ACTION = "No Action";
    private static String ACTION_TAKEN = "Action taken";

    /**
     * Absent by default; pass Optional.absent() instead of null to stop callbacks, since the click
     * handler calls isPresent on this field.
     */
    private Optional<MeAdFragmentInteractionDelegate> delegate = Optional.absent();

    //For handling user clicking the "remove ads" button
    public interface MeAdFragmentInteractionDelegate {
        void hideAdsClicked();
    }

    public void setDelegate(Optional<MeAdFragmentInteractionDelegate> delegate) {
        this.delegate = delegate;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        layout = inflater.inflate(R.layout.fragment_me_ad, container, false);
        // Binding must come before noAdsButton is used below.
        ButterKnife.bind(this, layout);

        // The whole cell is the ad's click target; the button's own listener handles taps on the
        // button.
        layout.setOnClickListener(this);

        noAdsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                putAnalyticsAttribute(ACTION_TAKEN, HIDE_AD_CLICKED);

                RKPreferenceManager.getInstance(getActivity()).setDisplayAdTest(false);
                Intent noAdsSignupIntent = new Intent(getActivity(), NoAdsSignupActivity.class);
                startActivity(noAdsSignupIntent);

                if (delegate.isPresent()) {
                    delegate.get().hideAdsClicked();
                }
            }
        });

        // The analytics baseline records no action; each click handler then records which action
        // was taken.
        setDefaultAttributesWithMap(ImmutableMap.of(ACTION_TAKEN, NO_ACTION));

        return layout;
    }

    @Override
    public void onClick(View view) {
        putAnalyticsAttribute(ACTION_TAKEN, AD_CLICKED);

        Intent adIntent = new Intent(getActivity(), WebViewActivity.class);
        adIntent.putExtra("webViewUrlIntentKey", "http://www.sponsor.example/account/about-me?ecid=app_android_connect");
        startActivity(adIntent);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields, so the fragment holds no views after its view is
        // destroyed.
        ButterKnife.unbind(this);
    }

    @Override
    public Optional<String> getViewEventName() {
        return Optional.of("Me Ad Cell");
    }
}
