package com.ixmevel.callevel.model;

/**
 * Interface that represents different supported file formats.
 */
public interface FileDownloadFormat<T> extends java.lang.Comparable<T> {

    /**
     * @return The url where this file is stored
     */
    String getRemoteUrl();

    /**
     * @return The file's extension
     */
    String getFileExtension();

    /**
     * @return The file's name
     */
    String getFileName();
}
