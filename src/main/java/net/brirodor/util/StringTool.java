package net.brirodor.util;

/**
 * Helpers for strings.
 */
public final class StringTool {

    private StringTool() {
        // only static methods
    }

    /**
     * Finds a string in a string builder.
     *
     * @param pBuilder The builder to search.
     * @param pText The string to find.
     * @param pFrom The index to start at.
     * @return The index of the string, or -1.
     */
    public static int indexOf(StringBuilder pBuilder, String pText, int pFrom) {
        return pBuilder.indexOf(pText, pFrom);
    }

    /**
     * Splits a string at a separator, keeping empty parts: "?a=1" gives "" and "a=1".
     *
     * @param pText The string.
     * @param pSeparator The separator.
     * @return The parts.
     */
    public static String[] split(String pText, char pSeparator) {
        StringTokenizer tokens = new StringTokenizer(pText, String.valueOf(pSeparator));
        String[] result = new String[tokens.countTokens()];
        for (int i = 0; i < result.length; i++) {
            result[i] = tokens.nextToken();
        }
        return result;
    }

    /**
     * Replaces every <code>pStart + name + pEnd</code> by the text of the name's value.
     *
     * @param pText The text.
     * @param pStart The start of a name.
     * @param pEnd The end of a name.
     * @param pValues The values of the names.
     * @return The text with the values put in.
     * @throws ReplacementException When a name is unknown or its end is missing.
     */
    public static String multiReplace(String pText, String pStart, String pEnd, SimpleMap pValues)
            throws ReplacementException {
        StringBuilder result = new StringBuilder();
        int position = 0;
        int start;
        while ((start = pText.indexOf(pStart, position)) >= 0) {
            int nameStart = start + pStart.length();
            int end = pText.indexOf(pEnd, nameStart);
            if (end < 0) {
                throw new ReplacementException("missing '" + pEnd + "' after '"
                    + pText.substring(start) + "'");
            }
            String name = pText.substring(nameStart, end);
            if (!pValues.containsKey(name)) {
                throw new ReplacementException("unknown name: '" + name + "'");
            }
            result.append(pText, position, start);
            result.append(String.valueOf(pValues.get(name)));
            position = end + pEnd.length();
        }
        result.append(pText.substring(position));
        return result.toString();
    }

}
