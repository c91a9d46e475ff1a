package com.dorsadex.jnw.test.assertion.successful.row;

import java.util.AbstractMap;

/**
 * Map entry built from a key and a value, equal to any entry with the same key and value.
 */
class MapEntry<K, V> extends AbstractMap.SimpleImmutableEntry<K, V>
{
    /**
     * The inherited setValue throws, and equals and hashCode follow the Map.Entry contract.
     */
    MapEntry(K key, V value)
    {
        super(key, value);
    }
}
