package net.brirodor.util;

import java.util.NoSuchElementException;

/**
 * Splits a text at delimiter characters. Unlike java.util.StringTokenizer it returns the empty
 * tokens between, before and after delimiters: "a,,b" gives "a", "" and "b".
 */
public class StringTokenizer {

    private final String text;
    private final String delimiters;

    /** Start of the next token; beyond the text length when no token is left. */
    private int position;

    /**
     * @param pText The text to split.
     * @param pDelimiters The delimiter characters.
     */
    public StringTokenizer(String pText, String pDelimiters) {
        text = pText;
        delimiters = pDelimiters;
        position = 0;
    }

    /**
     * Tells whether another token is left.
     *
     * @return Whether {@link #nextToken()} can be called.
     */
    public boolean hasMoreTokens() {
        return position <= text.length();
    }

    /**
     * Gets the next token.
     *
     * @return The next token, possibly empty.
     * @throws NoSuchElementException When no token is left.
     */
    public String nextToken() {
        if (!hasMoreTokens()) {
            throw new NoSuchElementException();
        }
        int end = position;
        while (end < text.length() && delimiters.indexOf(text.charAt(end)) < 0) {
            end++;
        }
        String result = text.substring(position, end);
        position = end + 1;
        return result;
    }

    /**
     * Counts the tokens left.
     *
     * @return The number of times {@link #nextToken()} can still be called.
     */
    public int countTokens() {
        if (!hasMoreTokens()) {
            return 0;
        }
        int result = 1;
        for (int i = position; i < text.length(); i++) {
            if (delimiters.indexOf(text.charAt(i)) >= 0) {
                result++;
            }
        }
        return result;
    }

}
