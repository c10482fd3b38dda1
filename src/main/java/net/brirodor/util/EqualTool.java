package net.brirodor.util;

/**
 * Equality checks.
 */
public final class EqualTool {

    private EqualTool() {
        // only static methods
    }

    /**
     * Null-safe equality.
     *
     * @param pFirst The first object, may be null.
     * @param pSecond The second object, may be null.
     * @return Whether both are null or the first equals the second.
     */
    public static boolean equals(Object pFirst, Object pSecond) {
        return pFirst == null ? pSecond == null : pFirst.equals(pSecond);
    }

}
