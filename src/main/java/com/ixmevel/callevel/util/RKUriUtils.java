package com.ixmevel.callevel.util;

import android.net.Uri;

import com.ixmevel.callevel.CalleVelApplication;

public class RKUriUtils {
    /**
     * Returns an android.resource URI for a resource id of this application's package.
     *
     * @param   resource The id of the resource.
     */
    public static Uri URIFromResourceId(int resource){
        return Uri.parse("android.resource://" + CalleVelApplication.getCallevelApplication().getPackageName() +
                "/" + resource);
    }
}
