package net.brirodor.util;

/**
 * Thrown when a text cannot be filled with values.
 */
public class ReplacementException extends Exception {

    private static final long serialVersionUID = 1L;

    /**
     * @param pMessage The message.
     */
    public ReplacementException(String pMessage) {
        super(pMessage);
    }

}
