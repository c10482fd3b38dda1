package net.brirodor.util;

import java.util.Iterator;

/**
 * A map of named items, keyed by their names, iterating in insertion order.
 *
 * @param <T> The type of the items.
 */
public class ShieldableNamedItemMap<T extends NamedItemBaseSimple> implements ReadOnlyNamedItemMap<T> {

    private final OrderedHashMap<String, T> items = new OrderedHashMap<String, T>();

    /**
     * Adds an item under its name, replacing an item of the same name.
     *
     * @param pItem The item.
     */
    public void add(T pItem) {
        items.put(pItem.getName(), pItem);
    }

    /**
     * {@inheritDoc}
     */
    public T get(String pName) {
        return items.get(pName);
    }

    /**
     * {@inheritDoc}
     */
    public boolean containsKey(String pName) {
        return items.containsKey(pName);
    }

    /**
     * {@inheritDoc}
     */
    public Iterator<T> valueIterator() {
        return items.valueIterator();
    }

}
