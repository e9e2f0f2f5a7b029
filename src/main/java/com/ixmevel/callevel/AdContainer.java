/*
 * Hosts a dismissible ad banner: a layout that inflates its own children, binds the ad view and
 * close button, and hands close taps to a presenter. When built from XML, the constructor inflates
 * the child layout first, then onFinishInflate binds views and creates the presenter, so both are
 * ready before any tap arrives. The presenter drives the view back through hideAdBanner and
 * startAnimation to slide the banner up and hide it.
 */
package com.ixmevel.callevel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.TranslateAnimation;

import androidx.annotation.ColorInt;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixmevel.callevel.logging.eventlogging.EventLogger;
import com.ixmevel.callevel.preference.RKPreferenceManager;
import com.ixmevel.callevel.pro.R;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdView;

public class AdContainer extends ConstraintLayout implements AdContainerContract.PresenterView, AdContainerContract.FragmentView {
    @BindView(R.id.ad_view)
    PublisherAdView adView;

    @BindView(R.id.closeAdBannerButton)
    View adDismissButton;

    private AdContainerContract.Presenter presenter;

    public AdContainer(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initViews(context);
    }

    public AdContainer(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        initViews(context);
    }
    private void initViews(Context context) {
        LayoutInflater layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With the two-argument inflate the child layout is attached to this container; if no
        // inflater is returned the children are never added and the required-view lookup in
        // bindViews would fail.
        if (layoutInflater != null) {
            layoutInflater.inflate(R.layout.start_ad_container, this);
        }
    }

    @OnClick(R.id.closeAdBannerButton)
    public void adDismisClicked() {
        // Relies on onFinishInflate having already created the presenter; a tap before that would
        // find it null.
        this.presenter.adDismissClicked();
    }

    void bindViews() {
        ButterKnife.bind(this);

        // Offering several sizes lets the ad server fill the slot with any one of the three banner
        // formats.
        adView.setAdSizes(AdSize.BANNER, AdSize.LARGE_BANNER, AdSize.SMART_BANNER);
    }

    /**
     * Builds a new presenter on each call, wired to this view and the shared logger and preference
     * instances, so it is called once, from onFinishInflate.
     */
    AdContainerContract.Presenter getPresenter() {
        return new AdContainerPresenter(this, EventLogger.getInstance(getContext()),
                RKPreferenceManager.getInstance(getContext()));
    }

    @Override
    public void hideAdBanner() {
        // Hides the container as well as both children, so no empty space stays reserved in the
        // parent layout.
        setVisibility(View.GONE);
        adView.setVisibility(View.GONE);
        adDismissButton.setVisibility(View.GONE);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Binding must follow inflation of the children and come before the presenter exists,
        // since the presenter works on the bound views.
        bindViews();
        presenter = getPresenter();
    }

    public void setAdBannerBackground(@ColorInt int color) {
        setBackgroundColor(color);
    }

    @Override
    public void startAnimation(TranslateAnimation adBannerTranslateAnimation) {
        super.startAnimation(adBannerTranslateAnimation);
    }
}
