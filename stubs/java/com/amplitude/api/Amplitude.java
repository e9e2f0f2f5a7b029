// Stand-in for the Amplitude analytics SDK (not served by Maven Central): only the members the app
// calls. Events and user properties are kept in memory on this device and sent nowhere.
package com.amplitude.api;

public class Amplitude {
    private static final AmplitudeClient instance = new AmplitudeClient();

    public static AmplitudeClient getInstance() {
        return instance;
    }
}
