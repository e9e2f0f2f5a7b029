package com.ralrevio.common.io;

import com.ralrevio.common.log.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collection;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ZipHelper {
	
	private static final Logger L = new Logger("ZipHelper");
	
	/**
	 * create a zip archive of all the files passed in
	 * @param files collections of files to be zipped
	 * @param zip path to store the zip archive
	 * @return true if the zip archive was created
	 */
	public static boolean zipFiles(Collection<File> files, File zip) {
		// files must not be null; its iteration order sets the entry order.
		return zipFiles(files.toArray(new File[files.size()]), zip);
	}
	
	/**
	 * create a zip archive of all the files passed in
	 * @param files collections of files to be zipped
	 * @param zip path to store the zip archive
	 * @return true if the zip archive was created
	 */
	public static boolean zipFiles(File[] files, File zip) 
	{   
		int len;
		FileOutputStream fos = null;
		FileInputStream fis = null;
		ZipOutputStream zos = null;
		byte[] buffer;
    	
    	try {
    		// Any existing file at zip is overwritten; after a failure the partial archive stays
    		// on disk.
    		fos = new FileOutputStream(zip);
        	zos = new ZipOutputStream(fos);
        	
        	L.i("zipFiles zipping", files.length, "files");
        	
        	for (File file : files) {
        		L.i("zipFiles zipping", file);
        		
        		buffer = new byte[1024];
                fis = new FileInputStream(file);
                
                // Entries are named by file name only, so two files with the same name fail with a
                // ZipException and return false. A directory in files fails on opening.
                zos.putNextEntry(new ZipEntry(file.getName()));
                while( (len = fis.read(buffer)) > 0 ){
                    zos.write(buffer, 0, len);
                }
                zos.closeEntry();
                fis.close();
                // Cleared so finally does not close this stream a second time.
                fis = null;
                
                L.i("zipFiles zip done", file);
        	}
        	
    	} catch( IOException e ){
	    	L.e("zipFiles IOException", e.getMessage());
	    	e.printStackTrace();
	    	return false;
		} finally{
			if( fis != null ){
				try {
					fis.close();
				} catch (IOException e) {
					L.e("zipFiles IOException closing fis", e.getMessage());
					e.printStackTrace();
				}
			}
	        // close ZipOutputStream
			if( zos != null ) {
				try {
					// Closing zos writes the archive's central directory and closes fos.
					zos.close();
				} catch (IOException e) {
					L.e("zipFiles IOException closing zos", e.getMessage());
					e.printStackTrace();
					return false;
				}
			}
		}
		return true;
	}
	
	public interface Listener {
		public void onZipComplete(File outZip);
	}
	
}
