/*
 * Four modal header styles with flags derived from them: a header image shows for both banner
 * modes, an icon only with the badge, and the gradient background follows the image.
 */
package com.ixmevel.callevel.ui.modals;

public enum ModalDialogUIMode {
    NO_HEADER,
    HEADER_ILLUSTRATION,
    HEADER_BANNER,
    HEADER_BANNER_BADGE;

    public final boolean getShowHeaderImage() {
        return this == HEADER_BANNER || this == HEADER_BANNER_BADGE;
    }

    public final boolean getShowHeaderIllustration() {
        return this == HEADER_ILLUSTRATION;
    }

    public final boolean getShowHeaderIcon() {
        return this == ModalDialogUIMode.HEADER_BANNER_BADGE;
    }

    public final boolean getShowGradientBackgroundHeader() {
        return getShowHeaderImage();
    }
}
