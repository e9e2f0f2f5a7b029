/*
 * Loads the account's friends on a background thread for the androidx loader framework. One
 * blocking web call fetches friends, received invites and sent invites, which are merged into a
 * single list. A load begins each time the loader starts. An IOException or an empty response body
 * yields an empty list rather than an error.
 */
package com.ixmevel.callevel.loader;

import android.content.Context;
import androidx.loader.content.AsyncTaskLoader;
import com.ixmevel.callevel.api.responses.FriendsResponse;
import com.ixmevel.callevel.api.retrofit.WebServiceFactory;
import com.ixmevel.callevel.friends.data.model.CalleVelFriend;
import com.ixmevel.callevel.logging.log.LogUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * An AsyncTaskLoader that retrieves data about all CalleVel friends, received and sent invites from a CalleVel account.
 * Use together with a LoaderCallbacks<List<CalleVelFriend>>
 */
public class CallevelFriendsLoader extends AsyncTaskLoader<List<CalleVelFriend>> {

  public CallevelFriendsLoader(Context context) {
    super(context);
  }

  @Override
  public List<CalleVelFriend> loadInBackground() {

    List<CalleVelFriend> friends = new ArrayList<>();

    try {
      final Call<FriendsResponse> getFriendsCall = WebServiceFactory.INSTANCE.getRKWebService(getContext()).getFriends(true, true);
      // execute blocks this worker thread. Retrofit's body is null for a non-2xx response as well
      // as for an empty one, so both cases reach the null branch below.
      final FriendsResponse friendsResponse = getFriendsCall.execute().body();
      // If the loader was stopped while the call was running, null is returned and the fetched
      // data is dropped.
      if (!isStarted()) {
        return null;
      }
      if (friendsResponse == null) {
        LogUtil.e("CalleVelFriendsLoader", "GetFriends call returned success with no friendsResponse", new NullPointerException());
        return friends;
      }
      // The merged list holds accepted friends first, then received invites, then invites sent.
      friends.addAll(friendsResponse.getFriends());
      friends.addAll(friendsResponse.getReceivedInvites());
      friends.addAll(friendsResponse.getPendingInvitesSent());
    }
    catch (IOException e) {
      LogUtil.e("CalleVelFriendsLoader", "Something is busted", e);
    }

    return friends;
  }

  @Override
  protected void onStartLoading() {
    super.onStartLoading();
    // forceLoad runs on every start, so the list is fetched from the network again each time, even
    // when an earlier result exists.
    forceLoad();
  }
}
