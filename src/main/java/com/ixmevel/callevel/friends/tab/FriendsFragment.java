/*
 * Hosts one child fragment in a container and chooses it by the stored email. In onResume, an
 * empty email places the anonymous-user child; otherwise loader 0 is started to load local
 * friends. onLoadFinished either opens the find-friends screen and finishes the host activity when
 * there are no friends, or places a leaderboard child built from the list. loadedFrag records the
 * child on show, so repeated resumes or loads do not replace a child of the same kind, and menu
 * selections are forwarded to a leaderboard child.
 */
package com.ixmevel.callevel.friends.tab;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.ixmevel.callevel.ui.base.BaseFragment;
import com.ixmevel.callevel.friends.data.model.CalleVelFriend;
import com.ixmevel.callevel.friends.add.FindFriendsActivity;
import com.ixmevel.callevel.loader.LocalCalleVelFriendsLoader;
import com.ixmevel.callevel.pro.R;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The main Friends fragment - is just a container for child fragments.
 */
public class FriendsFragment extends BaseFragment implements
        LoaderManager.LoaderCallbacks<List<CalleVelFriend>> {

    private View loadingView;

    /**
     * True between onResume and onPause.
     */
    private AtomicBoolean isViewPagerDisplayed = new AtomicBoolean(false);
    /**
     * Null until the first child is placed; compared before each replacement.
     */
    private ChildFragment loadedFrag;

    private enum ChildFragment {
        ANON_USER_FRAG,
        LEADERBOARD_FRAG
    }

    /*
      Replace the child fragment container with the given fragment.
    */
    private void replaceChildFragment(final Fragment frag) {
        // The loading view stays visible until the first child is placed.
        loadingView.setVisibility(View.GONE);
        getChildFragmentManager().beginTransaction().replace(R.id.fragmentContainer, frag).commit();
        // Runs the replacement at once, so findFragmentById in onOptionsItemSelected sees the new
        // child.
        getChildFragmentManager().executePendingTransactions();
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed for onOptionsItemSelected to be called for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public Loader<List<CalleVelFriend>> onCreateLoader(final int loaderId, final Bundle data) {
        // The id and bundle are ignored; only id 0 is started, in onResume.
        return new LocalCalleVelFriendsLoader(this.getActivity());
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View view = inflater.inflate(2131624141, container, false);
        loadingView = view.findViewById(R.id.loadingView);
        return view;
    }

    @Override
    public void onLoadFinished(final Loader<List<CalleVelFriend>> loader, final List<CalleVelFriend> data) {
        FragmentManager fragmentManager = getChildFragmentManager();
        // With a null or empty list the host activity is finished, so going back does not return
        // to an empty screen.
        if (data == null || data.isEmpty()) {
            //Show the find friends screen
            startActivity(FindFriendsActivity.newIntent(getActivity(), "Friends Fragment"));
            getActivity().finish();
        } else {
            if (fragmentManager != null) {
                // A leaderboard already on show is kept, so a later load leaves it with the list
                // it was created with.
                if (loadedFrag == null || (loadedFrag != ChildFragment.LEADERBOARD_FRAG)) {
                    replaceChildFragment(LeaderboardFriendsFragment.newInstance(data));
                    loadedFrag = ChildFragment.LEADERBOARD_FRAG;
                }

            }
        }
    }

    @Override
    public void onLoaderReset(final Loader<List<CalleVelFriend>> loader) {

    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        Fragment frag = getChildFragmentManager().findFragmentById(R.id.fragmentContainer);
        // Selections go only to a leaderboard child; otherwise false is returned.
        if (frag != null && frag instanceof LeaderboardFriendsFragment) {
            return ((BaseFriendsFragment)frag).onOptionsItemSelected(item);
        }
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
        isViewPagerDisplayed.set(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        isViewPagerDisplayed.set(true);
        String email = preferenceManager.getEmail();
        // TextUtils.isEmpty also returns true for null, so both checks require a non-empty email.
        if (email != null && !TextUtils.isEmpty(email)) {
            LoaderManager lm = getLoaderManager();
            Loader loader = lm.getLoader(0);
            // The loader is set up only when it is missing or not started, so resuming does not
            // repeat the setup.
            if (loader == null || !loader.isStarted()) {
                lm.initLoader(0, null, this);
            }
        } else { //If the app is anonymous
            //Show anonymous user fragment
            if (loadedFrag == null || (loadedFrag != ChildFragment.ANON_USER_FRAG)) {
                replaceChildFragment(new AnonymousUserFriendsFragment());
                loadedFrag = ChildFragment.ANON_USER_FRAG;
            }
        }
    }
}
