package net.brirodor.util;

/**
 * An object that can make an equal copy of itself.
 *
 * @param <T> The type of the copy.
 */
public interface Duplicatable<T> {

    /**
     * Creates a copy of this object.
     *
     * @return A new object equal to this one.
     */
    T duplicate();

}
