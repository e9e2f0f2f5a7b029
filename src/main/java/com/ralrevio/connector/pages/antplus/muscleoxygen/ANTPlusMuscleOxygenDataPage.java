/*
 * Abstract base for muscle oxygen pages that links the first payload byte to a page Type. Its
 * Factory builds the matching subclass for a received payload. Only MUSCLE_OXYGEN_DATA produces an
 * object; every other type makes the factory return null.
 */
package com.ralrevio.connector.pages.antplus.muscleoxygen;

import com.ralrevio.common.log.Logger;
import com.ralrevio.connector.pages.ANTDataPage;

/**
 * Base class for ANT+ muscle oxygen data pages.
 */
public abstract class ANTPlusMuscleOxygenDataPage extends ANTDataPage {

	protected ANTPlusMuscleOxygenDataPage(byte[] payload) {
		super(payload);
	}

	public static class Factory {
		private static final Logger logger = new Logger("ANTPlusMuscleOxygenDataPageFactory");

		public static ANTPlusMuscleOxygenDataPage create(byte[] payload) {
			// payload[0] is a signed byte, so page numbers of 0x80 and above become negative and
			// end up as UNKNOWN. An empty array throws ArrayIndexOutOfBoundsException.
			int pageNumber = payload[0];
			final Type type = Type.fromPageNumber(pageNumber);

			switch (type) {
				case COMMANDS:
					// Command pages are not built from received payloads, so this falls through to
					// return null without logging.
					break;
				case MUSCLE_OXYGEN_DATA:
					return new ANTPlusMuscleOxygenMeasurementDataPage(payload);
				case UNKNOWN:
					logger.w("Received unknown data page: " + pageNumber);
					break;
				default:
					// No current constant reaches this branch, because each one has its own case.
					Logger.assert_(type);
					break;
			}

			return null;
		}
	}

	public abstract Type getPageType();

	public enum Type {

		MUSCLE_OXYGEN_DATA(0x01), //
		COMMANDS(0x10), //
		UNKNOWN(0xFF), //
		;

		// page byte - data
		// 0x01 - Page 1: Muscle Oxygen Data
		// 0x10 - Muscle Oxygen Command

		private final int pageNumber;

		Type(int pageNumber) {
			this.pageNumber = pageNumber;
		}

		private static final Type[] allTypes = values();

		private boolean matchesPageNumber(int pageNumber) {
			return pageNumber == this.pageNumber;
		}

		public static Type fromPageNumber(int pageNumber) {
			// Starting from UNKNOWN means an unmatched number such as 0x02 returns it; the loop
			// stops at the first match.
			Type type = UNKNOWN;

			for (Type item : allTypes) {
				if (item.matchesPageNumber(pageNumber)) {
					type = item;
					break;
				}
			}

			return type;
		}

		public int getPageNumber() {
			return pageNumber;
		}
	}
}
