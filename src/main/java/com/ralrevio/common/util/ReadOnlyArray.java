package com.ralrevio.common.util;

import java.util.Collection;

/**
 * A Read-Only version of Array. Note that the contents may still be modified as a shallow copy is kept.
 * @param <T>
 */
public class ReadOnlyArray<T> {
	
	final private Array<T> inner = new Array<T>();
	
	public ReadOnlyArray() {}
	
	public ReadOnlyArray(Collection<T> copy) {
		// The elements are copied once here, so later changes to the source collection are not
		// seen.
		inner.addAll(copy);
	}

	public T getNonNull(int index) {
		// Delegates to Array.get, so an out-of-range index returns null.
		return inner.get(index);
	}
	
	public int size() {
		return inner.size();
	}
}
