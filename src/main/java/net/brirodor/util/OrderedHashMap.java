package net.brirodor.util;

import java.util.Iterator;
import java.util.LinkedHashMap;

/**
 * A hash map iterating in insertion order.
 *
 * @param <K> The key type.
 * @param <V> The value type.
 */
public class OrderedHashMap<K, V> extends LinkedHashMap<K, V> {

    private static final long serialVersionUID = 1L;

    /**
     * Iterates over the values in insertion order.
     *
     * @return An iterator over the values.
     */
    public Iterator<V> valueIterator() {
        return values().iterator();
    }

}
