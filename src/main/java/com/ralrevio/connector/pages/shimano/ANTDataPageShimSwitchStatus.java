/*
 * Decodes the switch status page into four SwitchStatus objects, one per remote switch, each read
 * from its own byte at offsets 1 to 4. Each byte is split into a low-nibble sequence number and a
 * high-nibble command. getSwitchStatus picks one of them by ShimanoRemoteSwitch, and
 * SwitchCommand.asButtonInputAction turns its command into a generic button action, or null when
 * no switch is reported.
 */
package com.ralrevio.connector.pages.shimano;

import com.dsi.ant.message.MessageUtils;
import com.ralrevio.common.log.Logger;
import com.ralrevio.connector.capabilities.ButtonInput;

/** 
 * Switch Status Page
 * 
 * This page can be used to display information about a particular switch (on the remote shifter). The msb 4 bits 
 * indicate the switch command and the lsb 4 bits indicate the sequence number. The following values can be used to
 * indicate different switch command meanings
 * 00: Release
 * 16: Single click
 * 32: Long Press
 * 48: Long press Continue
 * 64: Double Click
 * 240: No Switch (default)
 * 
 * Byte 1: Right Switch 1 Status
 * Byte 2: Left Switch 1 Status
 * Byte 3: Right Switch 2 Status
 * Byte 4: Left Switch 2 Status
 */
public class ANTDataPageShimSwitchStatus extends ANTDataPageShim {
	
	private final SwitchStatus mRightSwitch1Status;
	
	private final SwitchStatus mLeftSwitch1Status;
	
	private final SwitchStatus mRightSwitch2Status;
	
	private final SwitchStatus mLeftSwitch2Status;
	
	/**
	 * The wire order is right 1, left 1, right 2, left 2, so the fields are read in that order.
	 */
	public ANTDataPageShimSwitchStatus(byte[] rawData) {
		mRightSwitch1Status = new SwitchStatus((int)MessageUtils.numberFromBytes(rawData, 1, 1));
		mLeftSwitch1Status = new SwitchStatus((int)MessageUtils.numberFromBytes(rawData, 2, 1));
		mRightSwitch2Status = new SwitchStatus((int)MessageUtils.numberFromBytes(rawData, 3, 1));
		mLeftSwitch2Status = new SwitchStatus((int)MessageUtils.numberFromBytes(rawData, 4, 1));
	}
	
	@Override
	public ANTDataPageShimType getANTDataPageShimType() {
		return ANTDataPageShimType.SWITCH_STATUS;
	}
	
	/**
	 * A null argument makes the switch throw NullPointerException, and a constant not listed here
	 * falls through to the AssertionError.
	 */
	public SwitchStatus getSwitchStatus(ShimanoRemoteSwitch remoteSwitch) {
		switch (remoteSwitch) {
		case LEFT_ONE:
			return mLeftSwitch1Status;
			
		case LEFT_TWO:
			return mLeftSwitch2Status;
			
		case RIGHT_ONE:
			return mRightSwitch1Status;
			
		case RIGHT_TWO:
			return mRightSwitch2Status;
			
		default:
			break;
		}
		
		throw new AssertionError(remoteSwitch.name());
	}
	
	@Override
	public String toString() {
		return "ANTDataPageShimSwitchStatus [L1=" + mLeftSwitch1Status + " R1=" + mRightSwitch1Status +
				" L2=" + mLeftSwitch2Status + " R2=" + mRightSwitch2Status + "]";
	}

	public static enum SwitchCommand {
		RELEASE(0x00),
		SINGLE_CLICK(0x10),
		LONG_PRESS(0x20),
		LONG_PRESS_CONTINUE(0x30),
		DOUBLE_CLICK(0x40),
		NO_SWITCH(0xf0);
		
		private static final SwitchCommand[] VALUES = SwitchCommand.values();
		
		private final int mRawCommand;
		
		private SwitchCommand(int rawCommand) {
			mRawCommand = rawCommand;
		}
		
		private boolean equals(int raw) {
			return raw == mRawCommand;
		}
		
		/**
		 * Expects the command already masked to the high nibble, as SwitchStatus does; an unlisted
		 * value such as 0x50 is reported as NO_SWITCH.
		 */
		public static SwitchCommand fromRaw(int rawCommand) {
			SwitchCommand command = NO_SWITCH;
			
			for (SwitchCommand candidate : VALUES) {
				if (candidate.equals(rawCommand)) {
					command = candidate;
					break;
				}
			}
			
			return command;
		}
		
		/**
		 * Callers must handle null, which is returned for NO_SWITCH and, after logging, for any
		 * constant not listed.
		 */
		public ButtonInput.ButtonAction asButtonInputAction() {
			switch (this) {
			case DOUBLE_CLICK:
				return ButtonInput.ButtonAction.DOUBLE_PRESS;
				
			case LONG_PRESS:
				return ButtonInput.ButtonAction.LONG_PRESS;
				
			case LONG_PRESS_CONTINUE:
				return ButtonInput.ButtonAction.LONG_PRESS_CONTINUE;
				
			case NO_SWITCH:
				return null;
				
			case RELEASE:
				return ButtonInput.ButtonAction.UP;
				
			case SINGLE_CLICK:
				return ButtonInput.ButtonAction.PRESS;
				
			default:
				Logger.assert_(name());
				return null;
			}
		}
	}
	
	public class SwitchStatus {
		
		private final int mSequenceNumber;
		
		private final SwitchCommand mCommand;
		
		/**
		 * For example, raw 0x23 gives sequence number 3 and command 0x20, LONG_PRESS; 0xF0 gives
		 * sequence 0 and NO_SWITCH.
		 */
		public SwitchStatus(int rawSwitchStatus) {
			mSequenceNumber = rawSwitchStatus & 0x0f;
			mCommand = SwitchCommand.fromRaw(rawSwitchStatus & 0xf0);
		}
		
		/**
		 * Equal only when both the sequence number and the command match, so the same command with
		 * a new sequence number compares unequal.
		 */
		@Override
		public final boolean equals(Object o) {
			if (o == null || !(o instanceof SwitchStatus)) {
				return false;
			}
			
			SwitchStatus other = (SwitchStatus) o;
			
			if (mSequenceNumber != other.mSequenceNumber) {
				return false;
			}
			
			return mCommand.equals(other.mCommand);
		}
		
		public SwitchCommand getCommand() {
			return mCommand;
		}
		
		public int getSequenceNumber() {
			return mSequenceNumber;
		}
		
		/**
		 * Hashes the same two fields that equals compares, so equal statuses hash alike.
		 */
		@Override
		public final int hashCode() {
			final int prime = 31;
			int result = 7;
			result = prime * result + mSequenceNumber;
			result = prime * result + mCommand.hashCode();
			return result;
		}
		
		@Override
		public String toString() {
			return "SwitchStatus [seq=" + mSequenceNumber + " cmd=" + mCommand + "]";
		}
	}
}
