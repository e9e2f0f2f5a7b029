package com.ixmevel.callevel.trips;

import com.ixmevel.callevel.CalleVelApplication;

/**
 * The app's own Application class publishing itself as the running application, the first thing
 * BaseCalleVelApplication.onCreate does, without the rest of the start (the tests run the part
 * they stand on through TripsAppStart). The live-trip code reads that application statically: the
 * split point consumer's broadcast, the audio cues.
 */
public class TripsTestApplication extends CalleVelApplication {

    @Override
    public void onCreate() {
        calleVelApplicationContext = this;
    }
}
