/*
 * Models a display configuration: an id, a name, button functions, an ordered list of pages, and
 * lists of string and sound objects. fromRawResource builds one from JSON, filling pages and, for
 * pages that are not hidden, visiblePages. binaryRepresentationForVersion first assigns binary
 * keys and data sources to pages, elements, strings and sounds, writing them into those objects,
 * and then streams bytes that read those keys. For this reason, assignment must always run before
 * writing. The output starts with a version byte, the id length and id bytes, then button codes,
 * the page count and each page's own bytes. Version 3 also appends sections for strings, sounds
 * and bitmaps.
 */
package com.ralrevio.common.display;

import static com.ralrevio.common.display.DisplayButtonPosition.BUTTON_POSITION_NORTH_EAST;
import static com.ralrevio.common.display.DisplayButtonPosition.BUTTON_POSITION_NORTH_WEST;
import static com.ralrevio.common.display.DisplayButtonPosition.BUTTON_POSITION_SCREEN;
import static com.ralrevio.common.display.DisplayButtonPosition.BUTTON_POSITION_SOUTH_EAST;
import static com.ralrevio.common.display.DisplayButtonPosition.BUTTON_POSITION_SOUTH_WEST;
import static com.ralrevio.common.display.DisplayDataSource.DATA_SOURCE_CONFIG;
import static com.ralrevio.common.display.DisplayDataSource.DATA_SOURCE_DATA;
import static com.ralrevio.common.display.DisplayDataSource.DATA_SOURCE_DEVICE;
import static com.ralrevio.common.display.DisplayDataSource.DATA_SOURCE_INVALID;

import androidx.annotation.Keep;

import com.ralrevio.common.codecs.Encode;
import com.ralrevio.common.log.Logger;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DisplayConfiguration {

    private static final Logger L = new Logger("DisplayConfiguration");

    /**
     * Starts with every function null, so each button code is 0 until functions are configured.
     */
    private DisplayButtonCfg buttons = new DisplayButtonCfg();

    private Map<String, String> custom = new HashMap<>();

    /**
     * Must be non-null before serialization, because both writers call id.getBytes().
     * fromRawResource leaves it null when the JSON has no "id".
     */
    private String id = null;

    private String name = "";

    private final List<DisplayPage> pages = new ArrayList<>();

    /**
     * Read by key assignment and by the section writer; entries with equal keys share one binary
     * key.
     */
    private final List<DisplayObject> strings = new ArrayList<>();
    private final List<DisplayObject> sounds = new ArrayList<>();

    /**
     * Holds the same page objects as pages, in the same order, minus hidden pages. fromRawResource
     * is the only method here that fills it.
     */
    private final List<DisplayPage> visiblePages = new ArrayList<>();

    /*
     * Assigns binary keys to the strings or sounds of a section.
     * System keys are marked as device sourced; custom keys are numbered from 1
     * and marked as config sourced, with equal keys sharing one binary key.
     */
    private Map<String, Integer> assignBinaryKeysForSection(DisplaySection section) {
        // Only the strings and sounds sections are accepted. Pages, bitmaps and buttons throw
        // AssertionError.
        final List<DisplayObject> displayObjects;
        switch (section) {
            case WF_DISPLAY_SECTION_STRINGS:
                displayObjects = strings;
                break;
            case WF_DISPLAY_SECTION_SOUNDS:
                displayObjects = sounds;
                break;
            case WF_DISPLAY_SECTION_PAGES:
            case WF_DISPLAY_SECTION_BITMAPS:
            case WF_DISPLAY_SECTION_BUTTONS:
                throw new AssertionError(section.name());
            default:
                displayObjects = null;
        }

        Map<String /* key */, Integer /* binaryKey */> binaryKeysBySource = new HashMap<>();

        // Custom keys are numbered 1, 2, 3 and so on, in list order.
        Integer nextid = 1;
        for (DisplayObject displayObject : displayObjects) {
            final Integer binaryKey;
            switch (section) {
                case WF_DISPLAY_SECTION_STRINGS:
                    binaryKey = DisplaySystemStringKey.fromString(displayObject.getKey());
                    break;
                case WF_DISPLAY_SECTION_SOUNDS:
                    binaryKey = DisplaySystemSoundKey.fromString(displayObject.getKey());
                    break;
                case WF_DISPLAY_SECTION_PAGES:
                case WF_DISPLAY_SECTION_BITMAPS:
                case WF_DISPLAY_SECTION_BUTTONS:
                    throw new AssertionError(section.name());
                default:
                    binaryKey = null;
            }

            // A result above zero from fromString is treated as a system key. Zero or less means a
            // custom key. For custom keys ["A", "B", "A"], A gets 1, B gets 2, and the second A
            // reuses 1, so the returned map is {A=1, B=2}.
            if (binaryKey > 0) {
                // This is a system string or sound key
                displayObject.setSource(DATA_SOURCE_DEVICE);
                displayObject.setBinaryKey(binaryKey);
            } else {
                // This is a custom key
                Integer existingBinaryKey = binaryKeysBySource.get(displayObject.getKey());
                if (existingBinaryKey != null) {
                    // This key has already been assigned an id. User this id.
                    displayObject.setSource(DATA_SOURCE_CONFIG);
                    displayObject.setBinaryKey(existingBinaryKey);

                } else {
                    displayObject.setSource(DATA_SOURCE_CONFIG);
                    displayObject.setBinaryKey(nextid);

                    // Only custom keys are added to the map, so later lookups in these maps can
                    // match only configuration strings and sounds, never system keys.
                    binaryKeysBySource.put(displayObject.getKey(), displayObject.getBinaryKey());
                    nextid++;
                }
            }
        }

        return binaryKeysBySource;
    }

    private void assignBinaryKeysForVersion1or2() {
        // Version 1 and 2 numbering: pages are numbered 0, 1, 2 and so on in list order, and
        // element numbering restarts at 0 on each page, following the order of getAllElements. The
        // counters are bytes, so the value after 127 is -128.
        byte pageIndex = 0;
        for (DisplayPage page : pages) {
            page.setBinaryKey(pageIndex++);
            byte elementIndex = 0;
            for (DisplayElement element : page.getAllElements()) {
                element.setBinaryKey(elementIndex++);
            }
        }
    }

    private void assignBinaryKeysForVersion3orHigher() {

        // Assign keys to strings and sounds.  Not any device keys.
        Map<String, Integer> stringBinaryKeys = assignBinaryKeysForSection(DisplaySection.WF_DISPLAY_SECTION_STRINGS);
        Map<String, Integer> soundBinaryKeys = assignBinaryKeysForSection(DisplaySection.WF_DISPLAY_SECTION_SOUNDS);

        int pageIndex = 0;
        for (DisplayPage page : pages) {
            page.setBinaryKey(pageIndex++);

            Integer pageAlertBinaryKey = DisplaySystemSoundKey.fromString(page.getSoundKey());

            // Sound resolution runs in this order: a nonzero system sound key wins; otherwise the
            // key is looked up among custom sounds; otherwise the page has no sound.
            if (pageAlertBinaryKey != 0) {
                // This is a valid device sound
                page.setSoundSource(DATA_SOURCE_DEVICE);
                page.setSoundBinaryKey(pageAlertBinaryKey);

            } else {
                Integer alertBinaryKey = soundBinaryKeys.get(page.getSoundKey());

                if (alertBinaryKey != null) {
                    // This is a custom user sound
                    page.setSoundSource(DATA_SOURCE_CONFIG);
                    page.setSoundBinaryKey(alertBinaryKey);

                } else {
                    // No sound for this page
                    page.setSoundSource(DATA_SOURCE_INVALID);
                    // 255 pairs with DATA_SOURCE_INVALID (0xFF) to mark a page with no sound.
                    page.setSoundBinaryKey(255);
                }
            }

            // Only data elements take keys from this counter. System and custom string elements
            // use their string keys and skip it through continue. For example, elements [system
            // string, data, custom string, bitmap] give the data element key 0 and the bitmap key
            // 1.
            int elementIndex = 0;
            for (DisplayElement element : page.getAllElements()) {

                Integer stringBinaryKey = DisplaySystemStringKey.fromString(element.getKey());

                if (stringBinaryKey != 0) {
                    // This is a valid device string
                    element.setSource(DATA_SOURCE_DEVICE);
                    element.setBinaryKey(stringBinaryKey);
                    continue;

                } else {
                    // Only DisplayElementString elements are matched against custom strings. Any
                    // other element whose key matches a custom string still falls through to a
                    // data key.
                    if (element instanceof DisplayElementString) {
                        stringBinaryKey = stringBinaryKeys.get(element.getKey());

                        if (stringBinaryKey != null) {
                            // This is a custom static string value on the page
                            element.setSource(DATA_SOURCE_CONFIG);
                            element.setBinaryKey(stringBinaryKey);
                            continue;
                        }
                    }

                    // This is a bitmap, data source element, or white space element
                    element.setSource(DATA_SOURCE_DATA);

                    // Assign the data key
                    element.setBinaryKey(elementIndex++);
                }
            }
        }
    }

    /*
        First build a list of strings and map them to a key
        Then make it so all elements that reference those strings
        have keys that point to it.
        This will result in less data generated.
    */
    @Keep
    public byte[] binaryRepresentationForVersion(int versionCode) throws Exception {
        L.i("binaryRepresentationForVersion", versionCode);

        // Version 3 and every unrecognized version use the version 3 layout. The header byte is
        // still the caller's versionCode, so a request for 4 writes 4 followed by the version 3
        // layout.
        switch (versionCode) {
            case 3:
                assignBinaryKeysForVersion3orHigher();
                return binaryRepresentationForVersion3(versionCode);
            case 1:
            case 2:
                assignBinaryKeysForVersion1or2();
                return binaryRepresentationForVersion1or2(versionCode);
            default:
                L.e("binaryRepresentationForVersion unrecognized version", versionCode, "Using version3");
                assignBinaryKeysForVersion3orHigher();
                return binaryRepresentationForVersion3(versionCode);
        }
    }

    private byte[] binaryRepresentationForVersion1or2(int versionCode) throws Exception {

        // getBytes uses the platform default charset.
        byte[] idBytes = id.getBytes();

        ByteArrayOutputStream baosVersion1or2 = new ByteArrayOutputStream();

        // Header

        baosVersion1or2.write(1);
        // The header byte written just above is 1 for both version 1 and version 2. The id length
        // is written as one byte, because ByteArrayOutputStream.write(int) keeps only the low
        // eight bits.
        baosVersion1or2.write(idBytes.length);
        baosVersion1or2.write(idBytes);

        // Buttons

        int numButtons = 4;

        // Writes the four corner buttons in the order north-east, north-west, south-east,
        // south-west. The screen and front buttons are not written in this layout.
        baosVersion1or2.write(numButtons);
        baosVersion1or2.write(buttons.getCode(BUTTON_POSITION_NORTH_EAST));
        baosVersion1or2.write(buttons.getCode(BUTTON_POSITION_NORTH_WEST));
        baosVersion1or2.write(buttons.getCode(BUTTON_POSITION_SOUTH_EAST));
        baosVersion1or2.write(buttons.getCode(BUTTON_POSITION_SOUTH_WEST));

        // Pages

        baosVersion1or2.write(pages.size());

        // Each page serializes itself for the requested version, after the one-byte page count
        // written just above.
        for (DisplayPage page : pages) {
            baosVersion1or2.write(page.binaryRepresentationForVersion(versionCode));
        }

        return baosVersion1or2.toByteArray();
    }

    /**
     * Writes one section as: a section code byte, the payload length as little-endian uint16, the
     * object count as little-endian uint16, then the payload. For example, two strings of 5 and 7
     * bytes give the code, 0C 00, 02 00, and 12 payload bytes. A section with no list (such as
     * bitmaps) or an empty list returns an empty array, with no header.
     */
    private byte[] binaryRepresenstationForSection(DisplaySection section, int versionCode) throws Exception {

        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        final List<DisplayObject> displayObjects;

        switch (section) {
            case WF_DISPLAY_SECTION_STRINGS:
                displayObjects = strings;
                break;
            case WF_DISPLAY_SECTION_SOUNDS:
                displayObjects = sounds;
                break;
            default:
                displayObjects = null;
        }

        if (displayObjects != null && !displayObjects.isEmpty()) {

            int numObjects = 0;

            ByteArrayOutputStream substream = new ByteArrayOutputStream();

            for (DisplayObject displayObject : displayObjects) {
                byte[] bytes = displayObject.binaryRepresentationForVersion(versionCode);
                if (bytes != null) {
                    // Objects that return null bytes are skipped and are not counted.
                    ++numObjects;
                    substream.write(bytes);
                }
            }

            // The header is written only after the loop, because the payload length and the object
            // count are known only once every object has been serialized into the substream.
            stream.write(section.getCode());
            stream.write(Encode.uint16_LE(substream.size()));
            stream.write(Encode.uint16_LE(numObjects));
            stream.write(substream.toByteArray());
        }

        return stream.toByteArray();
    }

    private byte[] binaryRepresentationForVersion3(int versionCode) throws Exception {

        L.d("binaryRepresentationForVersion3");

        ByteArrayOutputStream baosVersion3 = new ByteArrayOutputStream();

        // The caller's versionCode is written as the first byte, including unrecognized versions
        // that were routed here.
        baosVersion3.write(versionCode);

        // Header

        byte[] idBytes = id.getBytes();

        // The id length is written as a single byte, followed by the raw id bytes.
        baosVersion3.write(idBytes.length);
        baosVersion3.write(idBytes);

        // Buttons: count, then the code of each button

        byte[] buttonBytes = {
                5,
                buttons.getCode(BUTTON_POSITION_NORTH_EAST),
                buttons.getCode(BUTTON_POSITION_NORTH_WEST),
                buttons.getCode(BUTTON_POSITION_SOUTH_EAST),
                buttons.getCode(BUTTON_POSITION_SOUTH_WEST),
                buttons.getCode(BUTTON_POSITION_SCREEN),
        };

        // Writes a count of 5, then the codes for north-east, north-west, south-east, south-west
        // and screen. Front is not included.
        baosVersion3.write(buttonBytes);

        // Pages

        baosVersion3.write(pages.size());

        // Logs the page count in hex after narrowing it to a byte, matching the single byte
        // written for it.
        L.i("binaryRepresentationForVersion3 PAGE#", byteToHexString((byte) pages.size()));

        for (DisplayPage page : pages) {
            baosVersion3.write(page.binaryRepresentationForVersion(versionCode));
        }

        // Strings
        byte[] stringBytes = binaryRepresenstationForSection(DisplaySection.WF_DISPLAY_SECTION_STRINGS, versionCode);
        // After the pages come strings, then sounds, then bitmaps. A section that produces no
        // bytes adds nothing at all.
        baosVersion3.write(stringBytes);

        // Sounds
        byte[] soundBytes = binaryRepresenstationForSection(DisplaySection.WF_DISPLAY_SECTION_SOUNDS, versionCode);
        baosVersion3.write(soundBytes);

        // Bitmaps
        byte[] bitmapBytes = binaryRepresenstationForSection(DisplaySection.WF_DISPLAY_SECTION_BITMAPS, versionCode);
        baosVersion3.write(bitmapBytes);

        return baosVersion3.toByteArray();
    }

    private static String byteToHexString(byte b) {
        // A negative byte is formatted as its unsigned value, so (byte) -1 gives "FF" and 10 gives
        // "0A".
        return String.format("%02X", b);
    }

    public DisplayPage getPage(int index) {
        // An out-of-range index is logged, its stack trace printed, and null returned, so callers
        // must check for null.
        try {
            return pages.get(index);
        } catch (IndexOutOfBoundsException e) {
            L.e("getPage", e.getMessage());
            e.printStackTrace();
            return null;
        }
    }

    public List<DisplayPage> getPages() {
        // Returns the live list, so changes made through it affect later serialization.
        return pages;
    }

    public List<DisplayPage> getVisiblePages() {
        return visiblePages;
    }

    /**
     * Reads a configuration from a raw JSON resource: {"id", "name", "pages": [{"key", "hidden",
     * "elements": [{"type": "string"|"bitmap"|"rect"|"group", "key", "hidden", "frame": [x, y, w,
     * h], "value", "elements"}]}]}. Returns null when the resource can't be read or parsed.
     */
    public static DisplayConfiguration fromRawResource(android.content.res.Resources resources, int rawResId) {
        // try-with-resources closes the resource stream even when parsing fails. The stream is
        // read fully in 4 KB chunks before any parsing starts.
        try (java.io.InputStream in = resources.openRawResource(rawResId)) {
            ByteArrayOutputStream text = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                text.write(buffer, 0, n);
            }
            // The whole text is decoded as UTF-8 before the JSON is parsed.
            org.json.JSONObject json = new org.json.JSONObject(text.toString("UTF-8"));
            DisplayConfiguration config = new DisplayConfiguration();
            config.id = json.optString("id", null);
            config.name = json.optString("name", "");
            org.json.JSONArray pages = json.optJSONArray("pages");
            // A missing "pages" array leaves both page lists empty, and a configuration is still
            // returned.
            for (int i = 0; pages != null && i < pages.length(); i++) {
                org.json.JSONObject pageJson = pages.getJSONObject(i);
                DisplayPage page = new DisplayPage();
                page.setKey(pageJson.optString("key", ""));
                page.setHidden(pageJson.optBoolean("hidden", false));
                readElements(pageJson.optJSONArray("elements"), page.getElements());
                config.pages.add(page);
                // Hidden pages stay in pages, so they are still serialized, but they are left out
                // of visiblePages.
                if (!page.isHidden()) {
                    config.visiblePages.add(page);
                }
            }
            return config;
        } catch (Exception e) {
            L.e("fromRawResource", e.getMessage());
            return null;
        }
    }

    /**
     * Reads each JSON element into a new element and appends it to the given list, recursing into
     * a group's "elements" array for nested groups. A missing array adds nothing.
     */
    private static void readElements(org.json.JSONArray array, List<DisplayElement> into) throws org.json.JSONException {
        for (int i = 0; array != null && i < array.length(); i++) {
            org.json.JSONObject json = array.getJSONObject(i);
            // A missing type defaults to "string", and any type that is not recognized is also
            // built as a string element.
            String type = json.optString("type", "string");
            final DisplayElement element;
            if ("group".equals(type)) {
                DisplayElementGroup group = new DisplayElementGroup();
                readElements(json.optJSONArray("elements"), group.getElements());
                element = group;
            } else if ("bitmap".equals(type)) {
                DisplayElementBitmap bitmap = new DisplayElementBitmap();
                bitmap.setValue(json.optString("value", ""));
                element = bitmap;
            } else if ("rect".equals(type)) {
                element = new DisplayElementRect();
            } else {
                // setValue returns the element itself, so the string element can be assigned in
                // one expression.
                element = new DisplayElementString().setValue(json.optString("value", ""));
            }
            element.setKey(json.optString("key", ""));
            element.setHidden(json.optBoolean("hidden", false));
            org.json.JSONArray frame = json.optJSONArray("frame");
            List<Integer> values = new ArrayList<>();
            // The frame always gets exactly four values. A missing array, or missing or
            // non-numeric entries, become 0, so [10, 20] yields [10, 20, 0, 0].
            for (int f = 0; f < 4; f++) {
                values.add(frame != null ? frame.optInt(f) : 0);
            }
            element.setFrame(values);
            into.add(element);
        }
    }

    @Override
    public String toString() {
        return "DisplayConfiguration [id=" + id + ", pages=" + pages.size() + "]";
    }

}
