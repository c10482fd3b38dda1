package net.brirodor.util;

/**
 * Formats counts and file sizes for display.
 */
public final class FileSizeFormat {

    /** The units above bytes, each 1024 times the one before. */
    private static final String[] UNITS = { "KB", "MB", "GB", "TB" };

    private FileSizeFormat() {
        // only static methods
    }

    /**
     * Formats a number with its digits grouped by three, e.g. 1234567 with '\'' gives 1'234'567.
     *
     * @param pValue The number.
     * @param pSeparator The grouping character.
     * @return The formatted number.
     */
    public static String formatPlain(long pValue, char pSeparator) {
        String digits = Long.toString(pValue);
        int start = pValue < 0 ? 1 : 0;
        StringBuilder result = new StringBuilder(digits);
        for (int i = digits.length() - 3; i > start; i -= 3) {
            result.insert(i, pSeparator);
        }
        return result.toString();
    }

    /**
     * Formats a size in bytes: below 1024 as "&lt;plain&gt; B", else with one decimal in the
     * largest of KB, MB, GB and TB, e.g. 1536 gives "1.5 KB".
     *
     * @param pBytes The size in bytes.
     * @param pSeparator The grouping character for the integer part.
     * @return The formatted size.
     */
    public static String formatNice(long pBytes, char pSeparator) {
        if (pBytes < 1024) {
            return formatPlain(pBytes, pSeparator) + " B";
        }
        int unit = 0;
        double divisor = 1024.0;
        while (unit < UNITS.length - 1 && pBytes >= divisor * 1024.0) {
            unit++;
            divisor *= 1024.0;
        }
        long tenths = Math.round(pBytes / divisor * 10.0);
        return formatPlain(tenths / 10, pSeparator) + "." + (tenths % 10) + " " + UNITS[unit];
    }

}
