package com.ixmevel.callevel.trips;

import io.reactivex.Maybe;

/**
 * Copies a picked photo to a URI the app owns, and deletes such a copy again
 * (GalleryPhotoDuplicater does it for gallery photos).
 */
public interface UriDuplicater {
    Maybe<String> duplicateUriWithAuthority(String uri);

    void deleteUri(String uri);
}
