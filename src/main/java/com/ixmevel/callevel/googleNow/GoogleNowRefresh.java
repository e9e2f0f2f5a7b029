package com.ixmevel.callevel.googleNow;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.util.Log;

import com.ixmevel.callevel.model.ThirdPartyEnum;
import com.ixmevel.callevel.web.retrofit.RKWebClient;
import com.google.android.now.NowAuthService;

import java.io.IOException;
import java.util.HashMap;

import retrofit.RetrofitError;

/**
 * This intent service takes care of getting a user's auth code for Google Now, and sending it to the RKWeb server.
 */
public class GoogleNowRefresh extends IntentService {
    public GoogleNowRefresh() {
        super("GoogleNowRefresh");
    }

    /**
     * Checks with the API whether the user has connected to Google Now yet and, if not, gets their auth code
     * from Google and submits it to the API. Runs on a background thread when called from the main thread.
     */
    public static void getAuth(final Context context) {
        // Network calls are not allowed on the main thread, so from there the work moves to a new
        // thread. That thread re-enters this method and takes the else branch.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    getAuth(context);
                }
            }).start();
        } else {
            RKWebClient webclient = new RKWebClient(context);
            HashMap<String, String> map = new HashMap<>();
            // Starts true so that a failed API check leaves it true and no auth code is requested.
            boolean hasGoogleNow = true;

            try {
                int hasThirdParty = webclient.buildRequest().hasThirdParty(ThirdPartyEnum.GOOGLE_NOW.getValue()).getHasThirdParty();
                // Only 1 counts as connected. Any other value leads to fetching a new auth code.
                hasGoogleNow = hasThirdParty == 1; // hasThirdParty is an int, representing a bool, apparently.

            } catch (RetrofitError error){
                // if the API check fails, don't try to get an auth code.
            }

            if(!hasGoogleNow) {
                try {
                    String access_token = NowAuthService.getAuthCode(context, "YOUR_GOOGLE_NOW_CLIENT_ID.apps.googleusercontent.com");
                    map.put("Exception", "None");
                    webclient.buildRequest().setGoogleNowToken(access_token);

                } catch (IOException e) {
                    map.put("Exception", "IOException");
                    Log.i("GoogleNowRefresh", Log.getStackTraceString(e));
                } catch (NowAuthService.TooManyRequestsException e) {
                    map.put("Exception", "TooManyRequestsException");
                    Log.i("GoogleNowRefresh", Log.getStackTraceString(e));
                } catch (NowAuthService.DisabledException e) {
                    map.put("Exception", "DisabledException");
                    Log.i("GoogleNowRefresh", Log.getStackTraceString(e));
                } catch (NowAuthService.UnauthorizedException e) {
                    map.put("Exception", "UnauthorizedException");
                    Log.i("GoogleNowRefresh", Log.getStackTraceString(e));
                } catch (NowAuthService.HaveTokenAlreadyException e) {
                    // The existing token is revoked on the server. No new code is fetched in this
                    // same call.
                    map.put("Exception", "HaveTokenAlreadyException");
                    // invalidate this token
                    webclient.buildRequest().revokeGoogleNow(e.getAccessToken());
                }
            }
        }
    }

    /**
     * Runs on the IntentService worker thread, so getAuth does its work directly. The application
     * context outlives the service.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        getAuth(this.getApplicationContext());
    }
}
