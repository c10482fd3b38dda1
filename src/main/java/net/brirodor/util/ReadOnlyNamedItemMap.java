package net.brirodor.util;

import java.util.Iterator;

/**
 * Read access to named items, keyed by their names.
 *
 * @param <T> The type of the items.
 */
public interface ReadOnlyNamedItemMap<T> {

    /**
     * Gets the item with the given name.
     *
     * @param pName The name.
     * @return The item, or null when there is none of that name.
     */
    T get(String pName);

    /**
     * Tells whether there is an item with the given name.
     *
     * @param pName The name.
     * @return Whether the item exists.
     */
    boolean containsKey(String pName);

    /**
     * Iterates over the items.
     *
     * @return An iterator over the items.
     */
    Iterator<T> valueIterator();

}
