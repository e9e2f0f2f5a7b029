package com.ixmevel.callevel.core.util;

import java.util.List;

/**
 * Builds the display text of a list of names: the items in order, joined by the separator.
 */
public final class TextListBuilder {
    private TextListBuilder() {
    }

    public static CharSequence build(List<String> items, String separator) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < items.size(); i++) {
            if (i > 0) {
                builder.append(separator);
            }
            builder.append(items.get(i));
        }
        return builder;
    }
}
