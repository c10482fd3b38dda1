package net.brirodor.util;

import java.util.logging.Level;

/**
 * A logger that hands on to java.util.logging; debug messages are logged at level FINE.
 */
public final class Logger {

    private final java.util.logging.Logger delegate;

    private Logger(java.util.logging.Logger pDelegate) {
        delegate = pDelegate;
    }

    /**
     * Gets the logger named after a class.
     *
     * @param pClass The class.
     * @return The logger.
     */
    public static Logger getLogger(Class pClass) {
        return new Logger(java.util.logging.Logger.getLogger(pClass.getName()));
    }

    /**
     * Tells whether debug messages are logged.
     *
     * @return Whether level FINE is enabled.
     */
    public boolean isDebugEnabled() {
        return delegate.isLoggable(Level.FINE);
    }

    /**
     * Logs a debug message.
     *
     * @param pMessage The message.
     */
    public void debug(String pMessage) {
        delegate.log(Level.FINE, pMessage);
    }

}
