package net.brirodor.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Helpers for streams.
 */
public final class StreamTool {

    private StreamTool() {
        // only static methods
    }

    /**
     * Reads a stream to its end. The stream is not closed.
     *
     * @param pIn The stream.
     * @return The bytes read.
     * @throws IOException When reading fails.
     */
    public static byte[] readIntoBytes(InputStream pIn) throws IOException {
        ByteArrayOutputStream result = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int count;
        while ((count = pIn.read(buffer)) >= 0) {
            result.write(buffer, 0, count);
        }
        return result.toByteArray();
    }

    /**
     * Reads a stream to its end as UTF-8 text. The stream is not closed.
     *
     * @param pIn The stream.
     * @return The text read.
     * @throws IOException When reading fails.
     */
    public static String readIntoString(InputStream pIn) throws IOException {
        return new String(readIntoBytes(pIn), StandardCharsets.UTF_8);
    }

}
