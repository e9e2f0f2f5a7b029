/*
 * Base activity for the add-friends screens. It holds the expandable list view and two helpers:
 * inviteCalleVelUsers posts one friend request for a JSON array of users, and createCacheDir makes
 * a named subdirectory of the app cache.
 */
package com.ixmevel.callevel.friends.add;

import android.util.Log;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.ixmevel.callevel.base.BaseExpandableListActivity;
import com.ixmevel.callevel.web.PushCalleVelFriendRequest;
import com.ixmevel.callevel.web.WebClient;
import com.ixmevel.callevel.core.network.WebServiceResult;

import java.io.File;

import org.json.JSONArray;

public class AddFriendsActivity extends BaseExpandableListActivity {
    private static final String TAG = "AddFriendsActivity";
	
	protected ExpandableListView listView;

	static class ListAdapterViewHolder {
		public TextView firstLineText;
		public TextView secondLineText;
		public TextView text;
		public ImageView icon;
		public ToggleButton nonRkUserButton;
		public ToggleButton rkUserButton;
		public View nonRkUserRow;
		public View rkUserRow;
	}
	
	/**
	 * Each call creates its own WebClient. The response handler logs only on Success and does
	 * nothing for any other result.
	 */
	protected void inviteCalleVelUsers(JSONArray calleVelUsers) {
		WebClient webClient = new WebClient(AddFriendsActivity.this);

		PushCalleVelFriendRequest pushCalleVelFriendsRequest = new PushCalleVelFriendRequest(
				AddFriendsActivity.this, calleVelUsers.toString(), new PushCalleVelFriendRequest.ResponseHandler() {
			public void handleResponse(WebServiceResult webServiceResult) {
				if (webServiceResult == WebServiceResult.Success) {
				    Log.d(TAG, "Successfully submitted CalleVel user friend requests.");
				}
			}
		});
		
		webClient.post(pushCalleVelFriendsRequest);
	}
	
	protected void createCacheDir(String cacheDir) {
		File cacheAvatarDir = new File(this.getCacheDir().getAbsolutePath() + File.separator + cacheDir);
		// An existing directory is left alone; mkdir creates only this one level under the cache
		// directory, and its result is not checked.
		if (!cacheAvatarDir.exists()) {
			cacheAvatarDir.mkdir();
		}
	}
}
