package net.brirodor.util;

/**
 * Character tests restricted to the ASCII range.
 */
public final class ASCIITool {

    private ASCIITool() {
        // only static methods
    }

    /**
     * Tells whether the character is an ASCII digit.
     *
     * @param pChar The character to test.
     * @return Whether the character is one of <code>0-9</code>.
     */
    public static boolean isDigit(char pChar) {
        return pChar >= '0' && pChar <= '9';
    }

    /**
     * Tells whether the character is an ASCII hexadecimal digit.
     *
     * @param pChar The character to test.
     * @return Whether the character is one of <code>0-9a-fA-F</code>.
     */
    public static boolean isHexDigit(char pChar) {
        return isDigit(pChar) || (pChar >= 'a' && pChar <= 'f') || (pChar >= 'A' && pChar <= 'F');
    }

    /**
     * Tells whether the character is an ASCII letter.
     *
     * @param pChar The character to test.
     * @return Whether the character is one of <code>a-zA-Z</code>.
     */
    public static boolean isLetter(char pChar) {
        return (pChar >= 'a' && pChar <= 'z') || (pChar >= 'A' && pChar <= 'Z');
    }

}
