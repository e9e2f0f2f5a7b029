/*
 * Reads the app's own version name from the package manager. One method trims it to its first
 * number-dot-number part, and the other wraps the raw name in a Guava Optional that is empty when
 * lookup fails.
 */
package com.ixmevel.callevel.util;

import android.content.Context;
import android.content.pm.PackageManager;

import com.google.common.base.Optional;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import com.ixmevel.callevel.logging.log.LogUtil;

public class VersionUtils {

    private static final String TAG = VersionUtils.class.getName();

    public static String getMajorVersionNumber(final Context context) {
        // This marker is returned only when the package lookup throws.
        String majorVersionNumber = "Not Found";

        try {
            String versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            // Group 1 holds digits, a dot and digits from the first match; for example,
            // "2.15.3-beta" yields "2.15".
            Pattern pattern = Pattern.compile("((\\d+)(\\.\\d+)).*");
            Matcher matcher = pattern.matcher(versionName);
            // A name with no dot-separated number pair, such as "7", is returned unchanged.
            if (matcher.find())
                majorVersionNumber = matcher.group(1);//The first group -> eg: x.xx
            else
                majorVersionNumber = versionName;
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.d(TAG, "Could not retrieve version name " + e.getMessage());
        }
        return majorVersionNumber;
    }

    public static Optional<String> getVersionName(final Context context){
        try {
            String versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return Optional.of(versionName);
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.e(TAG, "Could not retrieve version code" + e.getMessage());
            return Optional.absent();
        }
    }
}
