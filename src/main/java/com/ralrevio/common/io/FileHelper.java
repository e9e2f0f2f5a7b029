package com.ralrevio.common.io;

import com.ralrevio.common.log.Logger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

/**
 * Contains methods that operate on folders and files.
 * 
 */
public class FileHelper {

	static final Logger L = new Logger("FileHelper");

	/**
	 * Depth counts levels below dir: 1 reports only its direct children, 2 also their children. A
	 * negative depth never reaches 0, so the walk has no limit.
	 */
	public static void listFilesRecursive(File dir, int depth,
			ListFilesRecursiveListener listener) {
		if (depth == 0) // Cannot go any deeper
			return;

		if (!dir.isDirectory()) {
			L.e("listFilesRecursive not a directory", dir);
			return;
		}

		File[] files = dir.listFiles();

		if (files == null)
			return; // Listing failed

		for (File child : files) {
			if (child.isDirectory()) {
				listener.onDir(child);

				// Rechecked after onDir, so a listener that deletes the directory stops the
				// descent into it.
				if (child.isDirectory()) {
					listFilesRecursive(child, depth - 1, listener); // Recurse
				}
			} else if (child.isFile()) {
				listener.onFile(child);
			}
		}
	}

	/**
	 * read an entire file into a byte array and return it
	 * 
	 * @param aFile
	 *            the file to read
	 * @return the file's data as a byte array
	 */
	public static byte[] readBytes(File aFile) {
		// Returns null if the file cannot be opened. An empty file gives an empty array, since
		// reading zero bytes returns 0, not -1.
		FileInputStream fis = null;
		byte[] data = null;

		try {
			fis = new FileInputStream(aFile);
			data = new byte[(int) aFile.length()]; // read whole file

			int off = 0;
			while (off < data.length) {
				int n = fis.read(data, off, data.length - off);
				if (n == -1)
					throw new IOException(
							"EOF reached while trying to read the whole file");
				off += n;
			}
		} catch (IOException e) {
			data = null;
			L.e("readBytes", aFile, e.getMessage());
			e.printStackTrace();
		} finally {
			if (fis != null) {
				try {
					fis.close(); // close the file
				} catch (IOException ignore) {
					// ignore
				}
			}
		}

		return data;
	}

	public enum Result {
		FILE_NOT_FOUND, IO_ERROR, SUCCESS
	}

	/**
	 * Opening errors map to FILE_NOT_FOUND; read errors come back as IO_ERROR from the stream
	 * overload.
	 */
	public static Result readLines(File aFile, LineListener listener) {
		try {
			return readLines(new FileInputStream(aFile), listener);
		} catch (FileNotFoundException e) {
			L.e("readLines FileNotFoundException", e);
			e.printStackTrace();
			return Result.FILE_NOT_FOUND;
		}
	}

	/**
	 * Lines are appended; the list is not cleared first.
	 */
	public static Result readLines(File aFile, final List<String> list) {
		return readLines(aFile, new LineListener() {
			@Override
			public void onLineRead(int linenum, String line) {
				list.add(line);
			}
		});
	}

	/**
	 * Read each line from the stream and provide to {@link LineListener}.
	 * 
	 * @return SUCCESS if succeeded.
	 */
	public static Result readLines(InputStream is, LineListener listener) {
		// The stream is closed on return, because closing the reader closes it. Line numbers start
		// at 0.
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new InputStreamReader(is));

			String line;
			int lineNum = 0;

			while ((line = reader.readLine()) != null) {
				listener.onLineRead(lineNum, line);
				lineNum++;
			}
			
			return Result.SUCCESS;
		} catch (FileNotFoundException e) {
			L.e("readLines FileNotFoundException", e);
			e.printStackTrace();
			return Result.FILE_NOT_FOUND;
		} catch (IOException e) {
			L.e("readLines IOException", e);
			e.printStackTrace();
			return Result.IO_ERROR;
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					L.w("readLines IOException (close)", e);
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Read from this interface.
	 */
	public interface LineListener {
		public void onLineRead(int linenum, String line);
	}

	public interface LineWriter {
		
	}
	
	/**
	 * Notified as a directory is recursively iterated through.
	 */
	public interface ListFilesRecursiveListener {

		public void onFile(File child);

		public void onDir(File dir);
	}
}
