package com.ralrevio.common.util;

import java.util.ArrayList;

/** 
 * ArrayList but with additional methods: <li>popFirst <li>removeAll<T>(element)
 * 
 * @param <T>
 */
public class Array<T> extends ArrayList<T> {

	private static final long serialVersionUID = 1L;

	/**
	 * An index outside 0..size() makes the insert append at the end instead of throwing.
	 */
	@Override
	public void add(int index, T element) {
		try {
			super.add(index, element);
		} catch (Exception e) {
			add(element);
		}
	}

	@Override
	public T get(int index) {
		// An out-of-range read returns null, so a null result can also mean an absent index.
		if (index >= 0 && index < size())
			return super.get(index);
		else
			return null;
	}

	/***
	 * Returns the first element in this list. (does not remove)
	 */
	public T getFirst() {
		if (size() > 0)
			return get(0);
		else
			return null;
	}

	/***
	 * Returns the last element in this list. (does not remove)
	 */
	public T getLast() {
		return getLast(0);
	}

	/***
	 * Returns the Nth last element in this list
	 * <p>
	 * If <tt>n==0</tt> - elements start from the back.
	 */
	public T getLast(int n) {
		final int size = size();
		// n counts back from the end: with size 5, n = 1 reads index 3. A negative n reaches get
		// past the end and yields null.
		if (size > n)
			return get(size - 1 - n);
		else
			return null;
	}

	public boolean isNotEmpty() {
		return !isEmpty();
	}

	/***
	 * Removes and returns the first element in this list
	 */
	public T popFirst() {
		if (this.isNotEmpty())
			return remove(0);
		else
			return null;
	}

	@Override
	public T remove(int index) {
		try {
			return super.remove(index);
		} catch (Exception e) {
			return null;
		}
	}

	@Override
	public boolean remove(Object object) {
		try {
			return super.remove(object);
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Removes all instances of an element from the list.
	 * 
	 * @return amount of objects removed
	 */
	public int removeAll(T element) {
		int removed = 0;

		// Each pass removes only the first match, so removed ends up equal to the number of
		// matching elements.
		while (contains(element)) {
			remove(element);
			removed++;
		}

		return removed;
	}

}
