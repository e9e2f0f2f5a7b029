/*
 * Writes CSV rows to a file. A Builder collects column names and opens the file, and callers then
 * set cells by name and call newLine to write and flush one row. Cell values sit in a map shared
 * by setCell and newLine, both synchronized on the logger, so a row holds whatever was set since
 * the last newLine. After close the writer is null and newLine does nothing.
 */
package com.ralrevio.common.log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Writes rows of named columns to a CSV file. A header line with the column names is written
 * when the file is new or empty. Cells are set by column name and written by {@link #newLine},
 * which clears them; an unknown column name is ignored.
 */
public class CsvLogger {

	private static final Logger L = new Logger("CsvLogger");

	private final File file;

	private final List<String> columns;

	private final Map<String, Object> cells = new HashMap<>();

	private Writer writer;

	private CsvLogger(File file, List<String> columns, Writer writer) {
		this.file = file;
		this.columns = columns;
		this.writer = writer;
	}

	public static class Builder {

		private final File file;

		private final boolean append;

		private final List<String> columns = new ArrayList<>();

		public Builder(File file, boolean append) {
			this.file = file;
			this.append = append;
		}

		public Builder addColumn(String name) {
			columns.add(name);
			return this;
		}

		public CsvLogger build() throws IOException {
			final File parent = file.getParentFile();
			if (parent != null && !parent.exists() && !parent.mkdirs()) {
				throw new IOException("Could not create " + parent);
			}
			// A header is written when overwriting, or when appending to a file that is absent or
			// has length 0. Appending to a non-empty file keeps the header it already has.
			final boolean writeHeader = !append || !file.exists() || file.length() == 0;
			final Writer writer = new FileWriter(file, append);
			if (writeHeader) {
				writer.write(joinLine(columns));
			}
			// The column list is copied, so addColumn calls made after build do not change this
			// logger.
			return new CsvLogger(file, new ArrayList<>(columns), writer);
		}
	}

	public synchronized void setCell(String column, Object value) {
		if (columns.contains(column)) {
			cells.put(column, value);
		}
	}

	public synchronized void newLine() {
		if (writer == null) {
			return;
		}
		// Unset cells become empty strings. For example, columns [a, b] with only b set to 5 give
		// the line ",5".
		final List<String> values = new ArrayList<>(columns.size());
		for (String column : columns) {
			final Object value = cells.get(column);
			values.add(value == null ? "" : value.toString());
		}
		cells.clear();
		try {
			writer.write(joinLine(values));
			writer.flush();
		} catch (IOException e) {
			// On a write failure the error is logged and the row is lost, because the cells were
			// already cleared.
			L.e("newLine IOException", e.getMessage());
		}
	}

	public synchronized void close() {
		if (writer != null) {
			try {
				writer.close();
			} catch (IOException e) {
				L.e("close IOException", e.getMessage());
			}
			writer = null;
		}
	}

	private static String joinLine(List<String> values) {
		final StringBuilder sb = new StringBuilder();
		for (int i = 0; i < values.size(); i++) {
			if (i > 0) {
				sb.append(',');
			}
			final String value = values.get(i);
			// A value containing a comma, quote or newline is wrapped in quotes with its inner
			// quotes doubled, so a"b becomes "a""b".
			if (value.contains(",") || value.contains("\"") || value.contains("\n")) {
				sb.append('"').append(value.replace("\"", "\"\"")).append('"');
			} else {
				sb.append(value);
			}
		}
		return sb.append('\n').toString();
	}

	@Override
	public String toString() {
		return "CsvLogger [" + file + "]";
	}
}
