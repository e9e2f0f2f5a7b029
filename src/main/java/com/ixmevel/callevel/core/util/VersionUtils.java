/*
 * Reads the installed app's version name from the PackageManager. getMajorVersionNumber trims it
 * to its leading digits-dot-digits part, and getVersionName wraps the raw name in a Guava
 * Optional. Neither throws on a failed package lookup: each logs it and returns a fallback, either
 * "Not Found" or absent.
 */
package com.ixmevel.callevel.core.util;

import android.content.Context;
import android.content.pm.PackageManager;

import com.ixmevel.callevel.logging.log.LogUtil;
import com.google.common.base.Optional;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VersionUtils {
    private static final String TAG = VersionUtils.class.getName();

    // Returns the "major.minor" part of the version name, or the whole version name if it doesn't match.
    public static String getMajorVersionNumber(Context context) {
        try{
            String majorVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;

            // find scans anywhere in the string, so "3.12.5-beta" gives group 1 "3.12" and "v2.4"
            // gives "2.4"; a name with no dot after a digit, such as "7", does not match.
            Pattern pattern = Pattern.compile("((\\d+)(\\.\\d+)).*");
            Matcher matcher = pattern.matcher(majorVersion);
            if(matcher.find()) {
                return matcher.group(1);
            }
            else {
                return majorVersion;
            }
        }catch (PackageManager.NameNotFoundException e){
            // Log error
            LogUtil.d(TAG, "Could not retrieve version name " + e.getMessage());
            return "Not Found";
        }
    }

    /**
     * Gives absent only when the package lookup fails; Optional.of throws on null, so a null
     * versionName raises an exception rather than returning absent.
     */
    public static Optional<String> getVersionName(final Context context) {
        try {

            final String versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;

            return Optional.of(versionName);

        } catch (PackageManager.NameNotFoundException e) {
            // Log error
            LogUtil.e(TAG, "Could not retrieve version code" + e.getMessage());
            return Optional.absent();
        }
    }
}
