package net.brirodor.util;

/**
 * Formats time intervals.
 */
public final class TimeInterval {

    private TimeInterval() {
        // only static methods
    }

    /**
     * Formats a duration as <code>H:MM:SS.mmm</code>, e.g. 3723456 gives 1:02:03.456.
     *
     * @param pMillis The duration in milliseconds.
     * @return The formatted duration.
     */
    public static String formatDuration(long pMillis) {
        long hours = pMillis / 3600000L;
        long minutes = pMillis / 60000L % 60L;
        long seconds = pMillis / 1000L % 60L;
        long millis = pMillis % 1000L;
        return String.format("%d:%02d:%02d.%03d", Long.valueOf(hours), Long.valueOf(minutes),
            Long.valueOf(seconds), Long.valueOf(millis));
    }

}
