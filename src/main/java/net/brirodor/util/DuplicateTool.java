package net.brirodor.util;

/**
 * Checks for copies made by {@link Duplicatable#duplicate()}.
 */
public final class DuplicateTool {

    private DuplicateTool() {
        // only static methods
    }

    /**
     * Checks that a copy is a distinct, equal object of the same class as the original.
     *
     * @param pOriginal The object that was copied.
     * @param pCopy The copy.
     * @return The copy, unchanged.
     * @throws IllegalStateException When the copy is null, the original itself, of another class
     * or not equal to the original.
     */
    public static <T> T checkDuplicated(T pOriginal, T pCopy) {
        if (pCopy == null) {
            throw new IllegalStateException("copy is null");
        }
        if (pCopy == pOriginal) {
            throw new IllegalStateException("copy is the original instance");
        }
        if (pOriginal == null || pCopy.getClass() != pOriginal.getClass()) {
            throw new IllegalStateException("copy is of another class: " + pCopy.getClass().getName());
        }
        if (!pCopy.equals(pOriginal)) {
            throw new IllegalStateException("copy is not equal to the original");
        }
        return pCopy;
    }

}
