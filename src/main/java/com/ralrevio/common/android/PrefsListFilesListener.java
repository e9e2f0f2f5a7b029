/*
 * Acts as the callback for a recursive file listing, turning each matching preference file into a
 * Prefs object. The caller must set context, nameRegex and prefs before the listing starts,
 * because the constructor sets nothing. Directories are ignored.
 */
package com.ralrevio.common.android;

import android.content.Context;

import com.ralrevio.common.io.FileHelper;
import com.ralrevio.common.util.Array;

import java.io.File;

final class PrefsListFilesListener implements FileHelper.ListFilesRecursiveListener {
    
    Context context;
    
    String nameRegex;
    
    Array prefs;
    
    PrefsListFilesListener() {
        
    }
    
    @Override
    public void onDir(File pathname) {
        
    }

    @Override
    public void onFile(File pathname) {
        String filename = pathname.getName();
        if (!filename.endsWith(".xml")) {
            Prefs.L.v("getAll ignoring", filename);
            return;
        }
        
        // Strips the trailing extension, so "settings.xml" becomes "settings". The endsWith check
        // above guarantees that the match is a literal ".xml".
        String name = filename.replaceAll(".xml$", "");

        // String.matches needs the whole name to match the regex, not just part of it.
        if (name.matches(nameRegex)) {
            Prefs.L.v("getAll match", name);
            prefs.add(new Prefs(context, name));
        }
    }
}
