package com.ixmevel.callevel.infoPageData.presentation.infoPage.dataModel.enums;

/**
 * Each page component is tagged with exactly one of these kinds.
 */
public enum PageComponentType {

    TEXT,
    SPACER,
    MEDIA_SQUARE,
    TWO_COLUMN,
    QUOTE
}
