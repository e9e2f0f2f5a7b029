/*
 * Gates the invite-friends flow on the user having a display name. A click handler reads the saved
 * name from default shared preferences. If a name exists, it goes straight to the host activity's
 * find-friends step; otherwise it first shows a dialog to enter one. The dialog writes an accepted
 * name back under the same "name" key, sends the user settings to the server, and then resumes the
 * flow through the listener it was given. Both places treat an empty name and the localized "you"
 * string as no name.
 */
package com.ixmevel.callevel.friends.tab;

import android.content.Context;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.ixmevel.callevel.ui.base.BaseListFragment;
import com.ixmevel.callevel.core.network.response.WebServiceResponse;
import com.ixmevel.callevel.ui.RKAlertDialogBuilder;
import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.settings.RKUserSettings;
import com.ixmevel.callevel.web.retrofit.RKWebClient;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class BaseFriendsFragment extends BaseListFragment {
    protected class InviteFriendsListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            onInviteFriends();
        }

        void onInviteFriends() {
            String name = PreferenceManager.getDefaultSharedPreferences(getContext())
                    .getString("name", null);

            // TextUtils.isEmpty also covers the null default from getString, so a missing key and
            // the placeholder "you" both lead to the dialog.
            if (TextUtils.isEmpty(name) || name.equals(getString(R.string.you))) {
                // display dialog to enter name
                displayEnterNameDialog(new InviteFriendsListener());
            } else {
                // name exists, proceed to Find Friends screen
                startFindFriends();
            }
        }

        void startFindFriends() {
            FragmentActivity activity = getActivity();
            // A host that does not implement FriendsTabListener, or a null activity, fails this
            // check, and the click then does nothing.
            if (activity instanceof FriendsTabListener) {
                ((FriendsTabListener) activity).findFriends();
            }
        }
    }

    protected void displayEnterNameDialog(InviteFriendsListener listener) {
        // The click handler below reaches the fragment's strings and context through this
        // reference.
        final BaseFriendsFragment fragment = this;
        View view = getLayoutInflater().inflate(R.layout.enter_name_dialog, null);

        new RKAlertDialogBuilder(getActivity())
                .setView(view)
                .setPositiveButton(R.string.saveName, (dialog, which) -> {
                    // get the entered name to determine whether it should be saved
                    AlertDialog alert = (AlertDialog) dialog;
                    // If the dialog has no enterNameEdit view, name stays null and is rejected
                    // below like an empty entry.
                    EditText editText = (EditText) alert.findViewById(R.id.enterNameEdit);
                    String name = (editText != null ? editText.getText().toString() : null);

                    if (TextUtils.isEmpty(name)
                            || (name != null && name.equals(fragment.getString(R.string.you)))) {
                        Toast.makeText(fragment.getContext(), R.string.enterName, Toast.LENGTH_LONG).show();
                    } else {
                        // Save name and proceed to Find Friends screen
                        PreferenceManager.getDefaultSharedPreferences(fragment.getContext())
                                .edit().putString("name", name).apply();

                        Context context = fragment.getContext();
                        // The server request needs a context, so it is sent only while the
                        // fragment still has one.
                        if (context != null) {
                            //Updating user name on the server
                            RKWebClient rkWebClient = new RKWebClient(context);
                            // Both callbacks are empty, so the navigation below neither waits for
                            // nor depends on the server's reply.
                            rkWebClient.buildRequest()
                                    .setUserSettings(RKUserSettings.getUserSettings(context), new Callback<WebServiceResponse>() {
                                        public void success(WebServiceResponse webServiceResponse, Response response) {

                                        }

                                        public void failure(RetrofitError error) {

                                        }
                                    });
                        }

                        // With a null listener the name is still saved and sent, but the
                        // find-friends step is not started.
                        if (listener != null) {
                            listener.startFindFriends();
                        }
                    }
                })
                .show();
    }
}
