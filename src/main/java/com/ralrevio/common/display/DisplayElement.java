/*
 * Serves as the abstract base for page elements. It holds optional parent group and page links, a
 * frame, a hidden flag and custom values. Its binary form is the element type byte, the binary key
 * byte, a hidden byte, and one byte for each frame value. Subclasses supply the type and may
 * append more bytes. It also builds short property-update records for the hidden flag and the
 * frame, and a dotted update key that tells apart elements with the same key under different
 * groups.
 */
package com.ralrevio.common.display;

import androidx.annotation.IntDef;
import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import com.ralrevio.common.log.Logger;

import java.io.ByteArrayOutputStream;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class DisplayElement extends DisplayObject {

    private static final Logger L = new Logger("DisplayElement");

    public static class Type {

        /**
         * Bitmap is the only element type code listed here.
         */
        public static final int WF_DISPLAYELEMENT_TYPE_BITMAP = 6;

        @IntDef(flag=false,value={
                WF_DISPLAYELEMENT_TYPE_BITMAP,
        })
        @Retention(RetentionPolicy.SOURCE)
        public @interface TypeEnum {}

    }

    @Nullable private DisplayElementGroup mParentGroup = null;
    @Nullable private DisplayPage mParentPage = null;

    private int mCfgIndex; // The position of this element in the page.

    /**
     * Remains null until setFrame is called. Serialization, getFrame and the frame property update
     * all read it, so setFrame must be called before any of them.
     */
    private DisplayFrame mFrame;

    private Map<String, String> mCustom = new HashMap<>();

    private boolean /*WF_BOOL*/ mHidden;

    @Nullable private Boolean mIsEditable = null;

    @Keep
    @Override
    public byte[] binaryRepresentationForVersion(int version) throws Exception {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        baos.write(getDisplayElementType());
        // write(int) keeps only the low eight bits of the key, so a key of 300 is written as 0x2C.
        baos.write(getBinaryKey());
        baos.write(mHidden ? 0x01 : 0x00);

        List<Integer> intFrame = mFrame.asList();

        // byteValue keeps only the low eight bits of each value, so 200 is written as 0xC8 and 300
        // as 0x2C.
        for (Integer integer : intFrame) {
            baos.write(integer.byteValue());
        }

        return baos.toByteArray();
    }

    @Type.TypeEnum
    protected abstract int getDisplayElementType();

    public int getCfgIndex() {
        return mCfgIndex;
    }

    public List<Integer> getFrame() {
        return mFrame.asList();
    }

    @Nullable
    public ByteArrayOutputStream updateDataForProperty(int property) throws Exception {
        // Property 9 produces [key, 9, hidden]. Property 1 produces [key, 1, x, y, width, height].
        // Any other property returns null, which callers must handle.
        switch (property) {
            case 9: // hidden
                L.i("updateDataForProperty", property);
                ByteArrayOutputStream baosProperty = new ByteArrayOutputStream();
                baosProperty.write(getBinaryKey());
                baosProperty.write(property);
                baosProperty.write(mHidden ? 0x01 : 0x00);
                return baosProperty;
            case 1: // frame
                L.i("updateDataForProperty", property);
                ByteArrayOutputStream baosFrame = new ByteArrayOutputStream();
                baosFrame.write(getBinaryKey());
                baosFrame.write(property);
                List<Integer> intFrame = mFrame.asList();
                for (Integer integer : intFrame) {
                    baosFrame.write(integer.byteValue());
                }
                return baosFrame;
        }
        return null;
    }

    public String getUpdateKey() {
        // We need all the keys that get updated to be unique.  The best way to do this is prepend their parent keys.
        // Elements (including element groups) may have dups,
        //      so we prepend the parent group key to the key.
        if (mParentGroup != null) {
            // Only the direct parent group's key is prepended. For example, key "label" in group
            // "speed" gives "speed.label". The parent page is not used.
            return mParentGroup.getKey() + "." +getKey();
        } else {
            return getKey();
        }

    }

    /**
     * The frame in the order x, y, width, height.
     */
    public void setFrame(List<Integer> frame) {
        // The list must hold at least four entries, or get throws IndexOutOfBoundsException. Any
        // entries beyond the fourth are ignored.
        mFrame = new DisplayFrame(frame.get(0), frame.get(1), frame.get(2), frame.get(3));
    }

    public void setVisible(boolean visible) {
        // The inverse of setHidden: setVisible(true) clears the hidden flag.
        mHidden = !visible;
    }

    public boolean isHidden() {
        return mHidden;
    }

    public void setHidden(boolean /*WF_BOOL*/ hidden) {
        mHidden = hidden;
    }

}
