package com.dsi.ant.message.fromant;

/**
 * Stand-in for the ANT radio library's version message (the library is not served).
 */
public class AntVersionMessage {

    private final String mVersionString;

    public AntVersionMessage(String versionString) {
        mVersionString = versionString;
    }

    public String getVersionString() {
        return mVersionString;
    }
}
