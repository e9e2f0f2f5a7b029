package com.facebook.android;

import android.os.Bundle;

/**
 * Stand-in for the oldest Facebook Android SDK (com.facebook.android, not served). There is no Facebook app or server here: the listener of a Facebook dialog (login, app request).
 */
public class Facebook {
    public interface DialogListener {
        void onComplete(Bundle values);

        void onFacebookError(FacebookError e);

        void onError(DialogError e);

        void onCancel();
    }
}
