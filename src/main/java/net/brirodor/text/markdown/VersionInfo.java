/*
 * Supplies this package's version information through one shared instance, whose doMain handles
 * the command-line arguments.
 */
package net.brirodor.text.markdown;

import net.brirodor.util.VersionInfoBase;

/** Application version information.
 */
public final class VersionInfo extends VersionInfoBase {

    static public final VersionInfo INSTANCE = new VersionInfo();

    static public void main(String[] pArguments) {
        INSTANCE.doMain(pArguments);
    }

    /**
     * Private, so INSTANCE is the only instance.
     */
    private VersionInfo() {
        super("Jane Sample (private), Switzerland",
            "0.21.834",
            "release");
    }

}
