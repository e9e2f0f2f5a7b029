/*
 * Holds the resource ids for one first-run page: a single image or a list of images, a header, a
 * description, optional button text and whether a cancel button is shown.
 */
package com.ixmevel.callevel.base;

import com.google.common.base.Optional;

import java.util.ArrayList;

public class FTEPage {
    int image;
    ArrayList<Integer> images;
    int header;
    int description;
    Optional<Integer> buttonText;
    boolean hasCancelButton;
    public FTEPage(int image, int header, int description, Optional<Integer> buttonText, boolean hasCancelButton){
        // Passes null for images, so a page built this way has only image set.
        this(null, header, description, buttonText, hasCancelButton);
        this.image = image;
    }
    public FTEPage(ArrayList<Integer> images, int header, int description, Optional<Integer> buttonText, boolean hasCancelButton){
        this.images = images;
        this.header = header;
        this.description = description;
        this.buttonText = buttonText;
        this.hasCancelButton = hasCancelButton;
    }
}
