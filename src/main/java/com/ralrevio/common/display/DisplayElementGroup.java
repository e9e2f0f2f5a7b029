/*
 * Holds a mutable list of display elements under the group type code (255), and prints its
 * elements, key and frame for logging. DisplayPage.getAllElements swaps each top-level group for
 * its members before encoding, so a page's bytes list the members, not the group.
 */
package com.ralrevio.common.display;

import android.annotation.SuppressLint;

import com.ralrevio.common.log.Logger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class DisplayElementGroup extends DisplayElement {

    private static final Logger L = new Logger("DisplayElementGroup");

    /**
     * Returned as is by getElements, so callers add and remove members in place.
     */
    private final List<DisplayElement> elements = new ArrayList<>();

    @Override
    public byte[] binaryRepresentationForVersion(int version) throws IOException {
        return null;
    }

    @Override
    @SuppressLint("WrongConstant")
    protected @DisplayElementType.DisplayElementTypeEnum int getDisplayElementType() {
        return DisplayElementType.DISPLAY_ELEMENT_GROUP;
    }

    public List<DisplayElement> getElements() {
        return elements;
    }

    @Override
    public String toString() {
        return "DisplayElementGroup [type=group, elements=" + elements + ", key=" + getKey() + ", frame=" + getFrame() + "]";
    }
}
