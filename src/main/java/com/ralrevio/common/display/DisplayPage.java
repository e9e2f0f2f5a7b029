/*
 * Encodes a page as a header followed by each element's own bytes, with groups flattened so only
 * their members appear. The header is 1, the binary key, a hidden flag, the element count and,
 * from version 3 on, the sound source and sound binary key, which setSoundSource and
 * setSoundBinaryKey set.
 */
package com.ralrevio.common.display;

import com.ralrevio.common.log.Logger;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DisplayPage extends DisplayObject {
    @SuppressWarnings("unused")
    private static final Logger L = new Logger("DisplayPage");

    private final List<DisplayElement> mElements = new ArrayList<>();

    private DisplayButtonCfg mButtons = new DisplayButtonCfg();

    private Map<String, String> mCustom = new HashMap<>(); // key-value map

    private int mPageIndex = 0;

    private int mSoundBinaryKey;

    private String mSoundKey;

    private boolean mHidden;

    private int soundSource;

    private boolean mIsEditable = true;

    @Override
    public byte[] binaryRepresentationForVersion(int version) throws Exception {

        ByteArrayOutputStream data = new ByteArrayOutputStream();

        // The count and the body both come from this one flattened list, so the count matches the
        // encodings that follow, e.g. a rectangle plus a group of two strings gives 3. Only one
        // level is flattened: a group inside a group stays a single element.
        List<DisplayElement> elements = getAllElements();

        data.write(1);
        data.write(getBinaryKey());
        data.write(mHidden ? 0x01 : 0x00);
        // A single byte: write(int) keeps only the low 8 bits of the count.
        data.write(elements.size());

        // Versions 1 and 2 leave out both sound bytes, so their header is 4 bytes instead of 6.
        if (version >= 3) {
            data.write(soundSource);
            data.write(mSoundBinaryKey);
        }

        for (DisplayElement element : elements) {
            data.write(element.binaryRepresentationForVersion(version));
        }

        return data.toByteArray();
    }

    public List<DisplayElement> getAllElements() {
        List<DisplayElement> result = new ArrayList<>();
        for (DisplayElement element : mElements) {
            if (element instanceof DisplayElementGroup) {
                result.addAll(((DisplayElementGroup) element).getElements());
            } else {
                result.add(element);
            }
        }
        return result;
    }

    /**
     * The page's own list (groups not flattened); changes made through it are encoded.
     */
    public List<DisplayElement> getElements() {
        return mElements;
    }

    public boolean isHidden() {
        return mHidden;
    }

    public DisplayPage setHidden(boolean hidden) {
        mHidden = hidden;
        return this;
    }

    public int getPageIndex() {
        return mPageIndex;
    }

    public String getSoundKey() {
        return mSoundKey;
    }

    public DisplayPage setSoundBinaryKey(int soundBinaryKey) {
        mSoundBinaryKey = soundBinaryKey;
        return this;
    }

    public DisplayPage setSoundSource(int soundSource) {
        this.soundSource = soundSource;
        return this;
    }

    @Override
    public String toString() {
        return "DisplayPage [pageIndex=" + mPageIndex + "]";
    }

}
