/*
 * Exposes one shared instance built from fixed values handed to VersionInfoBase; main passes
 * command-line handling to that instance.
 */
package net.brirodor.text.convert;

import net.brirodor.util.VersionInfoBase;

public final class VersionInfo extends VersionInfoBase {

    /**
     * application's singleton
     */
    public static final VersionInfo INSTANCE = new VersionInfo();


    /**
     * private Constructor
     */
    private VersionInfo() {
        super("Sam Sample (private), Switzerland", "0.21.834", "release");
    }

    public static void main(String[] args) {
        INSTANCE.doMain(args);
    }

}
