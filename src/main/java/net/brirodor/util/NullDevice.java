package net.brirodor.util;

import java.io.OutputStream;

/**
 * An output stream that discards everything written to it.
 */
public class NullDevice extends OutputStream {

    /**
     * Discards the byte.
     *
     * @param pByte The byte.
     */
    @Override
    public void write(int pByte) {
        // discarded
    }

    /**
     * Discards the bytes.
     *
     * @param pBytes The bytes.
     * @param pOffset The start offset.
     * @param pLength The number of bytes.
     */
    @Override
    public void write(byte[] pBytes, int pOffset, int pLength) {
        // discarded
    }

}
