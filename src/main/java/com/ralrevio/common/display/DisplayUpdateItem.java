/*
 * Pairs a display element with the kind of property that changed, so that an update can be routed
 * to the page that owns the element. The element itself serializes the new value for that
 * property.
 */
package com.ralrevio.common.display;

import com.ralrevio.common.log.Logger;

import java.io.ByteArrayOutputStream;

import junit.framework.Assert;

/**
 * Stores the type and element for updates to display pages.
 */
public class DisplayUpdateItem {
	
	private final static Logger logger = new Logger(DisplayUpdateItem.class);

	/**
	 * These are the property kinds an update can target. Each carries a numeric code from 0 to 11,
	 * stored as a byte and widened back to int by getCode.
	 */
	public static enum Type {
		VALUE(0), 
		FRAME(1), 
		ALIGN(2), 
		FONT(3), 
		FORMAT(4), 
		MASK(5), 
		SCROLL(6), 
		DELAY(7), 
		ENABLED(8), 
		HIDDEN(9), 
		VALUE_UINT8(10), 
		VALUE_DECIMAL8(11);

		private final byte code;

		private Type(final int value) {
			this.code = (byte) value;
		}

		public int getCode() {
			return (int) this.code;
		}
	}

	private final DisplayElement element;
	private final Type type;
	private final DisplayGlobalString globalString;

	/**
	 * The element must be non-null, which is checked with a JUnit assertion, and the global string
	 * is left null here.
	 */
	public DisplayUpdateItem(DisplayElement item, Type type) {
		Assert.assertNotNull(item);
		this.element = item;
		this.type = type;
		this.globalString = null;
	}

	/**
	 * Gets the index from the element's parent page, and uses 255 only when there is no element.
	 */
	public int getPageIndex() {
		int index = 255;
		if (this.element != null) {
			DisplayPage page = this.element.getParentPage();
			index = page.getPageIndex();
		}
		return index;
	}
	/**
	 * Asks the element to serialize the property named by this item's type. Any exception is
	 * logged with its message, and the method then returns null.
	 */
	public ByteArrayOutputStream getUpdateData() {
		ByteArrayOutputStream outputStream = null;
		try {
			if (this.element != null) {
				outputStream = this.element.updateDataForProperty(this.type);
			} else {
				// global string
				outputStream = this.globalString.updateData();
			}
		} catch (Exception e) {
			logger.e("getUpdateData", e.getMessage());
		}
		return outputStream;
	}

	public String toString() {
		return "DisplayUpdateItem [mElement=" + this.element + ", mType=" + this.type + "]";
	}
}
