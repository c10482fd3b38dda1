package net.brirodor.util;

/**
 * Hash code computations.
 */
public final class HashTool {

    private HashTool() {
        // only static methods
    }

    /**
     * Null-safe hash code.
     *
     * @param pValue The object, may be null.
     * @return The hash code of the object, or 0 for null.
     */
    public static int compute(Object pValue) {
        return pValue == null ? 0 : pValue.hashCode();
    }

    /**
     * Combines two hash codes.
     *
     * @param pFirst The first hash code.
     * @param pSecond The second hash code.
     * @return The combined hash code.
     */
    public static int combine(int pFirst, int pSecond) {
        return 31 * pFirst + pSecond;
    }

    /**
     * Combines hash codes in order.
     *
     * @param pValues The hash codes.
     * @return The combined hash code.
     */
    public static int combine(int[] pValues) {
        int result = 17;
        for (int i = 0; i < pValues.length; i++) {
            result = combine(result, pValues[i]);
        }
        return result;
    }

}
