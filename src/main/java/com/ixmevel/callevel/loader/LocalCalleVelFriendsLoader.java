/*
 * Loads the locally stored friend list off the main thread for a support-library loader.
 */
package com.ixmevel.callevel.loader;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import com.ixmevel.callevel.database.managers.FriendsManager;
import com.ixmevel.callevel.friends.data.model.CalleVelFriend;

import java.util.List;

public class LocalCalleVelFriendsLoader extends AsyncTaskLoader<List<CalleVelFriend>> {


    public LocalCalleVelFriendsLoader(Context context) {
        super(context);
    }

    @Override
    public List<CalleVelFriend> loadInBackground() {

        // blockingGet waits on the loader's worker thread until the friends source emits its list.
        return FriendsManager.getInstance(getContext()).getFriendsObservable().blockingGet();
    }

    @Override
    protected void onStartLoading() {
        super.onStartLoading();

        // Forces a fresh load on every start, since no earlier result is kept for reuse.
        forceLoad();
    }
}
