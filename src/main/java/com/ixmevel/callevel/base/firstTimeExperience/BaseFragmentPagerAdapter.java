/*
 * Turns the list of FTEPage descriptions into BaseInfoPageFragment pages for a view pager. Each
 * fragment takes its single-image or multiple-image form depending on whether its page has an
 * images list. The adapter also remembers the last primary page and reports each change to the
 * host activity through SwipeAnalyticsInterface.
 */
package com.ixmevel.callevel.base.firstTimeExperience;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.ixmevel.callevel.logging.analytics.PurchaseChannel;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Base fragment pager adapter for the base fte activity.
 */
public class BaseFragmentPagerAdapter extends FragmentPagerAdapter {

    private final PurchaseChannel purchaseChannel;
    /**
     * This is taken once from the list size, so adding to or removing from the list later does not
     * change getCount.
     */
    private final int numberOfPages;
    private final ArrayList<FTEPage> ftePages;
    private int oldPosition = -1;

    private HashMap<Integer, BaseInfoPageFragment> multipleImageFragmentMap;

    public BaseFragmentPagerAdapter(FragmentManager fm, PurchaseChannel purchaseChannel, ArrayList<FTEPage> ftePages) {
        super(fm);
        this.purchaseChannel = purchaseChannel;
        this.numberOfPages = ftePages.size();
        this.ftePages = ftePages;
        multipleImageFragmentMap = new HashMap<>();
    }

    @Override
    public int getCount() {
        return numberOfPages;
    }

    @Override
    public Fragment getItem(int position) {
        FTEPage ftePage = ftePages.get(position);
        // Create a new fragment here
        if (ftePage.images == null) {
            return
                    BaseInfoPageFragment.newInstance(purchaseChannel, ftePage.image, ftePage.header, ftePage.description, ftePage.buttonText, ftePage.hasCancelButton);
        } else {
            BaseInfoPageFragment frag =
                    BaseInfoPageFragment.newInstance(purchaseChannel, ftePage.images, ftePage.header, ftePage.description, ftePage.buttonText, ftePage.hasCancelButton);
            // Only multiple-image fragments are recorded here, and a later getItem call for the
            // same position replaces the earlier entry.
            multipleImageFragmentMap.put(position, frag);
            return frag;
        }
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        super.setPrimaryItem(container, position, object);
        // Every page object must be a BaseInfoPageFragment whose activity implements
        // SwipeAnalyticsInterface, or this cast throws ClassCastException.
        SwipeAnalyticsInterface baseFirstTimeExperienceActivity = (SwipeAnalyticsInterface) ((BaseInfoPageFragment)object).getActivity();
        // The starting value of -1 keeps the first primary page from being logged: showing page 0
        // only stores 0, and moving next to page 1 logs (0, 1).
        if (oldPosition != -1) {
            baseFirstTimeExperienceActivity.logSwipe(oldPosition, position);
        }
        this.oldPosition = position;
    }
}
