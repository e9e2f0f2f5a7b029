/*
 * Builds the outgoing muscle oxygen command page from a command and a timestamp. A Data value
 * holds the command, the timestamp and the local offset from UTC in minutes. encodePayload checks
 * that Data and writes the fixed byte layout handed to the base class, and the page keeps its own
 * Data copy for toString. The page type is always COMMANDS, and its page number is the first byte
 * written.
 */
package com.ralrevio.connector.pages.antplus.muscleoxygen;

import com.ralrevio.common.codecs.Encoder;
import com.ralrevio.common.datatypes.TimeInstant;
import com.ralrevio.common.log.Logger;
import com.ralrevio.connector.util.ant.ANTTime;

import java.util.concurrent.TimeUnit;

public class ANTPlusMuscleOxygenCommandsPage extends ANTPlusMuscleOxygenDataPage {

	@SuppressWarnings("unused")
	private static final Logger logger = new Logger("ANTPlusMuscleOxygenCommandsPage");

	public ANTPlusMuscleOxygenCommandsPage(CommandId commandId, TimeInstant currentTimestamp) {
		// The minute offset is taken from the timestamp itself; for example, 3600 s ahead of UTC
		// gives 60.
		this(new Data(commandId, currentTimestamp));
	}

	public ANTPlusMuscleOxygenCommandsPage(Data data) {
		// encodePayload runs before the base constructor. A null or UNKNOWN command therefore
		// throws IllegalArgumentException before any page exists, and data is known to be non-null
		// when it is copied below.
		super(encodePayload(data));

		this.mData = new Data(data);
	}

	/**
	 * Encode the Data as a byte[] payload.
	 * 
	 * @param data
	 * @return byte[] payload
	 */
	private static byte[] encodePayload(Data data) {
		if (data == null) {
			throw new IllegalArgumentException("Null Data");
		}

		if (data.getCommandId() == CommandId.UNKNOWN) {
			throw new IllegalArgumentException("Data with unknown command");
		}

		final Encoder encoder = new Encoder();

		// Byte order: page number, command code, a reserved 0xFF, the signed timezone offset, then
		// the 32-bit time. The offset and the time are first converted by ANTTime.
		encoder.uint8(MY_TYPE.getPageNumber());
		encoder.uint8(data.getCommandId().getCode());
		encoder.uint8(0xFF); // reserved
		encoder.int8(ANTTime.toAntPlusTimezoneOffset(data.getLocalTimeOffsetMins()));
		encoder.uint32(ANTTime.toAntPlusTime(data.getCurrentTimestamp().asMs()));

		return encoder.toByteArray();
	}

	public enum CommandId {

		SET_TIME(0x00), //
		START_SESSION(0x01), //
		STOP_SESSION(0x02), //
		LAP(0x03), //
		/**
		 * encodePayload rejects this command, so its 0xFFFF code is not written into the one-byte
		 * command field.
		 */
		UNKNOWN(0xFFFF),//
		;

		private final int code;

		CommandId(int code) {
			this.code = code;
		}

		private static final CommandId[] allCommandIds = values();

		public int getCode() {
			return code;
		}
	}

	public static class Data {
		private final CommandId mCommandId;
		private final TimeInstant mCurrentTimestamp;
		private final Integer mLocalTimeOffsetMins;

		/**
		 * Constructor
		 * 
		 * @param commandId
		 * @param currentTimestamp
		 */
		private Data(CommandId commandId, TimeInstant currentTimestamp) {
			// TimeUnit.toMinutes truncates, so any leftover seconds of the UTC offset are dropped.
			this(commandId, currentTimestamp, (int) TimeUnit.SECONDS.toMinutes(currentTimestamp.getOffsetFromUtcSecs()));
		}

		/**
		 * Constructor
		 * 
		 * @param commandId
		 * @param currentTimestamp
		 * @param localTimeOffsetMins
		 */
		private Data(CommandId commandId, TimeInstant currentTimestamp, int localTimeOffsetMins) {
			if (commandId == null) {
				throw new IllegalArgumentException("Null commandId");
			}

			if (currentTimestamp == null) {
				throw new IllegalArgumentException("Null timestamp");
			}

			this.mCommandId = commandId;
			this.mCurrentTimestamp = currentTimestamp;
			this.mLocalTimeOffsetMins = localTimeOffsetMins;
		}

		/**
		 * Copies the field references only, so the TimeInstant is shared with the source Data.
		 */
		public Data(Data data) {
			this.mCommandId = data.mCommandId;
			this.mLocalTimeOffsetMins = data.mLocalTimeOffsetMins;
			this.mCurrentTimestamp = data.mCurrentTimestamp;
		}

		@Override
		public boolean equals(Object o) {
			if (this == o) return true;
			if (o == null || getClass() != o.getClass()) return false;

			Data data = (Data) o;

			if (mCommandId != data.mCommandId) return false;
			// The boxed offset is compared null-safely, although the shown constructors always set
			// it from an int.
			if (mLocalTimeOffsetMins != null ? !mLocalTimeOffsetMins.equals(data.mLocalTimeOffsetMins) : data
					.mLocalTimeOffsetMins != null) {
				return false;
			}
			if (!mCurrentTimestamp.equals(data.mCurrentTimestamp)) return false;

			return true;
		}

		public CommandId getCommandId() {
			return mCommandId;
		}

		public TimeInstant getCurrentTimestamp() {
			return mCurrentTimestamp;
		}

		public Integer getLocalTimeOffsetMins() {
			return mLocalTimeOffsetMins;
		}

		@Override
		public int hashCode() {
			// Combines the same three fields that equals compares, so equal Data values give equal
			// hashes.
			int result = mCommandId.hashCode();
			result = 31 * result + (mLocalTimeOffsetMins != null ? mLocalTimeOffsetMins.hashCode() : 0);
			result = 31 * result + mCurrentTimestamp.hashCode();

			return result;
		}

		@Override
		public String toString() {
			return "Data{" +
					"mCommandId=" + mCommandId +
					", mLocalTimeOffsetMins=" + mLocalTimeOffsetMins +
					", mCurrentTimestamp=" + mCurrentTimestamp +
					'}';
		}
	}

	@Override
	public Type getPageType() {
		return MY_TYPE;
	}

	@Override
	public String toString() {
		return "ANTPlusMuscleOxygenCommandsPage{" +
				"mData=" + mData +
				'}';
	}

	/**
	 * Set when the class initialises, which is before any constructor call, so encodePayload can
	 * already read it.
	 */
	protected static final Type MY_TYPE = Type.COMMANDS;

	private final Data mData;
}
