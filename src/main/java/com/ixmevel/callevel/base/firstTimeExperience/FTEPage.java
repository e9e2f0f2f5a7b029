/*
 * Holds the content of one first-time-experience page as resource ids and flags, which
 * BaseFragmentPagerAdapter reads field by field. A null images list marks a single-image page.
 */
package com.ixmevel.callevel.base.firstTimeExperience;

import com.google.common.base.Optional;

import java.util.ArrayList;

/**
 * FTE page is used to model the look of different pages displayed in a first time experience.
 */
public class FTEPage {
    ArrayList<Integer> images;
    int image;
    int header;
    int description;
    Optional<Integer> buttonText;
    boolean hasCancelButton;

    /**
     * Passes a null list to the other constructor so that the adapter treats the page as
     * single-image, then stores the image resource.
     */
    public FTEPage(final int image,
                   final int header,
                   final int description,
                   final Optional<Integer> buttonText,
                   final boolean hasCancelButton) {
        this(null, header, description, buttonText, hasCancelButton);
        this.image = image;
    }

    /**
     * This leaves image at 0, and the adapter uses the list instead whenever the list is non-null.
     */
    public FTEPage(final ArrayList<Integer> images,
                   final int header,
                   final int description,
                   final Optional<Integer> buttonText,
                   final boolean hasCancelButton) {
        this.images = images;
        this.header = header;
        this.description = description;
        this.buttonText = buttonText;
        this.hasCancelButton = hasCancelButton;
    }

}
