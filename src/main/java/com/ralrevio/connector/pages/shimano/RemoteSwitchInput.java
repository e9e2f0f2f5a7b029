/*
 * Unpacks one remote switch input byte into four SwitchState values, one per switch. The
 * constructor calls readSwitchState once per switch. That method picks the switch's two-bit mask
 * and shift, extracts the code with MessageUtils.numberFromBits and maps it through
 * SwitchState.fromCode. Instances compare and hash by all four states.
 */
package com.ralrevio.connector.pages.shimano;

import com.dsi.ant.message.MessageUtils;

/** 
 * Remote Switch Input
 * 
 * Each switch state is stored as a 2-bit code (0=Press, 1=Release, 2=Continue, 3=No switch):
 * Bits 0-1 correspond to right switch 1
 * Bits 2-3 correspond to left switch 1
 * Bits 4-5 correspond to right switch 2
 * Bits 6-7 correspond to left switch 2
 */
public class RemoteSwitchInput {
	
	/**
	 * Assigned only in the constructor.
	 */
	private SwitchState mRightSwitch1State;
	
	private SwitchState mLeftSwitch1State;
	
	private SwitchState mRightSwitch2State;
	
	private SwitchState mLeftSwitch2State;
	
	public RemoteSwitchInput(int rawData) {
		mRightSwitch1State = readSwitchState(ShimanoRemoteSwitch.RIGHT_ONE, rawData);
		mLeftSwitch1State = readSwitchState(ShimanoRemoteSwitch.LEFT_ONE, rawData);
		mRightSwitch2State = readSwitchState(ShimanoRemoteSwitch.RIGHT_TWO, rawData);
		mLeftSwitch2State = readSwitchState(ShimanoRemoteSwitch.LEFT_TWO, rawData);
	}
	
	/**
	 * Each switch owns two bits. For raw 0xD8 (binary 11011000), right 1 reads 00 as PRESS, left 1
	 * reads 10 as CONTINUE, right 2 reads 01 as RELEASE and left 2 reads 11 as NO_SWITCH.
	 */
	private static SwitchState readSwitchState(ShimanoRemoteSwitch remoteSwitch, int rawData) {
		int bitMask, startingBit;
		
		switch (remoteSwitch) {
		case LEFT_ONE:
			bitMask = 0x0c;
			startingBit = 2;
			break;
			
		case LEFT_TWO:
			bitMask = 0xc0;
			startingBit = 6;
			break;
			
		case RIGHT_ONE:
			bitMask = 0x03;
			startingBit = 0;
			break;
			
		case RIGHT_TWO:
			bitMask = 0x30;
			startingBit = 4;
			break;
			
		default:
			bitMask = 0;
			startingBit = 0;
			break;
		}
		
		int code = MessageUtils.numberFromBits(rawData, bitMask, startingBit);
        return SwitchState.fromCode(code);
	}
	
	/**
	 * Enum constants are singletons, so comparing states by reference is exact.
	 */
	@Override
	public final boolean equals(Object o) {
		if (o == null || !(o instanceof RemoteSwitchInput)) {
			return false;
		}
		
		RemoteSwitchInput other = (RemoteSwitchInput) o;
		
		if (mRightSwitch1State != other.mRightSwitch1State) {
			return false;
		}
		
		if (mLeftSwitch1State != other.mLeftSwitch1State) {
			return false;
		}
		
		if (mRightSwitch2State != other.mRightSwitch2State) {
			return false;
		}
		return mLeftSwitch2State == other.mLeftSwitch2State;
	}
	
	@Override
	public final int hashCode() {
		final int prime = 31;
		int result = 7;
		result = prime * result + mRightSwitch1State.hashCode();
		result = prime * result + mLeftSwitch1State.hashCode();
		result = prime * result + mRightSwitch2State.hashCode();
		result = prime * result + mLeftSwitch2State.hashCode();
		return result;
	}

	@Override
	public String toString() {
		return "RemoteSwitchInput [L1=" + mLeftSwitch1State + " R1=" + mRightSwitch1State + 
				" L2=" + mLeftSwitch2State + " R2=" + mRightSwitch2State + "]";
	}

	public static enum SwitchState {
		PRESS(0),
		RELEASE(1),
		CONTINUE(2),
		NO_SWITCH(3);
		
		private static final SwitchState[] VALUES = SwitchState.values();
		
		private final int mCode;
		
		private SwitchState(int code) {
			mCode = code;
		}
		
		private boolean equals(int code) {
			return code == mCode;
		}
		
		/**
		 * Two masked bits can only yield 0 to 3, and all four are listed; the NO_SWITCH default
		 * covers any other code.
		 */
		public static SwitchState fromCode(int code) {
			SwitchState switchState = NO_SWITCH;
			
			for (SwitchState candidate : VALUES) {
				if (candidate.equals(code)) {
					switchState = candidate;
					break;
				}
			}
			
			return switchState;
		}
	}
}
