/*
 * Declares read access only: a value per key and the key list.
 */
package com.ralrevio.common.util;

public interface ReadOnlyMap<K, V> {

	public V get(K key);
	public ReadOnlyArray<K> keys();
}
