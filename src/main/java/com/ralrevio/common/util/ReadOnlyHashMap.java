/*
 * Serves lookups from its own HashMap and a key list fixed at construction, and offers no way to
 * change either through this class.
 */
package com.ralrevio.common.util;

import java.util.HashMap;
import java.util.Map;

public class ReadOnlyHashMap<K,V> implements ReadOnlyMap<K,V> {

	final private Map<K,V> inner;
	private ReadOnlyArray<K> keys;
	
	public ReadOnlyHashMap() {
		inner = new HashMap<K,V>();
		keys = new ReadOnlyArray<K>();
	}
	
	public ReadOnlyHashMap(Map<K,V> copy) {
		// Copying detaches this map from later changes to the caller's map.
		inner = new HashMap<K,V>(copy);
		keys = new ReadOnlyArray<K>(inner.keySet());
	}

	@Override
	public V get(K key) {
		return inner.get(key);
	}

	@Override
	public ReadOnlyArray<K> keys() {
		return keys;
	}
}
