/*
 * Decodes the suspension status page. The constructor reads the single byte at offset 1 of the raw
 * page and maps it through SuspensionPosition.fromRaw into one immutable position, which toString
 * reports. An unknown raw value ends up as NO_SUSPENSION, just as 0xff does.
 */
package com.ralrevio.connector.pages.shimano;

import com.dsi.ant.message.MessageUtils;

/** 
* Suspension Status Page
* 
* This page can be used to display information about the suspension status.
* 
* Byte 1: Suspension position (0=Descend, 1=Trail, 2=Climb, 0xff=No suspension).
*/
public class ANTDataPageShimSuspensionStatus extends ANTDataPageShim {
	
	private final SuspensionPosition mSuspensionPosition;
	
	public ANTDataPageShimSuspensionStatus(byte[] rawData) {
		mSuspensionPosition = SuspensionPosition.fromRaw((int)MessageUtils.numberFromBytes(rawData, 1, 1));
	}
	
	@Override
	public ANTDataPageShimType getANTDataPageShimType() {
		return ANTDataPageShimType.SUSPENSION_STATUS;
	}
	
	// ==============================================================================================
	// SuspensionPosition
	// ==============================================================================================
	
	public static enum SuspensionPosition {
		DESCEND(0), TRAIL(1), CLIMB(2), NO_SUSPENSION(0xff);
		
		/**
		 * Cached once because values() returns a new array on every call.
		 */
		private static final SuspensionPosition[] VALUES = SuspensionPosition.values();
		
		private final int mRawPosition;
		
		private SuspensionPosition(int rawPosition) {
			mRawPosition = rawPosition;
		}
		
		private boolean equals(int raw) {
			return raw == mRawPosition;
		}
		
		/**
		 * Linear search over the cached constants; a raw value matching none of them, such as 3,
		 * falls back to NO_SUSPENSION instead of failing.
		 */
		public static SuspensionPosition fromRaw(int rawPosition) {
			SuspensionPosition position = NO_SUSPENSION;
			
			for (SuspensionPosition candidate : VALUES) {
				if (candidate.equals(rawPosition)) {
					position = candidate;
					break;
				}
			}
			
			return position;
		}
		
	}
	
	@Override
	public String toString() {
		return "ANTDataPageShimSuspensionStatus [pos=" + mSuspensionPosition + "]";
	}
}
