/*
 * Static helpers for building web requests; they keep no state. getPhoneParams assembles the
 * device and client description sent as request parameters. getHeaders chooses the Authorization
 * header from a bearer token or from email and password, using generateBasicAuthString for the
 * latter. getAppVersion builds the version string the client reports, and gzip compresses a byte
 * array for a request body.
 */
package com.ixmevel.callevel.core.network;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.ixmevel.callevel.core.network.InvalidCredentialsException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

public class WebUtils
{
    private static final String TAG = "WebUtils";
    public static Map<String, String> getPhoneParams(
            final String email,
            final String installationId,
            final String apiVer,
            final String appVersion,
            final String timeZone,
            final int utcOffsetSecs)
    {
        Map<String,String> params = new HashMap<String,String>();
        // A null email is left out of the map entirely rather than stored as a null value.
        if (email != null) params.put("email",email);
        // Comma-joined device description, e.g. android,<product>,<release>,<sdk int>,<model>.
        final String device="android," + Build.PRODUCT + "," + Build.VERSION.RELEASE + "," + Build.VERSION.SDK_INT + "," + Build.MODEL;
        params.put("device",device);
        params.put("deviceApp", appVersion);
        params.put("deviceID", installationId);
        params.put("apiVer", apiVer);
        //Max supported version - 2 -> pace
        params.put("maxWorkoutPaceVersion", Integer.toString(2));
        // Max supported version - 0 -> units
        params.put("maxWorkoutUnitsVersion", Integer.toString(0));
        params.put("timeZoneStr", timeZone);
        //Current utc offset
        params.put("utcOffsetSec", Integer.toString(utcOffsetSecs));
        return params;
    }

    public static Map<String, String> getHeaders(boolean allowAnonymous, String authToken, String email, String password)
    {
        Map<String,String> headers = new HashMap<String,String>();
        // Anonymous calls get an empty map without any credential checks.
        if (allowAnonymous)
        {
            return headers;
        }
        try
        {
            String authString = null;

            if (!TextUtils.isEmpty(authToken)) {
                authString = "Bearer " + authToken;
            }
            // When both a token and an email/password pair are given, this Basic string overwrites
            // the Bearer one set above, so the credentials take precedence.
            if (email != null && password != null) {
                authString = generateBasicAuthString(email, password);
            }
            // The exception is caught just below and only logged, so a caller without credentials
            // gets an empty header map, not an error.
            if (authString == null)
            {
                throw new InvalidCredentialsException("Could not include authentication token header: missing token or email and password.");
            }
            headers.put("Authorization", authString);
        }
        catch (InvalidCredentialsException e)
        {
            Log.e(TAG, "Attempted to make a web call without auth",e );
        }

        return headers;
    }

    /**
     * Generates a basic auth string based on the email address/password provided
     * @param emailAddress Should be a non-null String
     * @param password Should be a non-null String
     * @return The basic auth string
     * @throws InvalidCredentialsException if the email address or password is null
     */
    public static String generateBasicAuthString(String emailAddress, String password) throws InvalidCredentialsException {
        if (emailAddress == null) {
            throw new InvalidCredentialsException("Null email address for request ");
        } else if (password == null) {
            throw new InvalidCredentialsException("Null password for request ");
        }
        // NO_WRAP keeps the Base64 output on one line so the header value has no line breaks; the
        // bytes come from "email:password" in the default charset.
        return "Basic " + Base64.encodeToString((emailAddress + ":" + password).getBytes(), Base64.NO_WRAP);
    }

    public static String getAppVersion(Context context) {
        String appVersion = null;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            String apkVersion = Integer.toString(packageInfo.versionCode);
            String displayVersion = packageInfo.versionName;

            // Pad the version name to at least three parts
            String[] versionParts = displayVersion.split("\\.");
            while (versionParts.length < 3) {
                displayVersion += ".0";
                versionParts = displayVersion.split("\\.");
            }

            appVersion = "paid" + "," + displayVersion + "." +  apkVersion;

        } catch (Exception e) {
            // Any failure, including a null versionName throwing on split, yields this
            // placeholder, so the method never returns null.
            appVersion = "paid,?.?.?.?";
        }
        return appVersion;
    }

    public static byte[] gzip(byte[] original) throws IOException
    {
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        GZIPOutputStream gzip = new GZIPOutputStream(outStream);
        try
        {
            gzip.write(original);
        }
        finally
        {
            // Closing the GZIP stream finishes compression and writes the trailer, so the bytes
            // are read from outStream only after this.
            gzip.close();
        }
        return outStream.toByteArray();
    }
}
