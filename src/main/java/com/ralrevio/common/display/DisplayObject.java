/*
 * Base for display objects that encode themselves, holding a text key (default ""), a source code
 * and a numeric binary key (both 0) that subclasses write into their byte layouts; only the key
 * accessors can be overridden.
 */
package com.ralrevio.common.display;

public abstract class DisplayObject {

    private String mKey = "";

    private int mSource = 0;

    private int mBinaryKey; // This is mapped onto the src//key in the subclasses

    public abstract byte[] binaryRepresentationForVersion(int version) throws Exception;

    public final int getBinaryKey() {
        return mBinaryKey;
    }

    public String getKey() {
        return mKey;
    }

    public final int getSource() {
        return mSource;
    }

    public void setKey(String key) {
        mKey = key;
    }

    public final void setBinaryKey(int key) {
        mBinaryKey = key;
    }

    public final void setSource(int source) {
        mSource = source;
    }

}
