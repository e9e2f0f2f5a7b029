/*
 * Writes log records to a single file with no size limit, replacing the file's contents when it is
 * opened.
 */
package com.ixmevel.callevel.logging;

import java.io.IOException;
import java.util.logging.FileHandler;

public class CalleVelFileHandler extends FileHandler {
    public CalleVelFileHandler(String fileName) throws IOException {
        super(fileName, 0, 1, false);
    }
}
