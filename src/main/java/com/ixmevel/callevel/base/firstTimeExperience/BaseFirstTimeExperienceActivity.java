/*
 * Hosts a swipeable sequence of first-time-experience pages that the subclass supplies through
 * getPages. Each page is rendered by BaseFragmentPagerAdapter in a view pager that has a page
 * indicator. Back presses and options-menu selections both move the pager back one page, and they
 * reach normal handling only when the first page is showing. The page fragments and the adapter
 * cast this activity to RegisterClickInterface and SwipeAnalyticsInterface, so subclasses must
 * implement those callbacks.
 */
package com.ixmevel.callevel.base.firstTimeExperience;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.VisibleForTesting;

import com.ixmevel.callevel.logging.analytics.PurchaseChannel;
import com.ixmevel.callevel.pro.databinding.BaseFteActivityBinding;
import com.ixmevel.callevel.ui.base.BaseActivity;

import java.util.ArrayList;

/**
 * This activity is used to show a simplified first time experience flow.
 */
public abstract class BaseFirstTimeExperienceActivity extends BaseActivity implements RegisterClickInterface, SwipeAnalyticsInterface {

    @VisibleForTesting
    BaseFteActivityBinding binding;
    /**
     * This is restored only from saved state in onCreate, so on a first launch it stays null and
     * is passed to the adapter as null.
     */
    private PurchaseChannel purchaseChannel;
    private BaseFragmentPagerAdapter baseFragmentPagerAdapter;

    @VisibleForTesting
    OnBackPressedCallback onBackPressedCallback = new OnBackPressedCallback(true) {
        @Override
        public void handleOnBackPressed() {
            if (!moveToPreviousPage()) {
                this.setEnabled(false);
                getOnBackPressedDispatcher().onBackPressed();
            }
        }
    };

    private void setupPager() {
        baseFragmentPagerAdapter = new BaseFragmentPagerAdapter(getSupportFragmentManager(), purchaseChannel, getPages());
        binding.pager.setAdapter(baseFragmentPagerAdapter);

        binding.indicator.setSnap(true);
        binding.indicator.setStrokeWidth(4);
        binding.indicator.setViewPager(binding.pager, 0);

    }

    /**
     * This is called once, from onCreate, and the order of the returned list sets the order of the
     * pager's pages.
     */
    public abstract ArrayList<FTEPage> getPages();

    /**
     * Call this method to move to previous page.
     */
    public boolean moveToPreviousPage() {
        if (binding.pager.getCurrentItem() > 0) {
            binding.pager.setCurrentItem(binding.pager.getCurrentItem() - 1);
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null && savedInstanceState.containsKey("extraPurchaseChannel")) {
            purchaseChannel = savedInstanceState.getParcelable("extraPurchaseChannel");
        }

        binding = BaseFteActivityBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setupPager();

        getOnBackPressedDispatcher().addCallback(this, onBackPressedCallback);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any selected item, not only the up arrow, first moves the pager back one page, and super
        // receives the item only on page 0.
        return moveToPreviousPage() || super.onOptionsItemSelected(item);
    }
}
