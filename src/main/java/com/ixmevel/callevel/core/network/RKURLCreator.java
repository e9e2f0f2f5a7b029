/*
 * Keeps the API host, web host and identity environment as static state chosen by a staging server
 * number. Both init and switchServer store the number and then recompute all three values, so the
 * getters return null until one of them has run. Number 0 selects production values, and any other
 * number builds staging hosts from it. The URI helpers append fixed paths to whatever web host is
 * current.
 */
package com.ixmevel.callevel.core.network;

import android.net.Uri;

import com.telvedex.id.Environment;

public class RKURLCreator {
    private static String BASE_URL;
    private static String WEB_HOST_URL;
    private static Environment ASICS_ID_ENVIRONMENT;
    private static int stagingServerNum;

    public static void init(int serverNum) {
        stagingServerNum = serverNum;
        configureUrls();
    }

    public static void switchServer(int serverNum) {
        stagingServerNum = serverNum;
        configureUrls();
    }

    private static void configureUrls() {
        switch (stagingServerNum) {
            case 0:
                BASE_URL = "api.example/service";
                WEB_HOST_URL = "https://www.example/";
                ASICS_ID_ENVIRONMENT = Environment.PRODUCTION;
                break;
            default:
                // For example, serverNum 3 gives "stage3.staging.example/service". The API host
                // carries no scheme, while the web host carries one and ends in a slash, which the
                // URI helpers rely on when they append their paths.
                BASE_URL = "stage" + stagingServerNum + ".staging.example/service";
                WEB_HOST_URL = "https://stage" + stagingServerNum + ".staging.example/";
                ASICS_ID_ENVIRONMENT = Environment.STAGING;
                break;
        }
    }

    public static String getApiHost() {
        return BASE_URL;
    }

    public static String getWebHost() {
        return WEB_HOST_URL;
    }

    /*
     * Convenience methods for commonly used web pages
     */

    public static Uri getTermsOfServiceURI() {
        return Uri.parse(getWebHost() + "termsofservice?mobile=true");
    }

    public static Uri getPrivacyPolicyURI() {
        return Uri.parse(getWebHost() + "privacypolicy?mobile=true");
    }

    public static Environment getAsicsIdEnvironment() {
        return ASICS_ID_ENVIRONMENT;
    }

    public static Uri getAsicsIdRedirectURI() {
        return Uri.parse(getWebHost() + "asicsidm");
    }
}
