package com.ixmevel.callevel;

import android.view.animation.TranslateAnimation;

public interface AdContainerContract {

    /**
     * Presenter side of the ad banner; the view forwards dismiss clicks here.
     */
    public interface Presenter {
        public void adDismissClicked();

    }

    public interface PresenterView {
        public void startAnimation(TranslateAnimation translateAnimation);
        public int getHeight();
        public void hideAdBanner();

    }

    /**
     * The banner as the fragment that shows it sees it.
     */
    public interface FragmentView {
    }

}
