/*
 * Runs the rtf package's version main with standard output captured and compares the one line it
 * prints.
 */
package net.brirodor.text;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class VersionInfoTest {

    @Test
    public void mainPrintsPackageVersionStatusAndVendor() throws Exception {
        // Kept so that the finally block can restore it even when main throws, and later tests
        // print to the console again.
        PrintStream lOut = System.out;
        ByteArrayOutputStream lBytes = new ByteArrayOutputStream();
        System.setOut(new PrintStream(lBytes, true, "UTF-8"));
        try {
            net.brirodor.text.rtf.VersionInfo.main(new String[0]);
        } finally {
            System.setOut(lOut);
        }
        // trim drops the line separator that println appends.
        assertEquals("net.brirodor.text.rtf 0.21.834 release, Sample Author (private), Switzerland",
            lBytes.toString("UTF-8").trim());
    }
}
