// Stand-in for the Kiip rewards SDK (me.kiip.sdk), which no registry here serves: only the member
// that the app calls, written here.
package me.kiip.sdk;

import android.content.Context;

/**
 * A reward that the rewards service hands out, shown to the user on request. With no rewards
 * service here none is ever handed out, so showing one has nothing to show.
 */
public class Poptart {

    public void show(Context context) {
    }
}
