package com.ralrevio.connector.packets.bolt.file;

import com.ralrevio.common.datatypes.TimeInstant;
import com.ralrevio.common.log.Logger;
import com.ralrevio.connector.capabilities.bolt.BoltFile;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

/**
 * File infos of a BOLT file query: each listed file or folder with its path, size, update time
 * and, when asked for, the MD5 of its content.
 */
public class BFileGetInfosCodec {

	private static final Logger L = new Logger("BFileGetInfosCodec");

	public static class BoltFileInfoImplem implements BoltFile.BoltFileInfo {

		private final File file;

		private final String path;

		private final long size;

		private final TimeInstant updateTime;

		/** Null when not asked for, for a folder, or when the file could not be read. */
		private final String md5;

		public BoltFileInfoImplem(File file, String path, long size, TimeInstant updateTime, String md5) {
			this.file = file;
			this.path = path;
			this.size = size;
			this.updateTime = updateTime;
			this.md5 = md5;
		}

		/**
		 * A folder reports size 0 and no MD5.
		 */
		public static BoltFileInfoImplem fromFile(File file, boolean returnMd5) {
			final boolean isFile = file.isFile();
			final String md5 = returnMd5 && isFile ? md5Hex(file) : null;
			return new BoltFileInfoImplem(file, file.getAbsolutePath(), isFile ? file.length() : 0,
					TimeInstant.fromMs(file.lastModified()), md5);
		}

		private static String md5Hex(File file) {
			try (InputStream in = new FileInputStream(file)) {
				final MessageDigest digest = MessageDigest.getInstance("MD5");
				final byte[] buffer = new byte[8192];
				int read;
				while ((read = in.read(buffer)) != -1) {
					digest.update(buffer, 0, read);
				}
				final StringBuilder sb = new StringBuilder();
				for (byte b : digest.digest()) {
					sb.append(String.format("%02x", b & 0xFF));
				}
				return sb.toString();
			} catch (Exception e) {
				L.e("md5Hex Exception", file, e.getMessage());
				return null;
			}
		}

		@Override
		public String getMd5() {
			return md5;
		}

		@Override
		public String getPath() {
			return path;
		}

		@Override
		public long getSize() {
			return size;
		}

		@Override
		public TimeInstant getUpdateTime() {
			return updateTime;
		}

		@Override
		public File getFile() {
			return file;
		}

		@Override
		public String toString() {
			return "BoltFileInfo [" + path + " size=" + size + " updated=" + updateTime
					+ (md5 != null ? " md5=" + md5 : "") + "]";
		}
	}
}
