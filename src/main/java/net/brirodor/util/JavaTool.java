package net.brirodor.util;

/**
 * Helpers for Java classes.
 */
public final class JavaTool {

    private JavaTool() {
        // only static methods
    }

    /**
     * Gets the name of a class without its package.
     *
     * @param pClass The class.
     * @return The class name without package, e.g. "String" for java.lang.String.
     */
    public static String getPureClassName(Class pClass) {
        String name = pClass.getName();
        return name.substring(name.lastIndexOf('.') + 1);
    }

}
