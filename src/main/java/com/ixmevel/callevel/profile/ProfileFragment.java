package com.ixmevel.callevel.profile;

import android.content.Context;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ixmevel.callevel.core.util.FragmentUtils;
import com.ixmevel.callevel.ui.base.BaseFragment;

import io.reactivex.disposables.CompositeDisposable;

/**
 * The main profile view.
 */

public abstract class ProfileFragment extends BaseFragment {

    public static final String TAG = "ProfileFragment";

    public static final String PROFILE_HEADER_TAG = "PROFILE_HEADER_TAG";
    public static final String EMOJI_HEADER_TAG = "EMOJI_HEADER_TAG";
    public static final String PROFILE_STATS_FRAGMENT_TAG = "PROFILE_STATS_FRAGMENT_TAG";
    public static final String PROFILE_ACTIVITIES_FRAGMENT_TAG = "PROFILE_ACTIVITIES_FRAGMENT_TAG";
    public static final String PROFILE_GOALS_FRAGMENT_TAG = "PROFILE_GOALS_FRAGMENT_TAG";

    private CallbackListener callbackListener;
    /**
     * The disposables for the profile fragment.
     */
    protected final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Helpful methods to have the view display certain things.
     * Can be implemented by Parent
     */
    public interface CallbackListener {
        boolean isActivityPaused();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // setupChildFragments dereferences this listener, so it may only run once the fragment is
        // attached.
        callbackListener = FragmentUtils.getParentOrThrow(this, CallbackListener.class);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // clear() rather than dispose() keeps the container usable, so subscriptions added after a
        // later re-attach are not dropped at once.
        disposables.clear();
    }

    /**
     * Sets up the fragments to go inside the profile view
     */
    protected void setupChildFragments() {
        // Nothing is added while the parent reports its activity paused, because commit() after
        // state is saved throws. Nothing here retries, so the caller must call again after
        // resuming.
        if (callbackListener.isActivityPaused()) {
            return;
        }


        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // The tag checks make repeated calls add only missing children, never duplicates.
        // Subclasses must add each child under the matching tag.
        if (fragmentManager.findFragmentByTag(PROFILE_HEADER_TAG) == null) {
            addHeaderFragment(transaction);
        }
        if (fragmentManager.findFragmentByTag(EMOJI_HEADER_TAG) == null) {
            addEmojiProgressFragment(transaction);
        }
        if (fragmentManager.findFragmentByTag(PROFILE_STATS_FRAGMENT_TAG) == null) {
            addStatsComparisonFragment(transaction);
        }
        if (fragmentManager.findFragmentByTag(PROFILE_ACTIVITIES_FRAGMENT_TAG) == null) {
            addActivitiesFragment(transaction);
        }
        if (fragmentManager.findFragmentByTag(PROFILE_GOALS_FRAGMENT_TAG) == null) {
            addPrimaryGoalFragment(transaction);
        }
        // All missing children go in one transaction, and commit() applies them asynchronously.
        transaction.commit();
    }

    /**
     * Adds the profile header fragment.
     *
     * @param fragmentTransaction the transaction to add the fragment to
     */
    protected abstract void addHeaderFragment(FragmentTransaction fragmentTransaction);

    /**
     * Adds the emoji progress fragment.
     *
     * @param fragmentTransaction the transaction to add the fragment to
     */
    protected abstract void addEmojiProgressFragment(FragmentTransaction fragmentTransaction);

    /**
     * Adds the stats comparison fragment.
     *
     * @param fragmentTransaction the transaction to add the fragment to
     */
    protected abstract void addStatsComparisonFragment(FragmentTransaction fragmentTransaction);

    /**
     * Adds the activities fragment.
     *
     * @param fragmentTransaction the transaction to add the fragment to
     */
    protected abstract void addActivitiesFragment(FragmentTransaction fragmentTransaction);

    /**
     * Adds the primary goal fragment.
     *
     * @param fragmentTransaction the transaction to add the fragment to
     */
    protected abstract void addPrimaryGoalFragment(FragmentTransaction fragmentTransaction);
}
