package net.brirodor.util;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Helpers for exceptions.
 */
public final class ExceptionTool {

    private ExceptionTool() {
        // only static methods
    }

    /**
     * Gets the stack trace of a throwable as text.
     *
     * @param pThrowable The throwable.
     * @param pWithCauses Whether to include the "Caused by" parts.
     * @return The stack trace.
     */
    public static String getStackTraceOf(Throwable pThrowable, boolean pWithCauses) {
        StringWriter result = new StringWriter();
        PrintWriter out = new PrintWriter(result);
        if (pWithCauses) {
            pThrowable.printStackTrace(out);
        } else {
            out.println(pThrowable);
            StackTraceElement[] trace = pThrowable.getStackTrace();
            for (int i = 0; i < trace.length; i++) {
                out.println("\tat " + trace[i]);
            }
        }
        out.flush();
        return result.toString();
    }

}
