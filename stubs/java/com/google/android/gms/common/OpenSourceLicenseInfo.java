// Stand-in for GoogleApiAvailability.getOpenSourceSoftwareLicenseInfo(Context), which the served
// play-services-base/basement no longer have (LicenseActivity calls it): the open-source licence
// notice that the Google Play services app on this device ships, read from that app's resources;
// null where the app or its notice is absent (as on a phone without Play services, or under tests).
package com.google.android.gms.common;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;

import java.io.InputStream;
import java.util.Scanner;

public final class OpenSourceLicenseInfo {
    private OpenSourceLicenseInfo() {
    }

    public static String of(Context context) {
        try {
            Resources resources = context.getPackageManager()
                    .getResourcesForApplication(GoogleApiAvailabilityLight.GOOGLE_PLAY_SERVICES_PACKAGE);
            int id = resources.getIdentifier("oss_notice", "raw",
                    GoogleApiAvailabilityLight.GOOGLE_PLAY_SERVICES_PACKAGE);
            if (id == 0) {
                return null;
            }
            try (InputStream in = resources.openRawResource(id);
                 Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
                return scanner.hasNext() ? scanner.next() : null;
            }
        } catch (PackageManager.NameNotFoundException | java.io.IOException | RuntimeException e) {
            return null;
        }
    }
}
