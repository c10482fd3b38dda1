package net.brirodor.util;

/**
 * Checks of method arguments.
 */
public final class ArgumentTool {

    private ArgumentTool() {
        // only static methods
    }

    /**
     * Checks that an argument is not null.
     *
     * @param pValue The argument value.
     * @param pName The name of the argument, used in the error message.
     * @return The value, unchanged.
     * @throws IllegalArgumentException When the value is null.
     */
    public static <T> T nonNullArgument(T pValue, String pName) {
        if (pValue == null) {
            throw new IllegalArgumentException(pName + " is null");
        }
        return pValue;
    }

}
